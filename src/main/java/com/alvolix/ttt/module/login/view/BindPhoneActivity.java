/*
 * Walks a user through attaching a phone number to an existing account that arrives in the
 * launching Intent under "user". Step one collects the number and asks the presenter for an SMS
 * code; step two collects the code and has it checked. The presenter answers through the
 * Register.View callbacks. A successful code check chains straight into bindPhone, and a
 * successful bind updates the UserEntity, posts a BindPhoneEvent on RxBus2 and closes with
 * RESULT_OK. A one-minute MyTimer drives the resend button's countdown.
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
import com.alvolix.ttt.module.login.model.BindPhoneEvent;
import com.alvolix.ttt.module.login.presenter.RegisterPresenter;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.sylerex.jlibrary.common.MyTimer;
import com.sylerex.jrxbus2.RxBus2;

public class BindPhoneActivity extends TTTActivity<Register.Presenter> implements Register.View<Register.Presenter>{
    private final String TAG = BindPhoneActivity.class.getSimpleName();
    //一分钟
    private final long GET_CODE_INTERVAL = 1000 * 60;
    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;
    private EditText etMobile;
    private ImageView ivClear;
    private Button btnCheckMobileNum;
    private EditText etCode;
    private Button btnGetCode;
    private Button btnPostCode;
    private TextView tvCodeInfo;
    private View llyGetCode;
    private View llyEnterCode;

    private Register.Presenter mPresenter;
    private MyTimer myTimer;
    /**
     * Account being bound, read from the "user" extra. Its uid goes out with the bind request, and
     * it is changed and posted on success. It stays null when the extra is missing.
     */
    private UserEntity userEntity;

    @Override
    protected int createView() {
        return R.layout.bind_phone_main;
    }

    @Override
    protected void bindPresenter() {
        // Each link is checked because an activity started without start() may carry no extras.
        // userEntity then stays null and initData closes the screen.
        if(mActivity != null
                && mActivity.getIntent() != null
                && mActivity.getIntent().getExtras() != null){
            userEntity = (UserEntity) mActivity.getIntent().getExtras().getSerializable("user");
        }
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
        top_title_name.setText(getStringById(R.string.bind_phone));
        top_title_btn2.setText(getStringById(R.string.finish));
        // The title's right-hand button keeps its space but is hidden, so this flow offers no
        // finish action of its own.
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


        ivClear.setOnClickListener(mOnSingleClickListener);
        btnCheckMobileNum.setOnClickListener(mOnSingleClickListener);
        btnGetCode.setOnClickListener(mOnSingleClickListener);
        btnPostCode.setOnClickListener(mOnSingleClickListener);

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the step-one button only while the trimmed number is non-empty, so a
                // whitespace-only entry such as "   " cannot be submitted.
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
                // Same rule for the code: the submit button is enabled only for non-blank trimmed
                // input.
                if(s != null && !Utils.isEmpty(s.toString().trim())){
                    btnPostCode.setEnabled(true);
                }else {
                    btnPostCode.setEnabled(false);
                }
            }
        });

        // Every launch starts on the phone-number panel. The code panel appears only after
        // onGetCodeResult reports success.
        stepTo(1);
    }

    @Override
    protected void initVariables() {
        myTimer = new MyTimer(GET_CODE_INTERVAL);
        myTimer.setOnTimerListener(new MyTimer.OnTimerListener() {
            @Override
            public void onTimer(long residualTimeMillis) {
                // Runs on each tick with the remaining time. Integer division truncates, so 45300
                // ms shows as "45秒". The button is held disabled for the whole countdown.
                btnGetCode.setEnabled(false);
                btnGetCode.setTextColor(getColorById(R.color.txt_color9));
                btnGetCode.setText(String.valueOf(residualTimeMillis / 1000) + "秒");
            }

            @Override
            public void onTimerEnd() {
                // Once the minute is up, resending is re-enabled and the label switches to the
                // resend text.
                btnGetCode.setEnabled(true);
                btnGetCode.setTextColor(getColorById(R.color.white));
                btnGetCode.setText(getStringById(R.string.register_reset_verification_code));
            }
        });
    }

    @Override
    protected void initData() {
        // Closes as cancelled instead of continuing, because onCheckCodeResult and
        // onBindPhoneResult both dereference userEntity.
        if(userEntity == null){
            finish(Activity.RESULT_CANCELED);
            toastMessage("参数有误");
        }else {
            Utils.showInput(mActivity, etMobile);
        }
    }

    /**
     * Switches between the two panels; any value other than 1 or 2 leaves visibility unchanged.
     * Step 2 also moves focus to the code field.
     */
    private void stepTo(int step){
        if(step == 1){
            llyGetCode.setVisibility(View.VISIBLE);
            llyEnterCode.setVisibility(View.GONE);
        }else if (step == 2){
            llyGetCode.setVisibility(View.GONE);
            llyEnterCode.setVisibility(View.VISIBLE);

            etCode.requestFocus();
        }
    }

    @Override
    public void onGetCodeResult(boolean success, String reason) {
        // On success the sent-to number is shown, the countdown starts and the code panel appears.
        // On failure the resend button is restored, undoing the disabling done in onSingleClick,
        // and any server reason is toasted.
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
        if(success){
            // The code check is only the first half. Success at once sends the bind request with
            // the same trimmed number and code, and the outcome arrives in onBindPhoneResult.
            mPresenter.bindPhone(userEntity.getUid(), etMobile.getText().toString().trim(), etCode.getText().toString().trim());
        }else {
            if(!Utils.isEmpty(reason)){
                toastMessage(reason);
            }
        }
    }

    /**
     * Password setting is not part of this flow, so the callback does nothing.
     */
    @Override
    public void onSetPwdResult(boolean success, String reason) {

    }

    @Override
    public void onBindPhoneResult(boolean success, String reason) {
        if(success){
            // Mirrors the bind locally (phone set, has_phone "1") before posting, so subscribers
            // receive the updated user in the BindPhoneEvent.
            userEntity.setPhone(etMobile.getText().toString().trim());
            userEntity.setHas_phone("1");
            BindPhoneEvent event = new BindPhoneEvent();
            event.setResultCode(Activity.RESULT_OK);
            event.setUser(userEntity);
            RxBus2.getInstance().post(event);

            Utils.hideInput(mActivity, etCode);
            finish(Activity.RESULT_OK);
        }else {
            if(!Utils.isEmpty(reason)){
                toastMessage(reason);
            }
        }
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
                // Resend path: the button is greyed and disabled at once to block repeat requests.
                // onGetCodeResult then either starts the countdown or re-enables it. All three
                // presenter calls here pass "binding" as the type argument.
                mPresenter.getCode(etMobile.getText().toString().trim(), "binding");
                btnGetCode.setEnabled(false);
                btnGetCode.setTextColor(getColorById(R.color.txt_color9));
                break;
            case R.id.btnPostCode:
                mPresenter.checkCode(etMobile.getText().toString().trim(), etCode.getText().toString().trim(), "binding");
                break;
            case R.id.ivClear:
                etMobile.setText("");
                break;
            case R.id.btnCheckMobileNum:
                // The first request from step one uses the same presenter call as resend. Success
                // moves the screen to step two.
                mPresenter.getCode(etMobile.getText().toString().trim(), "binding");
                break;
        }
    }

    /**
     * Stores the user under the "user" key that bindPresenter reads back with getSerializable.
     */
    public static void start(Context context, UserEntity user){
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }
}
