/*
 * An ImageView that redraws its current drawable into a new bitmap and writes it as JPEG at
 * quality 90, reporting through an optional listener. The whole save runs on the calling thread,
 * so a large image holds that thread until the file is written.
 */
package com.sylerex.jlibrary.photo.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 显示大图，可把当前显示的图片保存为 JPEG
 */
public class PhotoView extends ImageView {
    private ImageSaveListener imageSaveListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSaveListener(ImageSaveListener imageSaveListener) {
        this.imageSaveListener = imageSaveListener;
    }

    /**
     * 保存当前显示的图片
     *
     * @param dir      保存目录
     * @param fileName 文件名
     */
    public void saveImage(String dir, String fileName) {
        if (imageSaveListener != null) {
            imageSaveListener.onStartSave();
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            onSaveFailed("图片未加载");
            return;
        }
        // The intrinsic size is used when known, otherwise the view size; a ColorDrawable, which
        // has none, is saved at the view's dimensions.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            onSaveFailed("图片未加载");
            return;
        }

        // 按图片原尺寸绘制，JPEG 无透明，先铺白底
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The bounds are copied and restored so the on-screen drawing is unchanged after rendering
        // at full size.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);

        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Only an IOException is turned into a failure callback, and its message may be null.
            onSaveFailed(e.getMessage());
            return;
        } finally {
            // Recycled on both the success and the failure path, after compress has finished with
            // it.
            bitmap.recycle();
        }
        // Reached only after the stream has been written and closed without error.
        if (imageSaveListener != null) {
            imageSaveListener.onSaveComplete(file.getAbsolutePath());
        }
    }

    private void onSaveFailed(String msg) {
        if (imageSaveListener != null) {
            imageSaveListener.onSaveFailed(msg);
        }
    }
}
