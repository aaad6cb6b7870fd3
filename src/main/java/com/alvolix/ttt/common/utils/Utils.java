/*
 * Collects unrelated static helpers: a null-or-empty string test that UserUtils also calls,
 * escaping of special characters for SQLite query text, soft-keyboard hide and show, clipboard
 * copy, preset image-picker configurations, and Gson-built JSON arrays of image paths or tag ids.
 * The methods share no state. getCropImageConfigBuilder starts from getDefaultImageConfigBuilder
 * and overrides three settings.
 */
package com.alvolix.ttt.common.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.alvolix.ttt.module.personalise.model.TagEntity;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.photo.select.ImageConfig;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.sylerex.jlibrary.utils.CacheDirUtils;

import java.io.File;
import java.util.List;

public class Utils {

    private static final String TAG = "Utils";

    public static boolean isEmpty(String str) {
        // True for null or length 0; a string of spaces counts as non-empty.
        return !(str != null && str.length() >= 1);
    }

    public static String sqliteEscape(String keyWord) {
        // '/' is the escape character and is doubled first; if this step ran later, the slashes
        // added for the other characters would be doubled too. Single quotes are doubled instead
        // of prefixed. E.g. "50%_a" becomes "50/%/_a". A null keyWord throws NullPointerException.
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        return keyWord;
    }

    /**
     * 隐藏输入法
     *
     * @param context 上下文
     * @param view    view
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     *
     * @param context 上下文
     */
    public static void showInput(final Context context, final EditText editText) {

        try {
            editText.requestFocus();
            // The show request runs 500 ms later from the view's message queue, after focus is
            // requested; the catch covers only the scheduling, so an exception thrown inside run()
            // is not caught here.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }, 500);
        } catch (Exception e) {
            JLog.e(TAG, "Exception e:" + e.toString());
        }
    }

    /**
     * 复制数据到剪切板
     *
     * @param context
     * @param content
     */
    public static void copyDataToClipboard(Context context, String content) {
        // Uses android.content.ClipboardManager's plain-text setText, which replaces whatever the
        // clipboard held.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        clipboard.setText(content);
    }

    public static ImageConfig.Builder getDefaultImageConfigBuilder(Context context) {
        // Preset: multi-select of up to 9 images with a camera entry, no cropping, and output to
        // the image cache dir. The 1:1 aspect, 500 by 500 output and .png suffix carry over into
        // getCropImageConfigBuilder, which turns crop on.
        ImageConfig.Builder builder = new ImageConfig.Builder(context.getApplicationContext())
                .setMutiSelect(true)
                .setMaxSize(9)
                .setShowCamera(true)
                .setRequestCode(337)
                .setCrop(false)
                .setOutPutPath(CacheDirUtils.getImageCacheDir(context.getApplicationContext()))
                .setAspectX(1)
                .setAspectY(1)
                .setOutputX(500)
                .setOutputY(500)
                .setCropModel(1)
                .setImageSuffix(".png")
                .setReturnData(false)
                .setFixedAspectRatio(true)
                .setCanMoveFrame(false)
                .setCanDragFrameConner(false);
        JLog.d(TAG, "config:" + builder.toString());
        return builder;
    }

    public static ImageConfig.Builder getCropImageConfigBuilder(Context context) {
        String cropOutPath = context.getCacheDir().getAbsolutePath() + File.separator + "crop";
        // Starts from a fresh default builder, so overriding it here leaves other callers' configs
        // unchanged; crop results go to cacheDir/crop instead of the image cache dir.
        ImageConfig.Builder builder = Utils.getDefaultImageConfigBuilder(context);
        builder.setMutiSelect(false).setCrop(true).setOutPutPath(cropOutPath);
        JLog.d(TAG, "config:" + builder.toString());
        return builder;
    }

    public static String getPathJson(List<ImageItem> imageItems) {
        String images = "";

        // Null or empty input yields "" rather than "[]"; otherwise the paths are serialized in
        // list order, e.g. two items give ["/a.png","/b.png"].
        if (imageItems != null && imageItems.size() >= 1) {
            String[] imagePath = new String[imageItems.size()];

            for (int i = 0; i < imageItems.size(); i++) {
                imagePath[i] = imageItems.get(i).getPath();
            }

            Gson gson = new Gson();
            images = gson.toJson(imagePath);
        }

        return images;
    }

    public static String getTagIdJson(List<TagEntity> tags) {
        String tagIds = "";

        // Same contract as getPathJson: "" for null or empty input, else a JSON array of tids in
        // list order.
        if (tags != null && tags.size() >= 1) {
            String[] tids = new String[tags.size()];

            for (int i = 0; i < tags.size(); i++) {
                tids[i] = tags.get(i).getTid();
            }
            Gson gson = new Gson();
            tagIds = gson.toJson(tids);
        }

        return tagIds;
    }
}
