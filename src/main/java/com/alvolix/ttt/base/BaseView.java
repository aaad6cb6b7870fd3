/*
 * Contract between presenters and the screens that host them, covering state views, toasts,
 * progress dialogs, finishing with a result, and string lookup.
 */
package com.alvolix.ttt.base;

import android.content.DialogInterface;

/**
 * View 层基础接口（MVP），由 TTTActivity、TTTFragmentActivity、TTTFragment、BaseAppCompatActivity 实现
 *
 * @param <T> 对应的 Presenter
 */
public interface BaseView<T> {

    /**
     * TTTActivity and TTTFragment store the argument and release that presenter in onDestroy;
     * their subclasses call this from the bindPresenter() hook.
     */
    void bindPresenter(T presenter);

    void unBindPresenter();

    void showNormalView();

    void showLoadingView();

    void showErrorView();

    void toastMessage(String msg);

    void toastMessage(int resId);

    void showToast(String msg);

    /**
     * 显示进度对话框
     *
     * @param msg        提示文字，为null时显示默认文字
     * @param cancelable 是否可取消
     */
    void showDialog(String msg, boolean cancelable);

    void showDialog(String msg, boolean cancelable, boolean canceledOnTouchOutside);

    void showDialog(String msg, DialogInterface.OnKeyListener onKeyListener);

    void showProgress(String title, String msg, boolean cancelable);

    void dismissAllDialog();

    void finish(int resultCode);

    String getStringById(int resId);
}
