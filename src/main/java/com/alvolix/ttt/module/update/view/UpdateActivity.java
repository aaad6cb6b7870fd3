/*
 * Shows an update prompt for the version info passed in the launching intent, then downloads and
 * hands the package to the system installer. bindPresenter reads the serialized VersionInfoEntity
 * from the extras, initViews hides the download panel, and initData either finishes the screen or
 * builds the dialog in resolveMainData, so initData relies on bindPresenter having run first. The
 * Update button calls startUpdate, which creates a Downloader whose listener callbacks refresh the
 * status texts and call updateProgress to scale the progress bar. When the download completes,
 * installApk is launched. Ignore and Later write to the check_update preferences and close the
 * screen. onDestroy pauses, cancels or clears the download record according to the downloader's
 * state.
 */
package com.alvolix.ttt.module.update.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.module.update.model.VersionInfoEntity;
import com.sylerex.jfileserver.download.Downloader;
import com.sylerex.jfileserver.download.DownloaderInfo;
import com.sylerex.jfileserver.listener.DownloaderListener;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.interfaces.OnSingleClickListener;
import com.sylerex.jlibrary.utils.CacheDirUtils;
import com.sylerex.jlibrary.utils.DigitUtils;
import com.sylerex.jlibrary.utils.SharedPreferencesUtils;
import com.sylerex.jlibrary.utils.Utils;

import java.io.File;

/**
 * 更新
 * <br/>
 * 功能：
 * <br/>
 * 1、展示更新对话框
 * 2、下载更新
 * 3、引导安装
 *
 */
public class UpdateActivity extends TTTActivity {
    /**
     * Log tag passed to every JLog call in this class.
     */
    private final String TAG = "UpdateActivity";

    //******************************************************************************
    //*************************** SharedPreference 定义 ****************************
    //******************************************************************************
    /**
     * 更新信息的SpName
     */
    public static final String SP_NAME_CHECK_UPDATE = "check_update";
    /**
     * 忽略版本更新的SP_KEY，用于保存用户选择忽略的版本
     */
    public static final String SP_KEY_IGNORE_VERSION = "ignore_version";
    /**
     * 上次检查更新的时间
     */
    public static final String SP_KEY_CHECK_LAST_TIME = "check_last_time";
    /**
     * 提示周期
     */
    public static final String SP_KEY_CHECK_PERIOD = "check_period";


    //******************************************************************************
    //***************************** 参数定义 ****************************************
    //******************************************************************************

    /**
     * 版本更新信息的内部键值
     */
    public static final String KEY_VERSION_INFO = "version_info";
    /**
     * Filled by bindPresenter from the KEY_VERSION_INFO extra; it stays null when the intent has
     * no extras or no such key, and initData then finishes the activity.
     */
    private VersionInfoEntity versionInfoEntity;

    public static final String ACTION = "ttt.intent.action.UPDATE";

    //******************************************************************************
    //***************************** 变量 ****************************************
    //******************************************************************************

    /**
     * 是否正在下载更新
     */
    public boolean isUpdating = false;
    /**
     * Created only when the user taps Update, so it stays null if the dialog is closed another
     * way; onDestroy checks for that, and the listener callbacks read progress through this field.
     */
    private Downloader downloader;

    //******************************************************************************
    //***************************** 控件 ****************************************
    //******************************************************************************

    private View llyDownloadView;
    /**
     * Its max and progress are set only through updateProgress, which keeps both within int range.
     */
    private ProgressBar pbDownload;
    /**
     * Shows the current downloader state message, or the transfer speed while bytes are arriving.
     */
    private TextView tvStatus;
    /**
     * Shows bytes read over total, both converted to MB by getFileSizeWithUnit.
     */
    private TextView tvProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int createView() {
        return R.layout.update_main;
    }

    @Override
    protected void bindPresenter() {
        // Each link of the chain is checked, so a missing intent or extras leaves
        // versionInfoEntity null instead of throwing.
        if (mActivity != null && mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null) {
            versionInfoEntity = (VersionInfoEntity) mActivity.getIntent().getExtras().getSerializable(KEY_VERSION_INFO);
        }
    }

    @Override
    protected void initViews() {
        llyDownloadView = findViewById(R.id.llyDownloadView);
        pbDownload = (ProgressBar) findViewById(R.id.pbDownload);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        // The download panel stays hidden until startUpdate makes it visible.
        llyDownloadView.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void initData() {
        // Without version info there is nothing to show, so the screen closes immediately.
        if (versionInfoEntity == null) {
            mActivity.finish();
        } else {
            resolveMainData(versionInfoEntity);
        }
    }

    /**
     * 根据版本信息，展示更新对话框
     *
     * @param entity 版本信息
     */
    private void resolveMainData(final VersionInfoEntity entity) {
        // Without a download URL the dialog would offer nothing useful, so the activity finishes
        // and no dialog is built.
        if (Utils.isEmpty(entity.getUrl())) {
            mActivity.finish();
            return;
        }

        // Inflated with a null parent because the Dialog, not the activity layout, hosts this
        // view.
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.update_dialog, null);
        TextView tvVersion = (TextView) rootView.findViewById(R.id.tvVersion);
        TextView tvDes = (TextView) rootView.findViewById(R.id.tvDes);
        Button btnUpdate = (Button) rootView.findViewById(R.id.btnUpdate);
        Button btnIgnore = (Button) rootView.findViewById(R.id.btnIgnore);
        Button btnNextTime = (Button) rootView.findViewById(R.id.btnNextTime);

        final Dialog dialog = new Dialog(mActivity, R.style.update_dialog_theme);
        dialog.setContentView(rootView);
        // Touches outside never dismiss the dialog, in either the forced or the optional case.
        dialog.setCanceledOnTouchOutside(false);

        //设置对话框事件
        if ("1".equals(entity.getForce())) {
            // A force value of exactly "1" makes the update mandatory: back cannot dismiss the
            // dialog, and only the Update button remains visible.
            dialog.setCancelable(false);
            btnIgnore.setVisibility(View.GONE);
            btnNextTime.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(true);
            // In the optional case, back both closes the dialog and finishes the activity, so no
            // empty activity is left behind it; returning true consumes the key.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    boolean result = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mActivity.finish();
                        result = true;
                    }
                    return result;
                }
            });
        }


        String desStr = entity.getDesc();
        // Null or empty descriptions skip the replacement. The regex matches a literal backslash
        // followed by n, and the replacement yields a real newline, so the seven characters "a\nb"
        // plus "..." style text such as a, backslash, n, b becomes "a", line break, "b".
        if (!Utils.isEmpty(desStr)) {
            //将转义的换行符替换为真正的换行
            desStr = desStr.replaceAll("\\\\n","\\\n");
        }

        //set views
        tvVersion.setText(entity.getVer());
        tvDes.setText(desStr);

        //set listener
        btnUpdate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The dialog is dismissed before downloading so the progress panel underneath
                // becomes visible.
                dialog.dismiss();
                startUpdate(entity.getUrl());
            }
        });

        btnIgnore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Stores the displayed version string as the ignored version, then closes without
                // downloading.
                dialog.dismiss();
                //ignore this version, record the ignore version
                SharedPreferencesUtils.putString(getApplicationContext(), SP_NAME_CHECK_UPDATE, SP_KEY_IGNORE_VERSION, entity.getVer());
                mActivity.finish();
            }
        });


        btnNextTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Records the current time in milliseconds and the entity's alert value, both as
                // strings, then closes without downloading.
                dialog.dismiss();
                //save info to shared preference
                SharedPreferencesUtils.putString(getApplicationContext(), SP_NAME_CHECK_UPDATE, SP_KEY_CHECK_LAST_TIME, String.valueOf(System.currentTimeMillis()));
                SharedPreferencesUtils.putString(getApplicationContext(), SP_NAME_CHECK_UPDATE, SP_KEY_CHECK_PERIOD, versionInfoEntity.getAlert());
                mActivity.finish();
            }
        });

        dialog.show();
    }

    /**
     * 开始更新
     * @param url 下载地址
     */
    private void startUpdate(String url) {
        // Set before the download starts so onKeyDown swallows back presses from then on.
        isUpdating = true;
        llyDownloadView.setVisibility(View.VISIBLE);

        DownloaderInfo downloaderInfo = new DownloaderInfo(getApplicationContext(), url);
        // Files are saved in a "download" folder inside the directory returned by
        // CacheDirUtils.getSdDataDir.
        downloaderInfo.setSaveFilePath(CacheDirUtils.getSdDataDir(mActivity) + File.separator + "download");
        JLog.d(TAG, "downloaderInfo:" + downloaderInfo);

        // The callbacks read the downloader field, which is assigned below before start() is
        // called, so it is set by the time any callback runs.
        DownloaderListener downloaderListener = new DownloaderListener() {
            @Override
            public void onPending() {
                String msg = getStringById(R.string.on_pending);
                updateProgress(downloader.getDownloaderInfo());
                tvStatus.setText(msg);
                tvProgress.setText("");
                JLog.d(TAG, msg);
            }

            @Override
            public void onLinking() {
                String msg = getStringById(R.string.on_linking);
                updateProgress(downloader.getDownloaderInfo());
                tvStatus.setText(msg);
                JLog.d(TAG, msg);
            }

            @Override
            public void onStart() {
                String msg = getStringById(R.string.on_start);
                // This file name and size text goes only to the log.
                String info = "文件名:" + downloader.getDownloaderInfo().getFileName() + "\n文件大小:"
                        + getFileSizeWithUnit(downloaderInfo.getContentLength());
                updateProgress(downloader.getDownloaderInfo());
                tvStatus.setText(msg);
                tvProgress.setText(getFileSizeWithUnit(downloaderInfo.getHasReadLength()) + "/" + getFileSizeWithUnit(downloaderInfo.getContentLength()));
                JLog.d(TAG, msg + "\n" + info);
            }

            @Override
            public void onPause(int reason) {
                String msg = getStringById(R.string.on_pause);
                updateProgress(downloader.getDownloaderInfo());
                tvStatus.setText(msg);
                JLog.d(TAG, msg);
            }

            @Override
            public void onCancel(int reason) {
                String msg = getStringById(R.string.on_cancel);
                updateProgress(downloader.getDownloaderInfo());
                tvStatus.setText(msg);
                // A cancelled download closes the screen.
                mActivity.finish();
                JLog.d(TAG, msg + ", reason:" + Downloader.getStateStr(reason));
            }

            @Override
            public void onComplete() {
                String msg = getStringById(R.string.on_complete);
                JLog.d(TAG, msg);

                updateProgress(downloader.getDownloaderInfo());
                tvStatus.setText(msg);

                //安装app
                String filePath = downloaderInfo.getSaveFilePath();
                String fileName = downloaderInfo.getFileName();
                File file = new File(filePath, fileName);
                // The saved file is rebuilt from the save path and the file name reported by the
                // downloader; the installer opens only if it exists, and the activity finishes
                // either way.
                if (file.exists()) {
                    //valid file :)
                    installApk(file);
                    mActivity.finish();
                } else {
                    //invalid file
                    toastMessage(R.string.file_not_exist);
                    mActivity.finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                String msg = getStringById(R.string.on_error);
                JLog.d(TAG, msg + ", e:" + e.getMessage());
                tvStatus.setText(msg);
                toastMessage("下载失败，请重试");
                updateProgress(downloader.getDownloaderInfo());
                mActivity.finish();
            }

            @Override
            public void onDownloading(long hasReadLength, long needReadLength, long speedBytePerSec) {
                // Percentage of bytes read, passed through DigitUtils.getFloat with 2; for
                // example, 512 of 2048 bytes gives 25.0. It is used only in the log line below.
                float progress = DigitUtils.getFloat((float) hasReadLength / (float) needReadLength * 100, 2);

                int max;
                int cur;
                // Same scaling rule as updateProgress, recomputed here only for logging; for
                // example, 3,000,000,000 bytes gives max 300000.
                if (needReadLength > Integer.MAX_VALUE - 1) {
                    int rate = 10000;
                    max = (int) (needReadLength / rate);
                    cur = (int) (hasReadLength / rate);
                } else {
                    max = (int) needReadLength;
                    cur = (int) hasReadLength;
                }

                // During transfer the status line is replaced by the speed, for example "2.0kb/s".
                updateProgress(downloader.getDownloaderInfo());
                tvProgress.setText(getFileSizeWithUnit(downloaderInfo.getHasReadLength()) + "/" + getFileSizeWithUnit(downloaderInfo.getContentLength()));
                tvStatus.setText(getSpeedWithUnit(speedBytePerSec));
                String info = "\n--" + progress + "%, " + getSpeedWithUnit(speedBytePerSec)
                        + "\n  hasRead:" + hasReadLength + ", needRead:" + needReadLength
                        + "\n  progress:" + cur + ", max:" + max;
                JLog.d(TAG, getStringById(R.string.on_downloading) + "," + info);
            }
        };
        downloaderInfo.setDownloaderListener(downloaderListener);

        downloader = new Downloader(downloaderInfo);
        //开始下载
        downloader.start();
    }

    /**
     * 更新下载进度条
     */
    private void updateProgress(DownloaderInfo downloaderInfo) {
        // Both lengths come from the DownloaderInfo passed in, not from the listener arguments.
        long needRead = downloaderInfo.getNeedReadLength();
        long hasRead = downloaderInfo.getHasReadLength();
        int max;
        int cur;

        // Before any byte is read, or while the length is unknown, the bar is reset to empty with
        // max 1 rather than 0.
        if (hasRead < 1 || needRead < 1) {
            max = 1;
            cur = 0;
        } else {
            // ProgressBar takes int values, so lengths above Integer.MAX_VALUE - 1 are divided by
            // 10000. For example, 5,000,000,000 bytes with half read gives max 500000 and cur
            // 250000, while 104857600 bytes is used directly.
            if (needRead > Integer.MAX_VALUE - 1) {
                int rate = 10000;
                max = (int) (needRead / rate);
                cur = (int) (hasRead / rate);
            } else {
                max = (int) needRead;
                cur = (int) hasRead;
            }
        }

        //更新进度
        pbDownload.setMax(max);
        pbDownload.setProgress(cur);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with a toast only while isUpdating is true; otherwise the base class
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && isUpdating) {
            //is updating now, can't exit
            toastMessage(R.string.app_is_updating);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloader != null) {
            // Pending, linking, started and downloading states are paused with the user reason. A
            // completed download only has its record removed. Any other state is cancelled and its
            // record deleted.
            if (downloader.getState() == Downloader.STATE_PENDING
                    || downloader.getState() == Downloader.STATE_LINKING
                    || downloader.getState() == Downloader.STATE_START
                    || downloader.getState() == Downloader.STATE_DOWNLOADING) {

                //if downloading, pause it, and save the download info
                downloader.pause(Downloader.REASON_PAUSE_BY_USER);

            } else if (downloader.getState() == Downloader.STATE_COMPLETE) {

                //if successful, delete the download record
                downloader.deleteRecord();

            } else {
                //cancel it, and delete the record
                downloader.cancel(Downloader.REASON_CANCEL_BY_USER);
                downloader.deleteRecord();
            }

        }
    }

    private String getFileSizeWithUnit(long fileSize) {
        // Converts bytes to megabytes with 2 passed to DigitUtils.getFloat; for example, 1572864
        // bytes gives "1.5MB".
        float size = DigitUtils.getFloat((float) fileSize / 1024F / 1024F, 2);

        return size + "MB";
    }

    /**
     * 获取速度并加上单位
     *
     * @param speedByte 单位byte
     * @return 带单位的速度
     */
    private String getSpeedWithUnit(long speedByte) {
        String result = "";
        float speed = speedByte;
        // Below 1024 the raw byte count is shown, for example 512 gives "512.0b/s". Otherwise the
        // value is converted to kilobytes (2048 gives "2.0kb/s"), and only a kilobyte figure of
        // 1024 or more switches to megabytes (3145728 gives "3.0M/s").
        if (speedByte < 1024) {

            result = speed + "b/s";
        } else {
            speed = DigitUtils.getFloat((float) speedByte / 1024F, 2);

            if (speed < 1024) {
                result = speed + "kb/s";
            } else {
                speed = DigitUtils.getFloat((float) speedByte / 1024F / 1024F, 2);
                result = speed + "M/s";
            }
        }

        return result;
    }


    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A file Uri with the package-archive MIME type lets ACTION_VIEW resolve to the system
        // package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 如果想强制的让更新检查，失效，可以使用该方法清除更新信息
     */
    public static void clearUpdateInfo(Context context) {
        // Static so callers without an instance of this screen can reset the stored period and
        // last-check time to "0" and clear the ignored version to an empty string.
        SharedPreferencesUtils.putString(context.getApplicationContext(), SP_NAME_CHECK_UPDATE, SP_KEY_CHECK_PERIOD,
                "0");
        SharedPreferencesUtils.putString(context.getApplicationContext(), SP_NAME_CHECK_UPDATE, SP_KEY_CHECK_LAST_TIME,
                "0");
        SharedPreferencesUtils.putString(context.getApplicationContext(), SP_NAME_CHECK_UPDATE, SP_KEY_IGNORE_VERSION,
                "");
    }
}
