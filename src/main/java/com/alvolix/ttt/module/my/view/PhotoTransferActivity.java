/*
 * Invisible step between a caller and the system picker: start() launches it for a result,
 * onCreate opens an ACTION_GET_CONTENT chooser, and onActivityResult gathers the returned Uris,
 * copies each into the app cache and returns the file paths as ImageItems. Multi-select and the
 * item limit both come from the ImageSelector config, read in both steps. The caller gets
 * RESULT_OK only when at least one copy succeeds; cancelling, missing data or every copy failing
 * give RESULT_CANCELED, and the activity finishes either way once the picker returns.
 */
package com.alvolix.ttt.module.my.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.photo.select.ImageConfig;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.sylerex.jlibrary.photo.select.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选图中转页（无界面）：打开系统图片选择器，把选中的图片复制到缓存目录，
 * 以 "selected_list"（ArrayList&lt;ImageItem&gt;）返回给调用者
 */
public class PhotoTransferActivity extends Activity {
    private static final String TAG = "PhotoTransferActivity";
    /**
     * Private code for the picker request, separate from the requestCode the caller passes to
     * start(); the result reaches the caller under its own code.
     */
    private static final int REQUEST_CODE_PICK = 1;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoTransferActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时选择器已经打开，不再重复打开
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // CATEGORY_OPENABLE limits the picker to items that can be opened as streams, which
            // copyToCache needs.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImageSelector.getImageConfig().isMutiSelect());
            startActivityForResult(intent, REQUEST_CODE_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press or a result with no Intent ends here, so the Uri handling below never sees
        // null data.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // 多选时图片在 ClipData 里，单选时在 getData()
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        ImageConfig config = ImageSelector.getImageConfig();
        // With multi-select off the cap is 1; with a max of 9 and 12 picked images at most 9 are
        // copied.
        int maxSize = config.isMutiSelect() ? config.getMaxSize() : 1;
        ArrayList<ImageItem> selectedList = new ArrayList<>();
        // The cap counts successful copies only: with a max of 2 and the first of three Uris
        // failing, the second and third are kept.
        for (int i = 0; i < uris.size() && selectedList.size() < maxSize; i++) {
            // The index keeps file names distinct when several copies start within the same
            // millisecond.
            String path = copyToCache(uris.get(i), i);
            if (path != null) {
                selectedList.add(new ImageItem(path));
            }
        }

        if (selectedList.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            // The caller reads the list back under this same key in its own onActivityResult.
            result.putExtra("selected_list", selectedList);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * 把 content Uri 的内容复制到缓存目录下的文件，返回文件路径，失败返回 null
     */
    private String copyToCache(Uri uri, int index) {
        File dir = new File(getCacheDir(), "photo");
        // Does nothing if the folder already exists; if it cannot be made, opening the output
        // stream fails and the catch returns null.
        dir.mkdirs();
        // 扩展名按图片类型取，取不到时用 jpg
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // For example the first image of type image/png becomes "<millis>_0.png".
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        // try-with-resources closes both streams even when the copy throws partway.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, and only the len bytes actually read are written,
            // so a final partial buffer is copied exactly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            JLog.e(TAG, "copy image failed: " + e.getMessage());
            return null;
        }
    }
}
