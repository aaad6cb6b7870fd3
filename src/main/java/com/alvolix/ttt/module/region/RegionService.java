/*
 * Started service that prepares the local regions database on a background thread. It copies the
 * bundled regions.db asset into the app's database folder when the regions table is missing or a
 * stored preference flag asks for an update, then refreshes the hot-city rows from the bundled
 * hotCity.json. The flag defaults to true, so the copy runs while it is unset, and it is cleared
 * only after a complete copy. When the work finishes or fails, the service stops itself.
 */
package com.alvolix.ttt.module.region;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alvolix.ttt.module.region.model.RegionEntity;
import com.alvolix.ttt.module.region.rdb.RegionOperationHelper;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.utils.AppInformationUtils;
import com.sylerex.jlibrary.utils.SharedPreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化地区数据库的Service
 */
public class RegionService extends Service {
    private final String TAG = "RegionService";
    /**
     * Name of both the bundled asset and the destination database file.
     */
    private final String DB_NAME = "regions.db";
    private final String HOT_CITY = "hotCity.json";
    private boolean isAuto = false;

    @Override
    public void onCreate() {
        super.onCreate();
        JLog.d(TAG, "onCreate...");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        JLog.d(TAG, "onBind...");
        // Returning null means the service cannot be bound; it works only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JLog.d(TAG, "onStartCommand...");
        // Each start request reruns the whole check; once the table exists and the flag is
        // cleared, a start only re-reads the hot-city asset.
        start(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void start(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            isAuto = intent.getExtras().getBoolean("isAuto", false);
        }

        copyRegionsDB();
    }

    @Override
    public void onDestroy() {
        JLog.d(TAG, "onDestroy...");
        super.onDestroy();
    }

    private void copyRegionsDB() {
        String desDirPath = "";

        // The map step runs on an io scheduler thread, so the file copy and database checks stay
        // off the main thread; an IOException thrown by copyFile surfaces in onError.
        Observable.just(desDirPath).subscribeOn(Schedulers.io()).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String desDirPath) throws Exception {
                boolean isTableExist = RegionOperationHelper.isRegionsTableExist(getApplicationContext());
                boolean needUpdateRegion = SharedPreferencesUtils.getBoolean(getApplicationContext(), "update_regiondb", "update_region", true);

                // The copy is skipped only when both conditions hold; hot cities are then compared
                // by count, e.g. 10 entries in the asset against 8 stored rows triggers a rewrite,
                // but 10 against 10 does not.
                if (isTableExist && !needUpdateRegion) {
                    JLog.d(TAG, "regions table exist and do not need update, will return.");
                    updateHotCityIfNeed(false);
                    return false;
                }

                // getDatabasePath resolves where the database file lives; its parent directory
                // becomes the copy target.
                File dbdir = getApplicationContext().getDatabasePath(DB_NAME).getParentFile();
                String desPath = dbdir.getAbsolutePath();

                JLog.d(TAG, "isTableExist:" + isTableExist + " ,needUpdateRegion:" + needUpdateRegion + ", will copy " + DB_NAME + " to " + desPath);

                copyFile(desPath);
                // force is true after a copy, so the hot-city rows are written whatever the stored
                // count.
                updateHotCityIfNeed(true);
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                JLog.d(TAG, "onSubscribe...");
            }

            @Override
            public void onNext(Boolean value) {
                JLog.d(TAG, "onNext...");
            }

            @Override
            public void onError(Throwable e) {
                JLog.e(TAG, "onError..., e:" + e.getMessage());
                // Stopping on both error and completion ends the service after one pass, whatever
                // the outcome.
                RegionService.this.stopSelf();
            }

            @Override
            public void onComplete() {
                JLog.d(TAG, "onComplete...");
                RegionService.this.stopSelf();
            }
        });
    }

    /**
     * Replaces the destination file with a byte-for-byte copy of the asset, read in 1024-byte
     * chunks. Any existing file is deleted first and an empty one created, so the new copy is not
     * written over old contents.
     */
    public void copyFile(String desDirPath) throws IOException {
        InputStream fis = null;
        OutputStream fos = null;

        File desDir = new File(desDirPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }

        File desFile = new File(desDirPath + File.separator + DB_NAME);
        if (desFile.exists()) {
            desFile.delete();
        }

        desFile.createNewFile();

        try {
            fis = getAssets().open(DB_NAME);
            fos = new FileOutputStream(desFile);
            int len = -1;
            byte[] b = new byte[1024];

            // If a read or write throws here, the flag below is never cleared, so the next start
            // copies again.
            while ((len = fis.read(b)) != -1) {
                fos.write(b, 0, len);
            }

            //写入标识表示已经更新
            SharedPreferencesUtils.putBoolean(getApplicationContext(), "update_regiondb", "update_region", false);

            JLog.d(TAG, "copy file successful, desFile=" + desFile.getAbsolutePath());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Close failures are only printed, so they do not replace an exception thrown by the
            // copy itself.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Loads the hot-city list from the asset: a JSON array of objects, each with string id and
     * name. force skips the count comparison. IO and JSON errors are logged and swallowed before
     * any update, leaving the stored hot cities as they were, and the caller carries on.
     */
    private void updateHotCityIfNeed(boolean force) {
        InputStream fis = null;
        List<RegionEntity> hotCityList = new ArrayList<>();

        try {
            fis = getAssets().open(HOT_CITY);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);

            String jsonStr = new String(buffer, "utf-8");

            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject regionObj = array.optJSONObject(i);

                RegionEntity entity = new RegionEntity();
                entity.setId(regionObj.getString("id"));
                entity.setName(regionObj.getString("name"));

                hotCityList.add(entity);
            }

            JLog.d(TAG, "hotCity:" + hotCityList.toString());

            // Only the count is compared, so renamed cities with an unchanged count are not
            // written unless force is set.
            if (force || hotCityList.size() != RegionOperationHelper.getHotCityCount(getApplicationContext())) {
                RegionOperationHelper.updateHotCity(getApplicationContext(), hotCityList);
            }
        } catch (IOException e) {
            e.printStackTrace();
            JLog.e(TAG, "IOException e:" + e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            JLog.e(TAG, "JSONException e:" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 启动初始化地区数据库服务
     *
     * @param context
     * @param isAuto
     */
    public static void startInitRegionService(Context context, boolean isAuto) {
        Intent intent = new Intent(context, RegionService.class);

        Bundle bundle = new Bundle();
        // isAuto travels as an extra and is read back in start, defaulting to false when absent.
        bundle.putBoolean("isAuto", isAuto);
        intent.putExtras(bundle);

        // setPackage restricts the intent to this app's own package.
        intent.setPackage(AppInformationUtils.getPackageName(context));
        context.startService(intent);
    }
}
