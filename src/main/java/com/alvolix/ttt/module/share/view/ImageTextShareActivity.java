/*
 * Shows one image, given by its address, in a zoomable PhotoView and lets the user save it or send
 * it to the WEIXIN or WEIXIN_CIRCLE targets through the Umeng share API. start puts the address
 * into the intent, bindPresenter reads it back into imageUrl, and initData either rejects an empty
 * address or hands it to loadImage. The save and share row is hidden until loading succeeds, and
 * onSingleClick routes its three buttons to saveImage or share. Saving and sharing each open a
 * blocking dialog that their own callbacks, and onResume, close again.
 */
package com.alvolix.ttt.module.share.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.common.utils.Utils;
import com.sylerex.jlibrary.common.JImageLoader;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.photo.gallery.ImageSaveListener;
import com.sylerex.jlibrary.photo.gallery.PhotoView;
import com.sylerex.jlibrary.utils.CacheDirUtils;
import com.sylerex.jlibrary.utils.DateUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 图文分享
 */
public class ImageTextShareActivity extends TTTActivity {
    private final String TAG = "ImageTextShareActivity";

    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private PhotoView pvImage;
    private ProgressBar pbProgress;
    private View llyBottomView;
    private ImageView ivShareDownload;
    private ImageView ivShareWx;
    private ImageView ivSharePyq;

    /**
     * Set only from the intent extra; initData loads the picture from it and share sends it as the
     * shared image's source, so both paths use the same address.
     */
    private String imageUrl;

    @Override
    protected int createView() {
        return R.layout.image_txt_share_main;
    }

    @Override
    protected void bindPresenter() {
        //获取数据
        if (getIntent() != null) {
            // Reads the extra under the same key that start writes; if the caller left it out this
            // stays null and initData closes the screen.
            imageUrl = getIntent().getStringExtra("imageUrl");
        }
    }

    @Override
    protected void initViews() {
        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_name.setText("图文分享");

        top_title_btn2.setText(getStringById(R.string.finish));
        // INVISIBLE rather than GONE keeps the hidden button's space in the title bar.
        top_title_btn2.setVisibility(View.INVISIBLE);

        //点击事件
        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        pvImage = (PhotoView) findViewById(R.id.pvImage);
        pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
        llyBottomView = findViewById(R.id.llyBottomView);
        ivShareDownload = (ImageView) findViewById(R.id.ivShareDownload);
        ivShareWx = (ImageView) findViewById(R.id.ivShareWx);
        ivSharePyq = (ImageView) findViewById(R.id.ivSharePyq);

        ivShareDownload.setOnClickListener(mOnSingleClickListener);
        ivShareWx.setOnClickListener(mOnSingleClickListener);
        ivSharePyq.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initData() {
        // Relies on bindPresenter having filled imageUrl first; an address Utils.isEmpty rejects
        // shows a toast and finishes with RESULT_CANCELED, and the return keeps loadImage from
        // running.
        if (Utils.isEmpty(imageUrl)) {
            toastMessage("图片地址有误");
            finish(RESULT_CANCELED);
            return;
        }

        loadImage(imageUrl);
    }

    /**
     * The listener ties the spinner and the bottom row to the load: start shows the spinner and
     * hides the row, completion hides the spinner and shows the row, while failure and cancel only
     * hide the spinner, so the save and share buttons stay unreachable for an image that never
     * arrived.
     */
    private void loadImage(String path) {
// 加载图片
        JImageLoader.ImageLoadingListener mImageLoadingListener = new JImageLoader.ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                pbProgress.setVisibility(View.VISIBLE);
                llyBottomView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        String failReason) {
                pbProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Drawable loadedImage) {
                pbProgress.setVisibility(View.GONE);
                llyBottomView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                pbProgress.setVisibility(View.GONE);
            }
        };

        TImageLoader.getInstance().displayImageForGallery(mActivity, path, pvImage, mImageLoadingListener);
    }

    /**
     * 下载
     */
    protected void saveImage() {
        // Both the completion and failure callbacks close the dialog opened in onStartSave; the
        // toast shows the path or error text the view reports.
        ImageSaveListener saveListener = new ImageSaveListener() {

            @Override
            public void onStartSave() {
                showDialog("正在保存...", false);
            }

            @Override
            public void onSaveComplete(String imagePath) {
                dismissAllDialog();
                toastMessage("图片已保存到：" + imagePath);
            }

            @Override
            public void onSaveFailed(String errorMsg) {
                dismissAllDialog();
                toastMessage("保存失败：" + errorMsg);
            }
        };

        String savePath = CacheDirUtils.getSdDataDir(mActivity);
        // The name is the current time in the given pattern plus .jpg, so saves started within the
        // same second get the same file name.
        String fileName = DateUtils.getCurrentTime("yyy-MM-dd_HH_mm_ss") + ".jpg";
        // The image view is looked up again; if it is missing or not a PhotoView the method
        // returns quietly with no dialog or toast. Otherwise the listener is attached before
        // saveImage is called, so this save's callbacks reach it.
        View currentView = findViewById(R.id.pvImage);

        if (currentView == null || !(currentView instanceof PhotoView)) {
            return;
        }

        ((PhotoView) currentView).setImageSaveListener(saveListener);
        ((PhotoView) currentView).saveImage(savePath, fileName);
    }

    /**
     * 分享
     *
     * @param platformType 分享平台
     */
    private void share(SHARE_MEDIA platformType) {
        // Each outcome callback (result, error, cancel) closes the sharing dialog opened in
        // onStart, then logs the platform and shows a fixed toast string.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                showDialog(getStringById(R.string.sharing), false);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                dismissAllDialog();
                JLog.d(TAG, "successful, platform:" + platform);
                toastMessage(R.string.share_success);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                dismissAllDialog();

                // Stays empty when no throwable is passed; the text only goes to the log, and the
                // user sees the generic failure string.
                String errorMsg = "";
                if (t != null) {
                    errorMsg = t.getMessage();
                }

                JLog.d(TAG, "failed, platform:" + platform + ", errorMsg:" + errorMsg);
                toastMessage(R.string.share_failed);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                dismissAllDialog();
                JLog.d(TAG, "canceled, platform:" + platform);
                toastMessage(R.string.cancel_share);
            }
        };

        // Built from imageUrl, not from the drawable already on screen, so the shared image comes
        // from that address.
        UMImage image = new UMImage(mActivity, imageUrl);//网络图片
        new ShareAction(mActivity).withMedia(image)
                .setPlatform(platformType)
                .setCallback(umShareListener).share();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any save or share dialog still open when the activity returns to the foreground,
        // for example after coming back from the share target.
        dismissAllDialog();
    }

    @Override
    protected void onSingleClick(View view) {
        super.onSingleClick(view);
        // Only the three bottom-row ids are handled here; the title-bar buttons get only whatever
        // super.onSingleClick does.
        switch (view.getId()) {
            case R.id.ivShareDownload:
                //下载
                saveImage();
                break;

            case R.id.ivShareWx:
                //微信好友
                share(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.ivSharePyq:
                //微信朋友圈
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    /**
     * 启动当前界面
     *
     * @param context 上下文
     * @param imageUrl 图片地址
     */
    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent(context, ImageTextShareActivity.class);
        // The key must match the one bindPresenter reads, or imageUrl stays null and the screen
        // closes at once.
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }
}
