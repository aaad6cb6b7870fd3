/*
 * A three-step phone registration screen: enter a mobile number and request a code, enter that
 * code, then set a password. Clicks reach onSingleClick, which calls the presenter. The presenter
 * answers through onGetCodeResult, onCheckCodeResult and onSetPwdResult. Each success calls
 * stepTo, which shows the next panel and highlights its step label. After a code is sent, a
 * MyTimer countdown keeps the get-code button disabled. On the final success the screen posts a
 * RegisterEvent on the RxBus2 bus with the phone, the password and auto-login set, then finishes
 * with RESULT_OK.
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

public class RegisterActivity extends TTTActivity<Register.Presenter> implements Register.View<Register.Presenter> {
    private final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Assigned in bindPresenter; every code, check and password request goes through it.
     */
    private Register.Presenter mPresenter;

    /**
     * Resend cooldown passed to MyTimer: 60 * 1000 = 60,000 ms, i.e. 60 seconds.
     */
    private final long GET_CODE_INTERVAL = 60 * 1000;

    /**
     * Title bar views. The back button shows a delete icon, and the second button is kept
     * invisible.
     */
    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    /**
     * Step labels recoloured by stepTo: the current step is red and the other two are txt_color6.
     */
    private TextView tvStep1;
    private TextView tvStep2;
    private TextView tvStep3;

    /**
     * Step 1 panel. btnCheckMobileNum is enabled only while etMobile holds non-blank text.
     */
    private View llyGetCode;
    private EditText etMobile;
    private ImageView ivClear;
    private Button btnCheckMobileNum;

    /**
     * Step 2 panel. btnGetCode shares its click case with btnCheckMobileNum, so it re-requests a
     * code for the same number.
     */
    private View llyEnterCode;
    private TextView tvCodeInfo;
    private EditText etCode;
    private Button btnGetCode;
    private Button btnPostCode;

    /**
     * Step 3 panel. Only etPwd controls whether btnPostPwd is enabled.
     */
    private View llySetPwd;
    private EditText etPwd;
    private EditText etPwdConfirm;
    private Button btnPostPwd;

    /**
     * Created in initVariables, restarted on each successful code send and stopped in onDestroy.
     */
    private MyTimer myTimer;

    @Override
    protected int createView() {
        return R.layout.register_main;
    }

    @Override
    protected void bindPresenter() {
        // The presenter gets this activity as its view, and results come back through the
        // on...Result callbacks.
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
        top_title_name.setText(getStringById(R.string.register_title));
        top_title_btn2.setText(getStringById(R.string.finish));
        top_title_btn2.setVisibility(View.INVISIBLE);

        // Both title buttons share mOnSingleClickListener, so their clicks arrive in
        // onSingleClick.
        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        tvStep1 = (TextView) findViewById(R.id.tvStep1);
        tvStep2 = (TextView) findViewById(R.id.tvStep2);
        tvStep3 = (TextView) findViewById(R.id.tvStep3);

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

        // Enables btnCheckMobileNum only when the trimmed text is non-empty; for example, "   "
        // trims to "" and leaves the button disabled.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && !Utils.isEmpty(s.toString().trim())) {
                    btnCheckMobileNum.setEnabled(true);
                } else {
                    btnCheckMobileNum.setEnabled(false);
                }
            }
        });

        // Same rule for the code field, which gates btnPostCode.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && !Utils.isEmpty(s.toString().trim())) {
                    btnPostCode.setEnabled(true);
                } else {
                    btnPostCode.setEnabled(false);
                }
            }
        });

        // The confirm field has no watcher, so only etPwd decides whether btnPostPwd is enabled;
        // both values are still passed to setPwd.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && !Utils.isEmpty(s.toString().trim())) {
                    btnPostPwd.setEnabled(true);
                } else {
                    btnPostPwd.setEnabled(false);
                }
            }
        });

        // The screen always opens on the mobile-number panel.
        stepTo(1);
    }

    @Override
    protected void initVariables() {
        // The countdown window is GET_CODE_INTERVAL. onTimer receives the milliseconds still left.
        myTimer = new MyTimer(GET_CODE_INTERVAL);
        myTimer.setOnTimerListener(new MyTimer.OnTimerListener() {
            @Override
            public void onTimer(long residualTimeMillis) {
                // Every tick re-disables the button and greys it, so it stays unusable for the
                // whole window.
                btnGetCode.setEnabled(false);
                btnGetCode.setTextColor(getColorById(R.color.txt_color9));

                // Integer division truncates to whole seconds; for example, 45,300 ms left shows
                // as 45 followed by "秒".
                btnGetCode.setText((residualTimeMillis / 1000) + "秒");
            }

            @Override
            public void onTimerEnd() {
                // When the countdown ends, the button is enabled again in white with the resend
                // text.
                btnGetCode.setEnabled(true);
                btnGetCode.setTextColor(getColorById(R.color.white));

                btnGetCode.setText(getStringById(R.string.register_reset_verification_code));
            }
        });
    }

    @Override
    protected void initData() {
        // Opens the soft keyboard on the mobile field so step 1 can be typed at once.
        Utils.showInput(mActivity, etMobile);
    }

    @Override
    public void onGetCodeResult(boolean isSuccess, String message) {
        if(isSuccess) {
            // The info line is filled from the number that is still in etMobile, trimmed the same
            // way as when it was sent.
            String mobile = etMobile.getText().toString().trim();
            tvCodeInfo.setText(String.format(getStringById(R.string.code_has_been_sent), mobile));

            stepTo(2);

            // Each successful send restarts the countdown, so a resend from step 2 begins a new
            // window.
            myTimer.restart();
        } else {
            if(!Utils.isEmpty(message)) {
                toastMessage(message);
            }

            // Undoes the disable done in onSingleClick so the user can retry after a failure; no
            // countdown runs in this case.
            btnGetCode.setEnabled(true);
            btnGetCode.setTextColor(getColorById(R.color.white));
        }
    }

    @Override
    public void onCheckCodeResult(boolean isSuccess, String message) {
        // On failure the screen stays on step 2 and only shows a toast, and only when the message
        // is non-empty.
        if(isSuccess) {
            stepTo(3);
        } else {
            if(!Utils.isEmpty(message)) {
                toastMessage(message);
            }
        }
    }

    @Override
    public void onSetPwdResult(boolean isSuccess, String message) {
        if(isSuccess) {
            // The event carries the same trimmed phone and password that were sent to setPwd, with
            // auto-login on and RESULT_OK.
            RegisterEvent registerEvent = new RegisterEvent();
            registerEvent.setPhoneNum(etMobile.getText().toString().trim());
            registerEvent.setPwd(etPwd.getText().toString().trim());
            registerEvent.setAutoLogin(true);
            registerEvent.setResultCode(Activity.RESULT_OK);

            // The event is posted before finish so subscribers receive it while this screen still
            // exists.
            RxBus2.getInstance().post(registerEvent);

            finish(Activity.RESULT_OK);
        } else {
            if(!Utils.isEmpty(message)) {
                toastMessage(message);
            }
        }
    }

    @Override
    public void onBindPhoneResult(boolean isSuccess, String message) {

    }

    /**
     * 步骤
     * @param step
     */
    private void stepTo(int step) {
        // Exactly one panel is shown for steps 1 to 3. Any other value matches no branch and
        // leaves the screen unchanged.
        if(step == 1) {
            llyGetCode.setVisibility(View.VISIBLE);
            llyEnterCode.setVisibility(View.GONE);
            llySetPwd.setVisibility(View.GONE);

            tvStep1.setTextColor(getColorById(R.color.red));
            tvStep2.setTextColor(getColorById(R.color.txt_color6));
            tvStep3.setTextColor(getColorById(R.color.txt_color6));

            top_title_name.setText(getStringById(R.string.register_title));
        } else if(step == 2) {
            llyGetCode.setVisibility(View.GONE);
            llyEnterCode.setVisibility(View.VISIBLE);
            llySetPwd.setVisibility(View.GONE);

            tvStep1.setTextColor(getColorById(R.color.txt_color6));
            tvStep2.setTextColor(getColorById(R.color.red));
            tvStep3.setTextColor(getColorById(R.color.txt_color6));

            // Moves the cursor to the code field when step 2 opens.
            etCode.requestFocus();

            top_title_name.setText(getStringById(R.string.register_title));
        } else if(step == 3) {
            llyGetCode.setVisibility(View.GONE);
            llyEnterCode.setVisibility(View.GONE);
            llySetPwd.setVisibility(View.VISIBLE);

            tvStep1.setTextColor(getColorById(R.color.txt_color6));
            tvStep2.setTextColor(getColorById(R.color.txt_color6));
            tvStep3.setTextColor(getColorById(R.color.red));

            etPwd.requestFocus();

            // Only step 3 switches the title to the set-password text; steps 1 and 2 keep the
            // register title.
            top_title_name.setText(getStringById(R.string.register_set_password));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so its callbacks no longer touch btnGetCode once the screen is
        // destroyed.
        myTimer.stop();
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        switch (v.getId()) {
            // Both buttons request a code for the trimmed mobile with purpose "register".
            // btnGetCode is disabled and greyed at once to block duplicate requests.
            // onGetCodeResult re-enables it on failure, and the timer re-enables it at the end of
            // the window on success.
            case R.id.btnGetCode:
            case R.id.btnCheckMobileNum:
                mPresenter.getCode(etMobile.getText().toString().trim(), "register");

                btnGetCode.setEnabled(false);
                btnGetCode.setTextColor(getColorById(R.color.txt_color9));
                break;
            case R.id.btnPostCode:
                // Sends the mobile and the entered code; success moves to step 3 through
                // onCheckCodeResult.
                mPresenter.checkCode(etMobile.getText().toString().trim(), etCode.getText().toString().trim(), "register");
                break;
            case R.id.ivClear:
                // Clearing the text fires afterTextChanged, which disables btnCheckMobileNum
                // again.
                etMobile.setText("");
                break;
            case R.id.btnPostPwd:
                // Sends mobile, code, password and confirmation, all trimmed, with purpose
                // "register".
                mPresenter.setPwd(
                        etMobile.getText().toString().trim(),
                        etCode.getText().toString().trim(),
                        etPwd.getText().toString().trim(),
                        etPwdConfirm.getText().toString().trim(),
                        "register"
                );
                break;
            default:
                break;
        }
    }

    /**
     * Plain launch with no extras; the screen reads nothing from its intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);

        context.startActivity(intent);
    }
}
