/*
 * Runs a two-step screen for adding or changing a wallet account. First the user confirms the
 * phone number of the locally stored user with a verification code. Then the user enters an
 * account and an account name. Clicks go to the presenter, which answers through onGetCodeResult,
 * onCheckCodeResult and onAddOrChangeAccountResult; a success moves the screen forward and a
 * failure shows the reason as a toast. The accountId from the launch intent, phoneNum from the
 * local user and the typed code are kept here and sent again in the final request, while a timer
 * drives the countdown on the get-code button.
 */
package com.alvolix.ttt.module.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.wallet.AddOrChangeAccount;
import com.alvolix.ttt.module.wallet.model.AddChangeAccountEvent;
import com.alvolix.ttt.module.wallet.presenter.AddOrChangeAccountPresenter;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.common.MyTimer;
import com.sylerex.jrxbus2.RxBus2;

/**
 * 添加或者修改账户
 */
public class AddOrChangeAccountActivity extends TTTActivity<AddOrChangeAccount.Presenter> implements AddOrChangeAccount.View<AddOrChangeAccount.Presenter> {
    private final String TAG = "AddOrChangeAccountActivity";

    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private LinearLayout llyEnterCode;
    private TextView tvHit;
    private EditText etCode;
    private Button btnGetCode;
    private Button btnPostCode;

    private LinearLayout llySetAccount;
    private EditText etAccount;
    private EditText etAccountName;
    private Button btnSetAccount;

    /** 获取验证码等待时间，默认60000毫秒（60秒） */ 
    private final long GET_CODE_INTERVAL = 60000;

    /**
     * Counts down GET_CODE_INTERVAL after a code request succeeds; its listener locks and relabels
     * btnGetCode while it runs and restores it at the end.
     */
    private MyTimer myTimer;
    private AddOrChangeAccount.Presenter mPresenter;

    /**
     * Id of the account to change; it stays null when the activity is launched without extras and
     * is passed unchanged to addOrChangeAccount.
     */
    private String accountId;
    /**
     * Phone number of the locally stored user, used for the masked hint and for every getCode and
     * checkCode call.
     */
    private String phoneNum;

    /**
     * 活动启动方法
     * @param context           上下文对象
     * @param accountId         账户id
     */
    public static void start(Context context, String accountId){
        Intent intent = new Intent(context, AddOrChangeAccountActivity.class);
        // The extra key "accountId" must match the key read back in bindPresenter.
        intent.putExtra("accountId", accountId);

        context.startActivity(intent);
    }

    @Override
    protected int createView() {
        return R.layout.add_change_account_main;
    }

    @Override
    protected void bindPresenter() {
        // Checks each level of the intent chain, so a missing intent or empty extras leaves
        // accountId null instead of throwing.
        if(mActivity != null
                && mActivity.getIntent() != null
                && mActivity.getIntent().getExtras() != null){
            accountId = mActivity.getIntent().getExtras().getString("accountId");
            JLog.d(TAG, "accountId:" + accountId);
        }
        mPresenter = new AddOrChangeAccountPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_name.setText("我的钱包");
        top_title_btn2.setText(getStringById(R.string.finish));

        // The right title button gets its text but is hidden; INVISIBLE keeps its space, so the
        // title layout does not shift.
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        //找到输入验证码界面开始-------
        llyEnterCode = (LinearLayout) findViewById(R.id.llyEnterCode);
        tvHit = (TextView) findViewById(R.id.tvHit);

        etCode = (EditText) findViewById(R.id.etCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnPostCode = (Button) findViewById(R.id.btnPostCode);

        btnGetCode.setOnClickListener(mOnSingleClickListener);
        btnPostCode.setOnClickListener(mOnSingleClickListener);
        //找到输入验证码界面结束-------

        //设置账户界面开始-------
        llySetAccount = (LinearLayout) findViewById(R.id.llySetAccount);

        etAccount = (EditText) findViewById(R.id.etAccount);
        etAccountName = (EditText) findViewById(R.id.etAccountName);
        btnSetAccount = (Button) findViewById(R.id.btnSetAccount);

        btnSetAccount.setOnClickListener(mOnSingleClickListener);
        //设置账户界面结束-------

        //验证码输入框的监听事件
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only when the code has non-blank text; for example "  " trims
                // to empty and keeps the button disabled.
                if(s == null || Utils.isEmpty(s.toString().trim())){
                    btnPostCode.setEnabled(false);
                }else{
                    btnPostCode.setEnabled(true);
                }
            }
        });

        //设置账户输入框的监听事件
        TextWatcher setAccountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etAccount.getText() == null
                        || Utils.isEmpty(etAccount.getText().toString().trim())
                        || etAccountName.getText() == null
                        || Utils.isEmpty(etAccountName.getText().toString().trim())){
                    btnSetAccount.setEnabled(false);
                }else{
                    btnSetAccount.setEnabled(true);
                }
            }
        };

        etAccount.addTextChangedListener(setAccountWatcher);
        etAccountName.addTextChangedListener(setAccountWatcher);

        //设置默认就是界面输入验证码
        llyEnterCode.setVisibility(View.VISIBLE);
        llySetAccount.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        myTimer = new MyTimer(GET_CODE_INTERVAL);
        myTimer.setOnTimerListener(new MyTimer.OnTimerListener() {
            @Override
            public void onTimer(long residualTimeMillis) {
                // Receives the remaining time in milliseconds; integer division drops the
                // fraction, so 45300 ms shows "45秒".
                btnGetCode.setEnabled(false);
                btnGetCode.setTextColor(getColorById(R.color.txt_color9));
                btnGetCode.setText(String.valueOf(residualTimeMillis / 1000l) + "秒");
            }

            @Override
            public void onTimerEnd() {
                // When the countdown ends, the button is clickable again, turns white and shows
                // the resend label.
                btnGetCode.setEnabled(true);
                btnGetCode.setTextColor(getColorById(R.color.white));
                btnGetCode.setText(getStringById(R.string.register_reset_verification_code));
            }
        });
    }

    @Override
    protected void initData() {
        UserEntity user = UserUtils.getLocalUserInfo(mActivity);
        phoneNum = user.getPhone();

        // Masks the middle four of eleven digits, so 13812345678 becomes 138****5678; a number
        // without such a run of digits is shown unchanged.
        tvHit.setText("为了保障您的财产安全，\n需要验证您的手机号码:" + phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    @Override
    public void onGetCodeResult(boolean success, String reason) {
        if (success) {
            // The countdown starts only after the presenter reports success, not at click time.
            myTimer.restart();
        } else {
            if(!Utils.isEmpty(reason)){
                toastMessage(reason);
            }
            // On failure the countdown is stopped and the button unlocked so the user can ask
            // again; its label stays as it was set at click time.
            myTimer.stop();
            btnGetCode.setEnabled(true);
            btnGetCode.setTextColor(getColorById(R.color.white));
        }
    }

    @Override
    public void onCheckCodeResult(boolean success, String reason) {
        if (success) {
            // Accepted code: the code panel is hidden and the account form shown, while etCode
            // keeps its text for the final request.
            llyEnterCode.setVisibility(View.GONE);
            llySetAccount.setVisibility(View.VISIBLE);
        } else {
            if(!Utils.isEmpty(reason)){
                toastMessage(reason);
            }
        }
    }

    @Override
    public void onAddOrChangeAccountResult(boolean success, String reason) {
        if (success) {
            // Other screens learn of the change through this bus event, then the activity closes
            // with RESULT_OK.
            AddChangeAccountEvent event = new AddChangeAccountEvent();
            event.setResultCode(Activity.RESULT_OK);

            RxBus2.getInstance().post(event);

            finish(Activity.RESULT_OK);
        } else {
            if(!Utils.isEmpty(reason)){
                toastMessage(reason);
            }
        }
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        switch (v.getId()) {
            case R.id.btnGetCode:
                //获取验证码
                mPresenter.getCode(phoneNum, "withdrawals");
                // The button is locked at once to block repeat requests while the call is pending;
                // onGetCodeResult then either starts the countdown or unlocks it.
                btnGetCode.setEnabled(false);
                btnGetCode.setTextColor(getColorById(R.color.txt_color9));
                btnGetCode.setText(getStringById(R.string.register_reset_verification_code));

                break;

            case R.id.btnPostCode:
                //提交验证码
                mPresenter.checkCode(phoneNum, etCode.getText().toString().trim(), "withdrawals");
                break;

            case R.id.btnSetAccount:
                // The already verified code from etCode is sent again with the account data, along
                // with accountId, which is null when none was passed.
                mPresenter.addOrChangeAccount(accountId,
                        etAccount.getText().toString().trim(),
                        etAccountName.getText().toString().trim(),
                        etCode.getText().toString().trim());
                break;

            default:
                break;
        }
    }
}
