/*
 * Callback for a PhotoView save: a start event, then either the saved file's absolute path or an
 * error message.
 */
package com.sylerex.jlibrary.photo.gallery;

/**
 * 保存图片的回调
 */
public interface ImageSaveListener {
    void onStartSave();

    void onSaveComplete(String imagePath);

    void onSaveFailed(String errorMsg);
}
