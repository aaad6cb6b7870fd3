/*
 * Runs the login screen, where a user signs in with phone and password, WeChat or QQ, and the
 * presenter reports back through onLoginSuccess, onLoginFailed and checkCodeResult. A caller's
 * follow-up Intent and extra Bundle are read from the launch extras in bindPresenter and used only
 * once a login completes. onLoginSuccess may stop early: if an invitation code is needed it opens
 * a code dialog whose passing result re-enters onLoginSuccess, and if no phone is bound it opens
 * BindPhoneActivity, whose BindPhoneEvent re-enters it. The register screen's RegisterEvent fills
 * the fields and may log in straight away. Results go out to other screens as a LoginEvent on
 * RxBus2.
 */
package com.alvolix.ttt.module.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.ActivityUtils;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.login.Login;
import com.alvolix.ttt.module.login.model.BindPhoneEvent;
import com.alvolix.ttt.module.login.model.LoginEvent;
import com.alvolix.ttt.module.login.model.RegisterEvent;
import com.alvolix.ttt.module.login.presenter.LoginPresenter;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.personalise.view.TuiguandingzhiActivity;
import com.alvolix.ttt.module.push.helper.PMessageUtils;
import com.alvolix.ttt.module.push.helper.UMengUpdateTagAliasService;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.interfaces.OnSingleClickListener;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 */
public class LoginActivity extends TTTActivity<Login.Presenter> implements Login.View<Login.Presenter> {
    /**
     * Tag used only by the failure log line in onLoginFailed.
     */
    private final String TAG = "LoginActivity";
    /**
     * Created in bindPresenter, and used for every login action, the invitation-code check and the
     * teardown in onDestroy.
     */
    private Login.Presenter mPresenter;

    private Intent mLoginSuccessIntent;//登录成功后需要启动的activity
    private Bundle extraData;//额外的数据，登录成功后需要传递给调用者的数据

    //登录类型
    public static final String LOGIN_TYPE_MOBILE = "mobile";
    /**
     * Only LOGIN_TYPE_MOBILE is compared here, against user.getLoginType() in onLoginSuccess; the
     * qq and wx values are not read in this class.
     */
    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_WX = "wx";

    private View top_title, topDivider;
    private Button top_title_back, top_title_btn2;
    private TextView top_title_name;

    private EditText etMobile;
    private EditText etPwd;
    private ImageView ivClear;
    private TextView tvForgetPwd;
    private Button btnLogin;
    private TextView tvRegister;
    private FrameLayout flyWXLogin, flyQQLogin;

    private CheckBox cbAgreement;
    /**
     * These HTML fragments are rendered with Html.fromHtml in initViews, so the font color tags
     * tint the parts of the text.
     */
    private final String noAccount = "<font color='#999999'>还没有账号？</font>立即注册";
    private final String tttAgreement = "我已阅读并同意<font color='#F4453D'>《天天推使用协议》</font>";
    /**
     * Built on the first call to showCheckCodeDialog and kept, so later calls show the same dialog
     * with the same code field.
     */
    private Dialog checkCodeDialog;

    @Override
    protected int createView() {
        return R.layout.login_main;
    }

    @Override
    protected void bindPresenter() {
        // The success Intent is taken only when the "intent" extra is an Intent; the extra data
        // bundle is read whether or not a success Intent came with it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getParcelable("intent") != null
                    && getIntent().getExtras().getParcelable("intent") instanceof Intent) {
                mLoginSuccessIntent = getIntent().getExtras().getParcelable("intent");
            }
            extraData = getIntent().getExtras().getBundle("extraData");
        }

        // The presenter is created only after the extras have been read; bindPresenter(mPresenter)
        // hands it to the base activity.
        mPresenter = new LoginPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);


        // Both title buttons stay invisible, and onSingleClick has no case for their ids, so
        // wiring the listener to them has no effect.
        top_title_back.setVisibility(View.INVISIBLE);
        top_title_name.setText(getStringById(R.string.login_in));
        top_title_btn2.setText(getStringById(R.string.finish));
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        etMobile = (EditText) findViewById(R.id.etMobile);
        etPwd = (EditText) findViewById(R.id.etPwd);
        ivClear = (ImageView) findViewById(R.id.ivClear);

        tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvRegister = (TextView) findViewById(R.id.tvRegister);

        flyWXLogin = (FrameLayout) findViewById(R.id.flyWXLogin);
        flyQQLogin = (FrameLayout) findViewById(R.id.flyQQLogin);

        cbAgreement = (CheckBox) findViewById(R.id.cbAgreement);

        ivClear.setOnClickListener(mOnSingleClickListener);
        tvForgetPwd.setOnClickListener(mOnSingleClickListener);
        btnLogin.setOnClickListener(mOnSingleClickListener);
        tvRegister.setOnClickListener(mOnSingleClickListener);

        flyWXLogin.setOnClickListener(mOnSingleClickListener);
        flyQQLogin.setOnClickListener(mOnSingleClickListener);

        tvRegister.setText(Html.fromHtml(noAccount));
        cbAgreement.setText(Html.fromHtml(tttAgreement));


        // Returning true consumes every touch, so the EditText's own touch handling does not run;
        // on finger-up the dialogs are closed and the keyboard is opened for this field through
        // Utils.showInput.
        etMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 关闭提示框
                    showDialog(null, false);
                    dismissAllDialog();

                    Utils.showInput(mActivity, etMobile);
                }

                return true;
            }
        });
        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 关闭提示框
                    showDialog(null, false);
                    dismissAllDialog();

                    Utils.showInput(mActivity, etPwd);
                }

                return true;
            }
        });

        /**
         * 密码输入框内容发生改变的监听
         */
        TextWatcher myTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchLoginBtnStatus();
            }
        };


        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchLoginBtnStatus();
                // Text made only of spaces counts as empty, so for input of three spaces the clear
                // icon hides, matching the trim used when logging in.
                if (s == null || Utils.isEmpty(s.toString().trim())) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        etPwd.addTextChangedListener(myTextWatcher);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // Fills in the phone number stored by the last successful mobile login, if one was saved.
        String loginHistoryPhone = UserUtils.getLoginHistoryPhone(mActivity);
        if (!Utils.isEmpty(loginHistoryPhone)) {
            etMobile.setText(loginHistoryPhone);
            // Moves the cursor to the end of the filled number. For example, with 11 digits it
            // goes to position 11, so typing continues after the last digit.
            etMobile.setSelection(loginHistoryPhone.length());
        }
    }

    /**
     * 切换登录按钮状态
     */
    private void switchLoginBtnStatus() {
        // Login is enabled only when both fields are non-empty after trimming. For example, a
        // mobile number with a password of "  " leaves the button disabled.
        if (etMobile.getText() == null || etPwd.getText() == null) {
            btnLogin.setEnabled(false);
        } else {
            if (Utils.isEmpty(etMobile.getText().toString().trim())
                    || Utils.isEmpty(etPwd.getText().toString().trim())) {
                btnLogin.setEnabled(false);
            } else {
                btnLogin.setEnabled(true);
            }
        }
    }

    /**
     * 执行手机登录
     */
    private void mobileLogin() {
        // The phone is checked before the password, so only one toast shows at a time. Both values
        // are trimmed before they reach the presenter, so spaces at either end of the password are
        // dropped.
        if (etMobile.getText() == null || Utils.isEmpty(etMobile.getText().toString().trim())) {
            showToast("手机号不能为空");
        } else if (etPwd.getText() == null || Utils.isEmpty(etPwd.getText().toString().trim())) {
            showToast("密码不能为空");
        } else {
            mPresenter.mobileLogin(etMobile.getText().toString().trim(), etPwd.getText().toString().trim());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open dialogs whenever the screen leaves the foreground.
        dismissAllDialog();
    }

    @Override
    protected boolean onBackKeyClicked(int resultCode) {
        // Finishes with the given result code, then plays the fade-out-to-bottom transition. It
        // returns true, and onLoginSuccess uses it to close the screen after a successful login.
        finish(resultCode);
        ActivityUtils.fadeOutToBottom(mActivity);

        return true;
    }


    /**
     * 注册页面发送了注册事件
     */
    @Subscribe
    public void onRegisterEvent(RegisterEvent registerEvent) {
        // Fills the fields with the newly registered account; a missing password clears the
        // password field, so no stale value is left behind.
        etMobile.setText(registerEvent.getPhoneNum());
        if (!Utils.isEmpty(registerEvent.getPwd())) {
            etPwd.setText(registerEvent.getPwd());
        } else {
            etPwd.setText("");
        }


        // This calls mobileLogin directly, so the agreement checkbox is not consulted on the
        // auto-login path.
        if (registerEvent.isAutoLogin()) {
            mobileLogin();
        }
    }

    /**
     * 手机绑定页面收到了绑定手机事件
     *
     * @param bindPhoneEvent
     */
    @Subscribe
    public void onBindPhoneEvent(BindPhoneEvent bindPhoneEvent) {
        // The bound user is passed back into onLoginSuccess only for RESULT_OK with a non-null
        // user; any other outcome leaves the screen as it is.
        if (bindPhoneEvent.getResultCode() == Activity.RESULT_OK && bindPhoneEvent.getUser() != null) {
            onLoginSuccess(bindPhoneEvent.getUser());
        }
    }

    @Override
    public void onSingleClick(View v) {
        // The base class handles the click first; the switch below then acts on this screen's own
        // view ids.
        super.onSingleClick(v);
        switch (v.getId()) {
            case R.id.ivClear:
                etMobile.setText("");
                break;
            case R.id.tvForgetPwd:
                Utils.hideInput(mActivity, etMobile);
                ForgetPwdActivity.start(mActivity);
                break;
            case R.id.btnLogin:
                // Mobile, WeChat and QQ logins each require the agreement checkbox, and return
                // before any presenter call or analytics event when it is unchecked.
                if (!cbAgreement.isChecked()) {
                    showToast(getStringById(R.string.login_must_accept_agreement));
                    return;
                }

                mobileLogin();
                break;
            case R.id.tvRegister:
                Utils.hideInput(mActivity, etMobile);
                RegisterActivity.start(mActivity);
                break;
            case R.id.flyWXLogin:
                if (!cbAgreement.isChecked()) {
                    showToast(getStringById(R.string.login_must_accept_agreement));
                    return;
                }
                // Records a Umeng analytics event, keyed by this string, before the WeChat login
                // starts.
                MobclickAgent.onEvent(mActivity, "tt_qddl_wx");//友盟统计集成
                mPresenter.wxLogin();
                break;
            case R.id.flyQQLogin:
                if (!cbAgreement.isChecked()) {
                    showToast(getStringById(R.string.login_must_accept_agreement));
                    return;
                }
                MobclickAgent.onEvent(mActivity, "tt_qddl_qq");//友盟统计集成
                mPresenter.qqLogin();
                break;
        }
    }

    @Override
    public void onLoginSuccess(UserEntity user) {
        // There are three outcomes: need_code "1" saves the user and opens the code dialog;
        // need_code "0" with has_phone "0" opens phone binding; any other combination completes
        // the login. For example, need_code "0" with has_phone "1" completes it.
        if ("1".equals(user.getNeed_code())) {//是否需要验证邀请码
            // 先保存用户，邀请码校验要用到uid，校验成功后也从本地读回该用户
            UserUtils.saveInfo(mActivity, user);
            showCheckCodeDialog();
        } else {//不需要邀请码
            if ("0".equals(user.getHas_phone())) {//没有绑定手机号
                BindPhoneActivity.start(mActivity, user);
            } else {
                Utils.hideInput(mActivity, etMobile);
                UserUtils.saveInfo(mActivity, user);
                PMessageUtils.updateUnReadMessagesCount(mActivity);

                if (LOGIN_TYPE_MOBILE.equals(user.getLoginType())) {
                    // 手机登录成功后，需要保存登录的手机号
                    UserUtils.saveLoginHistory(mActivity, user.getPhone(), "");
                }

                LoginEvent eventEntity = new LoginEvent(Activity.RESULT_OK);
                eventEntity.setUseInfo(user);
                if (extraData != null) {
                    eventEntity.setExtraData(extraData);
                }

                // If there is a success Intent and the user has a tag, the Intent is started and
                // also attached to the event. The tag check below then starts HomePageActivity
                // too, unless it has already started.
                if (mLoginSuccessIntent != null && UserUtils.hasTag(mActivity)) {
                    //如果用户已经推广，并且登录时上来的intent有效，则登录成功后跳转到新页面
                    eventEntity.setIntent(mLoginSuccessIntent);
                    startActivity(mLoginSuccessIntent);
                }

                // Without a tag the user is sent to the personalise screen instead of Home; the
                // login is announced and this activity closes either way.
                if (!UserUtils.hasTag(mActivity)) {//没有推广
                    TuiguandingzhiActivity.start(mActivity, false);
                } else {//已经推广，则跳转主页
                    //去启动HomePageActivity
                    if (!HomePageActivity.hasStart(mActivity)) {
                        // hasStart keeps a second home screen from being launched on top of one
                        // that is already running.
                        HomePageActivity.start(mActivity, false);
                    }
                }

                // Passes null for both extra arguments, telling the Umeng push service that a user
                // has logged in.
                UMengUpdateTagAliasService.startService(mActivity, null, null);//把新用户登录操作告诉友盟推送服务
                // The LoginEvent is posted before the screen closes, carrying the user, any extra
                // data and, when it was started, the success Intent.
                RxBus2.getInstance().post(eventEntity);

                //关闭
                onBackKeyClicked(Activity.RESULT_OK);
            }
        }
    }


    @Override
    public void onLoginFailed(String message) {
        // Dialogs close and the reason is logged on every failure; the toast appears only for a
        // non-empty message.
        dismissAllDialog();
        JLog.d(TAG, "login failed, reason:" + message);
        if (!Utils.isEmpty(message)) {
            JToast.makeText(mActivity, message);
        }

        // A RESULT_CANCELED LoginEvent is posted even when the message is empty, but this screen
        // stays open so the user can try again.
        LoginEvent eventEntity = new LoginEvent(Activity.RESULT_CANCELED);
        RxBus2.getInstance().post(eventEntity);
    }

    @Override
    public void showCheckCodeDialog() {
        // Showing the kept dialog again leaves any code typed earlier still in its field.
        if (checkCodeDialog != null) {
            checkCodeDialog.show();
        } else {
            checkCodeDialog = new Dialog(mActivity, R.style.my_alert_dialog);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View view = inflater.inflate(R.layout.login_invitation_code, null);

            final EditText etCode = (EditText) view.findViewById(R.id.etCode);
            Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
            Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
            negativeButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    checkCodeDialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The trimmed code goes to the presenter, and the dialog stays open until
                    // checkCodeResult decides the outcome.
                    mPresenter.checkCode(etCode.getText().toString().trim());
                }
            });

            checkCodeDialog.setContentView(view);
            // With both of these set, neither the back key nor a tap outside closes the dialog;
            // only the negative button does. Closing it that way keeps the user that
            // onLoginSuccess saved.
            checkCodeDialog.setCanceledOnTouchOutside(false);
            checkCodeDialog.setCancelable(false);
            checkCodeDialog.show();
        }
    }

    @Override
    public void checkCodeResult(boolean result, String message) {
        if (result) {
            // The user saved in onLoginSuccess is read back; setting need_code to "0" makes the
            // next pass skip the code check and go on to the phone and success branches.
            UserEntity user = UserUtils.getLocalUserInfo(mActivity);
            user.setNeed_code("0");
            // onLoginSuccess may close the activity through onBackKeyClicked before this dismiss,
            // so the dialog is checked for showing first.
            onLoginSuccess(user);
            if (checkCodeDialog != null && checkCodeDialog.isShowing()) {
                checkCodeDialog.dismiss();
            }
        } else {
            if (!Utils.isEmpty(message)) {
                // On failure the dialog stays open for another attempt, and a toast appears only
                // when the message is non-empty.
                toastMessage(message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down.
        mPresenter.unregisterWXApiApp();
        mPresenter.releaseResource();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the presenter first, then to the base class.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here and never passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context, Intent loginSuccessIntent) {
        // Starts the login screen with no extra data.
        start(context, loginSuccessIntent, null);
    }

    public static void start(Context context, Intent loginSuccessIntent, Bundle bundle) {
        Intent intent = new Intent(context, LoginActivity.class);

        // The keys "intent" and "extraData" must match the ones bindPresenter reads. A null
        // argument leaves its key unset, so for example start(ctx, null) leaves
        // mLoginSuccessIntent null.
        Bundle data = new Bundle();
        if (loginSuccessIntent != null) {
            data.putParcelable("intent", loginSuccessIntent);
        }

        if (bundle != null) {
            data.putBundle("extraData", bundle);
        }

        intent.putExtras(data);

        context.startActivity(intent);

        if (context instanceof Activity) {
        }
    }
}
