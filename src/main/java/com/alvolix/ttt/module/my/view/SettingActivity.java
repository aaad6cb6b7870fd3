/*
 * Builds the settings screen. It inflates setting_main, creates a SettingPresenter bound to this
 * view, then finds the title bar and menu rows and gives each one the same click listener, so
 * onSingleClick tells them apart by view id. The rows open the hot-tag, language, feedback and web
 * pages. The log-out button asks the presenter, which reports back through onLoginOutSuccess or
 * onLoginOutFailed. On success a logged-out InitEvent is posted on the RxBus2 bus before the login
 * screen opens and this one closes.
 */
package com.alvolix.ttt.module.my.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.home.event.InitEvent;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.Setting;
import com.alvolix.ttt.module.my.presenter.SettingPresenter;
import com.alvolix.ttt.module.personalise.view.HotTagFragmentActivity;
import com.sylerex.jrxbus2.RxBus2;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置页面
 */
public class SettingActivity extends TTTActivity<Setting.Presenter> implements Setting.View<Setting.Presenter>{
    private final String TAG= SettingActivity.class.getSimpleName();

    //关于我们
    private final String about_us_url="https://mp.weixin.qq.com/s?__biz=MzIyNDgxNDUxOA==&mid=100000001&idx=1&sn=9bdae5aace47c13f5005e0ad3844142e&chksm=680875d85f7ffcce4240a5cbf9d202eea94ad3eeff1c82ec62e251d6398a8a6ef7537289cf1c#rd";
    //常见问题
    private final String problem_url="https://mp.weixin.qq.com/s?__biz=MzIyNDgxNDUxOA==&mid=100000020&idx=1&sn=781c5ca6853cfe1be14170ed46b0168c&chksm=680875cd5f7ffcdb0b88e6e9201d6a143fd8c5646523c382f9a78b5a8954ebe8215d7695011c#rd";

    /**
     * Set only in bindPresenter, and the log-out click calls loginOut on it, so binding must
     * happen before any click can arrive.
     */
    private Setting.Presenter mPresenter;

    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;//标题
    private View topDivider;//顶部的分割线

    private LinearLayout llyChangeHotTag;
    private LinearLayout llyProblem;
    private LinearLayout llyFeedBack;
    private LinearLayout llyAboutUs;
    private LinearLayout llyLanguage;
    private Button btnLoginOut;



    @Override
    protected int createView() {
        return R.layout.setting_main;
    }

    @Override
    protected void bindPresenter() {
        // The presenter is given this activity as its view, which is how its log-out result comes
        // back to the two callbacks below.
        mPresenter=new SettingPresenter(mActivity,this);
        bindPresenter(mPresenter);
    }


    @Override
    protected void initViews() {
        top_title=findViewById(R.id.top_title);
        top_title_back=(Button)findViewById(R.id.top_title_back);
        top_title_btn2=(Button)findViewById(R.id.top_title_btn2);
        top_title_name=(TextView)findViewById(R.id.top_title_name);
        topDivider=findViewById(R.id.divider);

        top_title_name.setText(getStringById(R.string.settings));
        top_title_btn2.setText(getStringById(R.string.finish));
        // The second title button is hidden but still takes a click listener; INVISIBLE keeps its
        // space in the title bar, unlike GONE.
        top_title_btn2.setVisibility(View.INVISIBLE);

        // Every clickable view shares this one listener, so a new row needs both a listener line
        // here and a case in onSingleClick.
        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        llyChangeHotTag=(LinearLayout)findViewById(R.id.llyChangeHotTag);
        llyProblem=(LinearLayout)findViewById(R.id.llyProblem);
        llyFeedBack=(LinearLayout)findViewById(R.id.llyFeedBack);
        llyAboutUs=(LinearLayout)findViewById(R.id.llyAboutUs);
        llyLanguage=(LinearLayout)findViewById(R.id.llyLanguage);
        btnLoginOut=(Button)findViewById(R.id.btnLoginOut);

        llyChangeHotTag.setOnClickListener(mOnSingleClickListener);
        llyProblem.setOnClickListener(mOnSingleClickListener);
        llyFeedBack.setOnClickListener(mOnSingleClickListener);
        llyAboutUs.setOnClickListener(mOnSingleClickListener);
        btnLoginOut.setOnClickListener(mOnSingleClickListener);
        llyLanguage.setOnClickListener(mOnSingleClickListener);


    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Opens the screen from any Context with no extras.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onLoginOutSuccess() {
        //发送一个切换为未登录状态的事件
        InitEvent outEvent =new InitEvent();
        // The event carries the logged-out flag. It is posted before the login screen starts and
        // before this screen finishes.
        outEvent.setLoginOut(true);
        RxBus2.getInstance().post(outEvent);

        LoginActivity.start(mActivity,null);
        // Passes RESULT_OK to the base finish after the login screen has been started.
        finish(RESULT_OK);
    }

    @Override
    public void onLoginOutFailed(String errorMessage) {
        // A failure whose message Utils.isEmpty judges empty shows no toast, so the user gets no
        // feedback in that case.
        if(!Utils.isEmpty(errorMessage))
        showToast(errorMessage);
    }

    @Override
    protected void onSingleClick(View v) {
        // The back button has no case in this switch and falls to default, so any handling it gets
        // comes from this super call.
        super.onSingleClick(v);
        switch (v.getId()) {
            case R.id.llyChangeHotTag:
                // The analytics event is recorded before the hot-tag page opens, with false passed
                // as its flag.
                MobclickAgent.onEvent(mActivity,"ttt_yddz");
                HotTagFragmentActivity.start(mActivity,false);
                break;
            case R.id.llyLanguage:
                JumpUtils.JumpLanguageActivity(this);
                break;
            case R.id.llyProblem:
                // The problem and about-us rows differ only in which fixed URL field they pass;
                // both use the same false flag.
                JumpUtils.JumpWebActivity(this,problem_url,false);
                break;
            case R.id.llyFeedBack:
                FeedbackActivity.start(mActivity);
                break;
            case R.id.llyAboutUs:
                JumpUtils.JumpWebActivity(this,about_us_url,false);
                break;
            case R.id.btnLoginOut:
                // No result is returned here; the outcome arrives through onLoginOutSuccess or
                // onLoginOutFailed.
                mPresenter.loginOut();
                break;
            default:
                break;
        }
    }
}
