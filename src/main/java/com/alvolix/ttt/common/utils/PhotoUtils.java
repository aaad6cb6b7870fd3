/*
 * Starts image picking and image browsing. The pick paths pass the caller's ImageConfig to
 * ImageSelector.setImageConfig before opening PhotoTransferActivity with the config's request
 * code. showChoosePop does this from a bottom popup, and the choosePhoto overloads do it directly.
 * imagesBrowse hands a list of ImageItem to GalleryActivity with position and save/rotate options,
 * starting it for a result when the context is an Activity.
 */
package com.alvolix.ttt.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alvolix.ttt.R;
import com.alvolix.ttt.module.my.view.PhotoTransferActivity;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.photo.gallery.GalleryActivity;
import com.sylerex.jlibrary.photo.select.ImageConfig;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.sylerex.jlibrary.photo.select.ImageSelector;
import com.sylerex.jlibrary.utils.CacheDirUtils;

import java.io.Serializable;
import java.util.List;

public class PhotoUtils {
    private static final String TAG = "PhotoUtils";

    public static void showChoosePop(final Activity activity, View parentView, final ImageConfig config, String title) {
        Utils.hideInput(activity, parentView);

        final PopupWindow pop = new PopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.item_popupwindows_pic, null);
        final LinearLayout llyPopView = (LinearLayout) view.findViewById(R.id.llyPopView);

        // 设置宽
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置高
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background is set along with focusable and outside-touchable so outside taps and the
        // back key can dismiss the popup; on older Android versions a PopupWindow without a
        // background ignores outside touches.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置SelectPicPopupWindow弹出窗体可点击
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        pop.setContentView(view);
        RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        Button btnSelectPhoto = (Button) view.findViewById(R.id.btnSelectPhoto);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        // 点击空白处时，隐藏掉pop窗口
        rootView.setOnClickListener(new View.OnClickListener() {
            // Every dismiss path here, on select and on cancel also clears the entrance animation
            // started on llyPopView before the popup was shown.
            public void onClick(View v) {
                pop.dismiss();
                llyPopView.clearAnimation();
            }
        });

        // Only a non-empty title replaces the button text; otherwise the text from the layout
        // stays.
        if (!com.sylerex.jlibrary.utils.Utils.isEmpty(title)) {
            btnSelectPhoto.setText(title);
        }

        btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is handed to ImageSelector before PhotoTransferActivity starts, and
                // the popup is dismissed only after the launch call.
                ImageSelector.setImageConfig(config);
                PhotoTransferActivity.start(activity, config.getRequestCode());
                pop.dismiss();
                llyPopView.clearAnimation();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                llyPopView.clearAnimation();
            }
        });
        // 设置好参数之后再show
        llyPopView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_in_from_bottom));
        // The slide-in animation is started on the content before showAtLocation, which pins the
        // popup to the bottom of parentView's window with zero offsets.
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    public static void choosePhoto(Fragment fragment, ImageConfig config) {
        ImageSelector.setImageConfig(config);
        // Uses the fragment's host activity, which is null when the fragment is not attached.
        PhotoTransferActivity.start(fragment.getActivity(), config.getRequestCode());
    }

    public static void choosePhoto(Activity activity, ImageConfig config) {
        ImageSelector.setImageConfig(config);
        PhotoTransferActivity.start(activity, config.getRequestCode());
    }

    /**
     * 查看多张图片
     *
     * @param context
     * @param listImage Selected images
     */
    public static void imagesBrowse(Context context, List<ImageItem> listImage) {
        // Defaults: start at the first image, request code 0, saving and rotating both off.
        imagesBrowse(context, listImage, 0, 0, false, false);
    }

    /**
     * 查看多张图片
     *
     * @param context
     * @param listImage                Selected images
     * @param position                 Image position
     * @param requestCode              Request code.
     * @param isCanSave                true -Support save the picture.
     * @param isCanRotate              true -Support rotating the picture.
     */
    public static void imagesBrowse(Context context, List<ImageItem> listImage,
                                    int position, int requestCode, boolean isCanSave, boolean isCanRotate) {

        // A null or empty list shows a centered toast and starts nothing.
        if (listImage == null || listImage.size() < 1) {
            JToast.makeTextCenter(context, context.getResources().getString(R.string.image_no_picture));
            return;
        }

        Intent intent = new Intent(context, GalleryActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires the runtime list to be Serializable, as ArrayList is; a list type that
        // is not throws ClassCastException here.
        bundle.putSerializable("selected_list", (Serializable) listImage);
        bundle.putInt("selected_position", position);
        bundle.putBoolean("can_save", isCanSave);
        bundle.putBoolean("can_rotate", isCanRotate);
        // Saved images are written under the cache temp directory returned for this context.
        bundle.putString("save_path", CacheDirUtils.getTempDir(context));

        intent.putExtras(bundle);
        // Only an Activity can start for a result; any other context starts GalleryActivity
        // plainly, so requestCode is then ignored and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

}
