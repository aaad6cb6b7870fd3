/*
 * Full-screen pager built entirely in code: a black FrameLayout holding a ViewPager, a top-centred
 * index label and an optional save button. Each page is a PhotoView filled by Glide, and the
 * adapter stores the page the ViewPager marks as primary in currentView. Saving writes that view's
 * drawable to save_path under a timestamped name. The index label follows page selection.
 */
package com.sylerex.jlibrary.photo.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.sylerex.jlibrary.utils.DateUtils;
import com.sylerex.jlibrary.utils.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 * <br/>
 * 参数：selected_list（List&lt;ImageItem&gt;）、selected_position、can_save、save_path。
 * 关闭时总是以 RESULT_OK 返回 selected_list。
 */
public class GalleryActivity extends Activity {
    public static final String KEY_SELECTED_LIST = "selected_list";
    public static final String KEY_SELECTED_POSITION = "selected_position";
    public static final String KEY_CAN_SAVE = "can_save";
    public static final String KEY_SAVE_PATH = "save_path";

    private List<ImageItem> imageList;
    private String savePath;
    private TextView tvIndex;
    private PhotoView currentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become an empty Bundle, so each lookup below falls back to its default:
        // null list, null path, false and position 0.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // A missing list is replaced by an empty one, so the adapter count is 0 rather than a null
        // dereference.
        imageList = (List<ImageItem>) extras.getSerializable(KEY_SELECTED_LIST);
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        savePath = extras.getString(KEY_SAVE_PATH);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ViewPager viewPager = new ViewPager(this);
        // A generated id lets the ViewPager save and restore its current page with the activity
        // state.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 16 dp converted to pixels, used as the margin for both the label and the save button.
        int margin = DisplayUtils.dip2px(this, 16);
        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexParams.topMargin = margin;
        root.addView(tvIndex, indexParams);

        // The button is created only when can_save is true, and it is the only caller of
        // saveImage.
        if (extras.getBoolean(KEY_CAN_SAVE)) {
            Button btnSave = new Button(this);
            btnSave.setText("保存");
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveImage();
                }
            });
            FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            saveParams.setMargins(margin, margin, margin, margin);
            root.addView(btnSave, saveParams);
        }
        setContentView(root);

        // The adapter must be set before setCurrentItem, which does nothing on a pager without an
        // adapter.
        viewPager.setAdapter(new GalleryAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = extras.getInt(KEY_SELECTED_POSITION);
        viewPager.setCurrentItem(position, false);
        // Called directly because selecting position 0 on a fresh pager fires no onPageSelected.
        showIndex(position);
    }

    private void showIndex(int position) {
        // One-based display; position 2 of 5 images shows "3/5".
        tvIndex.setText((position + 1) + "/" + imageList.size());
    }

    /**
     * 保存当前显示的图片到 save_path
     */
    private void saveImage() {
        // currentView stays null until the pager has marked a primary page, as happens with an
        // empty list.
        if (currentView == null) {
            return;
        }
        // A new listener is set on each save, replacing any earlier one on that view.
        currentView.setImageSaveListener(new ImageSaveListener() {
            @Override
            public void onStartSave() {
            }

            @Override
            public void onSaveComplete(String imagePath) {
                JToast.makeTextCenter(GalleryActivity.this, "图片已保存到：" + imagePath);
            }

            @Override
            public void onSaveFailed(String errorMsg) {
                JToast.makeTextCenter(GalleryActivity.this, "保存失败：" + errorMsg);
            }
        });
        currentView.saveImage(savePath, DateUtils.getCurrentTime("yyyy-MM-dd_HH_mm_ss") + ".jpg");
    }

    @Override
    public void finish() {
        // 调用方不判空就读取返回数据，因此总是带上 selected_list
        Intent data = new Intent();
        // The cast is needed for putExtra; the list either came from getSerializable or is the
        // ArrayList made in onCreate, so it is serializable either way.
        data.putExtra(KEY_SELECTED_LIST, (Serializable) imageList);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * Makes one PhotoView per page and removes it on destroy; the view itself is the key object,
     * hence the identity check in isViewFromObject.
     */
    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(GalleryActivity.this);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide binds the load to the activity lifecycle and sets the drawable that PhotoView
            // later saves.
            Glide.with(GalleryActivity.this).load(imageList.get(position).getPath()).into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The ViewPager calls this for the page in view as it updates its pages; it is the
            // only place currentView is set.
            currentView = (PhotoView) object;
        }
    }
}
