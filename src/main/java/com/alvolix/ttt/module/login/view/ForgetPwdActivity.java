/*
 * Runs a three-step password reset by phone: enter the number and request an SMS code, enter the
 * code and have it checked, then enter and confirm a new password. Each step calls the presenter,
 * and only a successful result arriving through the Register.View callbacks moves stepTo to the
 * next panel. The final setPwd call resends the number and the code with both password fields, so
 * earlier inputs must still be in their fields. On success a RegisterEvent carrying the phone
 * number is posted on RxBus2 and the screen closes with RESULT_OK. A one-minute MyTimer throttles
 * resending the code.
 */
package com.alvolix.ttt.module.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.login.Register;
import com.alvolix.ttt.module.login.model.RegisterEvent;
import com.alvolix.ttt.module.login.presenter.RegisterPresenter;
import com.sylerex.jlibrary.common.MyTimer;
import com.sylerex.jrxbus2.RxBus2;

public class ForgetPwdActivity extends TTTActivity<Register.Presenter> implements Register.View<Register.Presenter>{
    private final String TAG = ForgetPwdActivity.class.getSimpleName();
    //一分钟
    private final long GET_CODE_INTERVAL = 1000 * 60;
    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;
    private View llyGetCode;
    private EditText etMobile;
    private ImageView ivClear;
    private Button btnCheckMobileNum;

    private View llyEnterCode;
    private TextView tvCodeInfo;
    private EditText etCode;
    private Button btnGetCode;
    private Button btnPostCode;

    private View llySetPwd;
    private EditText etPwd;
    private EditText etPwdConfirm;
    /**
     * Submits the new password. Its enabled state follows etPwd only; the confirm field has no
     * watcher.
     */
    private Button btnPostPwd;

    private Register.Presenter mPresenter;

    private MyTimer myTimer;

    @Override
    protected int createView() {
        return R.layout.forget_pwd_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new RegisterPresenter(mActivity, this);
    }

    @Override
    protected void initViews() {
        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_back.setVisibility(View.VISIBLE);
        top_title_back.setBackgroundResource(R.mipmap.title_bar_delete);
        top_title_name.setText(getStringById(R.string.login_forgot_pwd));
        top_title_btn2.setText(getStringById(R.string.finish));
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        llyGetCode = findViewById(R.id.llyGetCode);
        etMobile = (EditText) findViewById(R.id.etMobile);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        btnCheckMobileNum = (Button) findViewById(R.id.btnCheckMobileNum);

        llyEnterCode = findViewById(R.id.llyEnterCode);
        tvCodeInfo = (TextView) findViewById(R.id.tvCodeInfo);
        etCode = (EditText) findViewById(R.id.etCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnPostCode = (Button) findViewById(R.id.btnPostCode);

        llySetPwd = findViewById(R.id.llySetPwd);
        etPwd = (EditText) findViewById(R.id.etPwd);
        etPwdConfirm = (EditText) findViewById(R.id.etPwdConfirm);
        btnPostPwd = (Button) findViewById(R.id.btnPostPwd);

        ivClear.setOnClickListener(mOnSingleClickListener);
        btnCheckMobileNum.setOnClickListener(mOnSingleClickListener);
        btnGetCode.setOnClickListener(mOnSingleClickListener);
        btnPostCode.setOnClickListener(mOnSingleClickListener);
        btnPostPwd.setOnClickListener(mOnSingleClickListener);

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the step-one button only while the trimmed number is non-empty;
                // whitespace-only input keeps it disabled.
                if(s != null && !Utils.isEmpty(s.toString().trim())){
                    btnCheckMobileNum.setEnabled(true);
                }else {
                    btnCheckMobileNum.setEnabled(false);
                }
            }
        });


        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the code field and its submit button.
                if(s != null && !Utils.isEmpty(s.toString().trim())){
                    btnPostCode.setEnabled(true);
                }else {
                    btnPostCode.setEnabled(false);
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first password field is watched. btnPostPwd can be enabled while
                // etPwdConfirm is still empty, and comparing the two is left to setPwd.
                if(s != null && !Utils.isEmpty(s.toString().trim())){
                    btnPostPwd.setEnabled(true);
                }else {
                    btnPostPwd.setEnabled(false);
                }
            }
        });

        // Each launch starts on the phone-number panel, with the other two hidden.
        stepTo(1);
    }

    @Override
    protected void initVariables() {
        myTimer = new MyTimer(GET_CODE_INTERVAL);
        myTimer.setOnTimerListener(new MyTimer.OnTimerListener() {
            @Override
            public void onTimer(long residualTimeMillis) {
                // Runs per tick with the remaining milliseconds. For example, 12999 / 1000
                // truncates to 12, giving "12秒". The button stays disabled throughout.
                btnGetCode.setEnabled(false);
                btnGetCode.setTextColor(getColorById(R.color.txt_color9));
                btnGetCode.setText(String.valueOf(residualTimeMillis / 1000) + "秒");
            }

            @Override
            public void onTimerEnd() {
                // When the countdown ends, the resend button is re-enabled with the resend label.
                btnGetCode.setEnabled(true);
                btnGetCode.setTextColor(getColorById(R.color.white));
                btnGetCode.setText(getStringById(R.string.register_reset_verification_code));
            }
        });
    }

    @Override
    protected void initData() {
        // Unlike the bind flow, this screen needs no extras and goes straight to the number field.
        Utils.showInput(mActivity, etMobile);
    }

    /**
     * Exactly one of the three panels is made visible for steps 1–3. The title switches to the
     * reset-password text only on step 3. Any other value changes nothing.
     */
    private void stepTo(int step){
        if(step == 1){
            llyGetCode.setVisibility(View.VISIBLE);
            llyEnterCode.setVisibility(View.GONE);
            llySetPwd.setVisibility(View.GONE);

            top_title_name.setText(getStringById(R.string.login_forgot_pwd));
        }else if (step == 2){
            llyGetCode.setVisibility(View.GONE);
            llyEnterCode.setVisibility(View.VISIBLE);
            llySetPwd.setVisibility(View.GONE);

            etCode.requestFocus();

            top_title_name.setText(getStringById(R.string.login_forgot_pwd));
        } else if (step == 3){
            llyGetCode.setVisibility(View.GONE);
            llyEnterCode.setVisibility(View.GONE);
            llySetPwd.setVisibility(View.VISIBLE);

            etPwd.requestFocus();
            top_title_name.setText(getStringById(R.string.login_reset_pwd));
        }
    }

    @Override
    public void onGetCodeResult(boolean success, String reason) {
        // On success the number is echoed in the info text, the countdown starts and the code
        // panel appears. On failure the resend button is restored from the disabled state that
        // onSingleClick set, and any reason is toasted.
        if(success){
            String phoneNum = etMobile.getText().toString().trim();
            tvCodeInfo.setText(String.format(getStringById(R.string.code_has_been_sent),phoneNum));

            //开启定时器
            myTimer.restart();
            stepTo(2);
        }else {
            if(!Utils.isEmpty(reason)){
                toastMessage(reason);
            }
            btnGetCode.setEnabled(true);
            btnGetCode.setTextColor(getColorById(R.color.white));
        }
    }

    @Override
    public void onCheckCodeResult(boolean success, String reason) {
        // A valid code only unlocks the password panel. The code itself is sent again later with
        // setPwd, so etCode must not be cleared in between.
        if(success){
            stepTo(3);
        }else {
            if(!Utils.isEmpty(reason)){
                toastMessage(reason);
            }
        }
    }

    @Override
    public void onSetPwdResult(boolean success, String reason) {
        // The posted event carries just the phone number, with no password and auto-login off.
        // Subscribers can use it to prefill the number without signing in.
        if(success){
            RegisterEvent event = new RegisterEvent();
            event.setPhoneNum(etMobile.getText().toString().trim());
            event.setPwd("");
            event.setAutoLogin(false);
            event.setResultCode(Activity.RESULT_OK);
            RxBus2.getInstance().post(event);

            finish(Activity.RESULT_OK);
        }else {
            if(!Utils.isEmpty(reason)){
                toastMessage(reason);
            }
        }
    }

    @Override
    public void onBindPhoneResult(boolean success, String reason) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown started in onGetCodeResult.
        myTimer.stop();
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()){
            case R.id.btnGetCode:
                // Resend path: the button is disabled and greyed at once so a second tap cannot
                // fire before the result. Every presenter call here passes "forget" as the type
                // argument.
                mPresenter.getCode(etMobile.getText().toString().trim(), "forget");
                btnGetCode.setEnabled(false);
                btnGetCode.setTextColor(getColorById(R.color.txt_color9));
                break;
            case R.id.btnPostCode:
                mPresenter.checkCode(etMobile.getText().toString().trim(), etCode.getText().toString().trim(), "forget");
                break;
            case R.id.ivClear:
                etMobile.setText("");
                break;
            case R.id.btnCheckMobileNum:
                // The first code request goes through the same getCode call as resend. Success
                // moves the screen to step two.
                mPresenter.getCode(etMobile.getText().toString().trim(), "forget");
                break;
            case R.id.btnPostPwd:
                // Sends all of the inputs together: number, code, new password and confirmation,
                // each trimmed.
                mPresenter.setPwd(etMobile.getText().toString().trim(), etCode.getText().toString().trim(), etPwd.getText().toString().trim(), etPwdConfirm.getText().toString().trim(), "forget");
                break;
        }
    }

    /**
     * No extras are needed, unlike BindPhoneActivity.start.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }
}
