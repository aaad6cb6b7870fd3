/*
 * Runs a red-packet screen. The panel lly_open slides in one second after the views are set up. A
 * tap on btnOpen spins that button around the Y axis and, one second later, asks the server for
 * the packet through apiStores. The shared animator field is created in initViews, replaced by
 * rotateAnim and cancelled by the request callbacks, so the spin lasts until onSuccess,
 * onNeedLogin or onFailure runs. Both close buttons and the back key finish the screen with the
 * same pair of exit animations.
 */
package com.alvolix.ttt.module.article;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.andybase.retrofit.ApiStores;
import com.alvolix.ttt.andybase.retrofit.IBaseRetrofit;
import com.alvolix.ttt.module.article.m.RedPacketData;
import com.alvolix.ttt.module.login.view.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RedPacketActivity extends IBaseMvpActivity implements View.OnClickListener {
    @BindView(R.id.btnClose)
    Button btnClose;
    @BindView(R.id.btnClose2)
    Button btnClose2;
    @BindView(R.id.btnOpen)
    Button btnOpen;
    @BindView(R.id.lly_open)
    View lly_open;
    @BindView(R.id.lly_result)
    View lly_result;

    @BindView(R.id.tvResult)
    TextView tvResult;

    /**
     * Shared by rotateAnim, which reads isRunning() and swaps in a new instance, and by the
     * request callbacks, which cancel it. It must be non-null before the first tap reaches
     * rotateAnim.
     */
    ObjectAnimator animator;

    @Override
    protected int getContentResId() {
        return R.layout.activity_redpacket;
    }

    @Override
    protected void initViews() {
        // Created but never started, so the field is non-null and isRunning() returns false on the
        // first tap of btnOpen.
        animator = ObjectAnimator.ofFloat(btnOpen, "rotationY", 90,180,270,360);
        // Hidden first so the delayed task below can reveal it with the slide-in animation;
        // without this the panel would already be visible during that first second.
        lly_open.setVisibility(View.GONE);
        // The Handler posts to the looper of the thread that created it, and the task runs 1000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lly_open.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(RedPacketActivity.this,R.anim.redpacket_in_from_top);
                lly_open.startAnimation(animation);
            }
        }, 1000);
    }

    @Override
    protected void initEvents() {
        btnClose.setOnClickListener(this);
        btnClose2.setOnClickListener(this);
        btnOpen.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // getRedPacketData dereferences apiStores, so this must have run before the first tap's
        // delayed request fires.
        apiStores = new IBaseRetrofit().get().create(ApiStores.class);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void presenerDetachView() {

    }

    protected ApiStores apiStores;

    /**
     * Sends the request on the io scheduler and delivers the result on the main thread, which the
     * callbacks need because they change views. onSuccess, onNeedLogin and onFailure each cancel
     * the spin; onSubscribe only defers to the parent.
     */
    public void getRedPacketData(){
        apiStores.loadRedPacket()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<RedPacketData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                    @Override
                    public void onSuccess(RedPacketData info) {
                        // Swaps the envelope panel for the result panel and shows the amount from
                        // the response.
                        lly_open.setVisibility(View.GONE);
                        lly_result.setVisibility(View.VISIBLE);
                        tvResult.setText(info.getMoney());
                        animator.cancel();
                    }

                    @Override
                    public void onNeedLogin() {
                        // Stops the spin and opens the login screen without finishing this one, so
                        // the envelope is still there to tap again afterwards.
                        animator.cancel();
                        LoginActivity.start(mActivity,null);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Shows the message and stops the spin; the envelope stays visible, so
                        // another tap starts a new spin and a new request.
                        showToast(message);
                        animator.cancel();
                    }
                });
    }
    /**
     * Consumes the back key so the screen closes with the same exit transition as the close
     * buttons; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这里重写返回键
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.redpacket_enter, R.anim.redpacket_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    public void onClick(View v) {
        // btnOpen only starts the spin, and the request follows from rotateAnim; both close
        // buttons share one exit path.
        switch (v.getId()){
            case R.id.btnOpen:
                rotateAnim();
                break;
            case R.id.btnClose:
            case R.id.btnClose2:
                finish();
                overridePendingTransition(R.anim.redpacket_enter, R.anim.redpacket_out);
                break;
        }
    }


    /**
     * Each call builds a new animator that turns from 90° to 360° on the Y axis in 1500 ms per
     * turn. It repeats until a request callback cancels it; a tap while it turns is ignored.
     */
    public void rotateAnim(){
        // 请求还没回来：不再开一个转圈，也不再请求一次
        if (animator.isRunning()) {
            return;
        }
        // A fresh instance replaces the field, so the callbacks cancel this one rather than the
        // unused one from initViews.
        animator = ObjectAnimator.ofFloat(btnOpen, "rotationY", 90,180,270,360);
        animator.setDuration(1500);
        //无限循环
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // All four listener methods are empty, so ending, cancelling or repeating triggers nothing
        // here.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();

        // The request is posted one second after the spin starts, so the spin always runs at least
        // that long. A tap after a callback has cancelled the spin starts a new spin and a new
        // request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRedPacketData();
            }
        }, 1000);

    }
}
