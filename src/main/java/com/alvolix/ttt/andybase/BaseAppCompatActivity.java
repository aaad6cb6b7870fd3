/*
 * Base activity that fulfils most of BaseView for the app's screens. It shows short toasts and
 * finishes with a result code. It keeps at most one progress dialog and one alert dialog alive at
 * a time: each new dialog of a kind replaces the previous one through the mProgressDialog and
 * mAlertDialog fields. onDestroy dismisses both, so subclasses that call super.onDestroy leave no
 * dialog window behind. The normal, loading, error and no-data view hooks are empty here so that
 * subclasses such as TTTActivity can fill them.
 */
package com.alvolix.ttt.andybase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.BaseView;

/**
 * Activity 基类：提示、进度对话框、确认对话框、带结果的 finish
 */
public abstract class BaseAppCompatActivity<T> extends AppCompatActivity implements BaseView<T> {
    /**
     * Set to this in onCreate so subclasses and inner classes have a handle typed as Activity; it
     * is null before onCreate runs.
     */
    protected Activity mActivity;
    private ProgressDialog mProgressDialog;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so neither dialog outlives the activity window.
        dismissAllDialog();
        super.onDestroy();
    }

    @Override
    public void showNormalView() {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void showErrorView() {
    }

    public void showNoDataView() {
    }

    @Override
    public void toastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastMessage(int resId) {
        toastMessage(getString(resId));
    }

    @Override
    public void showToast(String msg) {
        toastMessage(msg);
    }

    public void showToast(int resId) {
        toastMessage(resId);
    }

    @Override
    public void showDialog(String msg, boolean cancelable) {
        showDialog(msg, cancelable, false);
    }

    @Override
    public void showDialog(String msg, boolean cancelable, boolean canceledOnTouchOutside) {
        showProgress(null, msg, cancelable);
        // Must follow showProgress, which replaces mProgressDialog with a newly created dialog.
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void showDialog(String msg, DialogInterface.OnKeyListener onKeyListener) {
        showDialog(msg, false);
        // Through showDialog(msg, false) this dialog is not cancelable and ignores outside
        // touches, so the key listener is the only hook for keys such as back.
        mProgressDialog.setOnKeyListener(onKeyListener);
    }

    @Override
    public void showProgress(String title, String msg, boolean cancelable) {
        // Dismissing first keeps a single progress dialog: calling this twice leaves only the
        // second message on screen.
        dismissDialog();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg == null ? getString(R.string.loading) : msg);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    /**
     * 确认对话框
     *
     * @param btn1Text 左边按钮文字
     * @param btn2Text 右边按钮文字
     */
    public void showAlertDialog(String title, String msg, String btn1Text, DialogInterface.OnClickListener btn1,
                                String btn2Text, DialogInterface.OnClickListener btn2, boolean cancelable,
                                boolean canceledOnTouchOutside) {
        // Replaces any alert still showing instead of stacking a second one on top.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(btn1Text, btn1)
                .setPositiveButton(btn2Text, btn2)
                .setCancelable(cancelable)
                .create();
        mAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mAlertDialog.show();
    }

    public void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Nulling the field makes repeated calls no-ops, which lets dismissAllDialog and
            // onDestroy call this in any order.
            mProgressDialog = null;
        }
    }

    @Override
    public void dismissAllDialog() {
        dismissDialog();
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    @Override
    public void finish(int resultCode) {
        // Sets the result without an Intent; the two-argument form below passes data back as well.
        setResult(resultCode);
        finish();
    }

    public void finish(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    public String getStringById(int resId) {
        return getString(resId);
    }

    public int getColorById(int resId) {
        return ContextCompat.getColor(this, resId);
    }
}
