/*
 * Hosts four bottom tabs, each showing one fragment in R.id.contentContainer, and on launch sends
 * the user to the welcome, login or tag screen. onTabClicked, doChangeTab and state restore go
 * through setTabSelection, which marks one tab view selected and calls switchFragment. Fragments
 * are created once per class name, then shown and hidden rather than replaced. The InitEvent and
 * ToUseArticleEvent bus handlers click the home and article tab views. A started flag kept in
 * SharedPreferences is set in onCreate and cleared in onDestroy, and the back key needs two
 * presses within two seconds to exit.
 */
package com.alvolix.ttt.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseAppCompataActivity;
import com.alvolix.ttt.base.TTTApplication;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.article.DayPushFragment;
import com.alvolix.ttt.module.article.MainArticleListFragment;
import com.alvolix.ttt.module.home.event.InitEvent;
import com.alvolix.ttt.module.home.event.ToUseArticleEvent;
import com.alvolix.ttt.module.home.event.UserCenterEvent;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.MarketingPlanFragment;
import com.alvolix.ttt.module.my.view.UserCenterFragment;
import com.alvolix.ttt.module.personalise.view.TuiguandingzhiActivity;
import com.alvolix.ttt.module.push.helper.PMessageUtils;
import com.alvolix.ttt.module.region.RegionService;
import com.alvolix.ttt.module.update.UpdateService;
import com.alvolix.ttt.module.welcome.view.WelcomeActivity;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.utils.SharedPreferencesUtils;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

public class HomePageActivity extends IBaseAppCompataActivity implements View.OnClickListener {
    /**
     * The fragment now visible; switchFragment compares against it to skip re-showing and hides it
     * when another fragment takes over.
     */
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager = getSupportFragmentManager();
    @BindView(R.id.btn_tap_home)
    View btnHome;
    @BindView(R.id.btn_tap_market)
    View btnMarket;
    @BindView(R.id.btn_tab_article)
    View btnArticle;
    @BindView(R.id.btn_tap_my)
    View btnMy;

    /**
     * Tab views by position: 0 home, 1 market, 2 article, 3 my. It stays null until initDatas
     * fills it, and setTabSelection indexes into it.
     */
    private View[] mTabs;

    /**
     * Last position passed to setTabSelection; it is saved under "position" and used to reselect
     * the tab on restore.
     */
    private int mCurrentItem = 0;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast, since the current time minus 0 is far above 2000.
     */
    private long lastClickBackKeyTimestamp = 0;

    /**
     * 写权限
     */

    private  static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Request code passed with the storage permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;


    @Override
    protected int getContentResId() {
        // KITKAT (API 19) and newer get home_page_main; older versions get home_page_v17_main.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? R.layout.home_page_main : R.layout.home_page_v17_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the activity as started for hasStart; onDestroy sets it back to false.
        setHasStart(mActivity, true);
        // 从桌面启动时（没有该参数）显示欢迎页，由欢迎页检测登录和标签；否则在此检测。
        // Without a login this opens the login screen. With a login but no tag it opens
        // TuiguandingzhiActivity. In both cases this activity is not finished.
        if (getIntent().getBooleanExtra("needShowWelcomePage", true)) {
            WelcomeActivity.start(mActivity);
        } else {
            checkLoginAndTag();
        }
        // Turns off the analytics library's automatic activity duration tracking; onResume and
        // onPause still report to it.
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Updates the unread badge from the event. For example, 0 hides it and sets "0", 5 shows "5",
     * and 150 shows "99+". Any count of 0 or less hides the badge but still sets its text.
     */
    @Subscribe
    public void updateMessageNum(UserCenterEvent event) {
        if (event != null) {
            int num = event.getMessageNum();
            if (num > 0) {
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's layout space, so surrounding views
                // don't shift.
                tvMessage.setVisibility(View.INVISIBLE);
            }

            String numStr = String.valueOf(num);
            if (num > 99) {
                numStr = "99+";
            }
            tvMessage.setText(numStr);
        }
    }

    @Subscribe
    public void InitEvent(InitEvent initEvent) {
        // Simulates a tap on the home tab view, so whatever click handling the tab has runs just
        // as for a user tap.
        btnHome.performClick();
    }

    @Subscribe
    public void ToUseArticleEvent(ToUseArticleEvent initEvent) {
        btnArticle.performClick();
    }

    public void doChangeTab(int positon) {
        setTabSelection(positon);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes the @Subscribe handlers here receive bus events; unregistering happens in
        // onDestroy.
        RxBus2.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and clears the started flag before the base class tears the
        // activity down.
        RxBus2.getInstance().unRegister(this);
        setHasStart(mActivity, false);
        super.onDestroy();
    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    protected void initViews() {

    }


    /**
     * Shows the fragment tagged with fragmentName, adding it on first use, then hides the previous
     * one. For example, going from home to market the first time adds MarketingPlanFragment and
     * hides DayPushFragment; going back finds DayPushFragment by tag, shows it and hides the
     * market one. Transactions use commitAllowingStateLoss, so they don't throw after state is
     * saved, but such a change may not survive a restore.
     */
    private void switchFragment(String fragmentName) {
        // The tag is the fragment's fully qualified class name, so each fragment class is added at
        // most once.
        Fragment fragment = mFragmentManager.findFragmentByTag(fragmentName);
        if (fragment != null) {
            // Re-selecting the visible tab does nothing, which also keeps it from hiding itself.
            if (mCurrentFragment == fragment) {
                return;
            }
            mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            // Fragment.instantiate builds the fragment from its class name through its no-argument
            // constructor.
            fragment = Fragment.instantiate(this, fragmentName);
            mFragmentManager.beginTransaction().add(R.id.contentContainer, fragment, fragmentName).commitAllowingStateLoss();
        }
        // Hiding runs as its own transaction after the new fragment is shown or added; it is
        // skipped on the very first switch, when nothing is shown yet.
        if (mCurrentFragment != null) {
            mFragmentManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
    }

    /**
     * 检测登录和是否已经标注过标签
     */
    private void checkLoginAndTag() {
        // Login is checked first; the tag check runs only for a logged-in user, so at most one
        // screen is opened.
        if (!UserUtils.isLogined(mActivity)) {
            LoginActivity.start(mActivity,null);
        } else if (!UserUtils.hasTag(mActivity)) {
            TuiguandingzhiActivity.start(mActivity, false);
        }
    }

    @Override
    protected void initEvents() {
        UpdateService.startCheckUpdateService(mActivity, true);
        RegionService.startInitRegionService(mActivity, true);
        // Only asks for storage permissions; the result is not handled here.
        verifyStoragePermissions(this);
    }

    @Override
    protected void initDatas() {
        // Array order must match the positions used by setTabSelection and onTabClicked.
        mTabs = new View[4];
        mTabs[0] = btnHome;
        mTabs[1] = btnMarket;
        mTabs[2] = btnArticle;
        mTabs[3] = btnMy;
        // Startup always shows the home tab with DayPushFragment, whatever mCurrentItem holds.
        mTabs[0].setSelected(true);
        switchFragment(DayPushFragment.class.getName());
        PMessageUtils.updateUnReadMessagesCount(mActivity);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "position" must match the one read in onRestoreInstanceState.
        outState.putInt("position", mCurrentItem);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reselects the saved tab. switchFragment looks fragments up by tag, so fragments the
        // FragmentManager restored are reused instead of being added again.
        mCurrentItem = savedInstanceState.getInt("position");
        setTabSelection(mCurrentItem);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Checks only the write permission; when it is missing, both read and write are requested
     * together with REQUEST_EXTERNAL_STORAGE.
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    /**
     * Maps a tab view id to its position. The market tab also logs an analytics event. The my tab
     * opens LoginActivity instead when there is no login, leaving the current tab unchanged.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tap_home: {
                setTabSelection(0);
                break;
            }
            case R.id.btn_tap_market: {
                MobclickAgent.onEvent(mActivity,"ttt_yxfa");
                setTabSelection(1);
                break;
            }
            case R.id.btn_tab_article: {
                setTabSelection(2);
                break;
            }
            case R.id.btn_tap_my: {
                if (UserUtils.isLogined(mActivity)) {
                    setTabSelection(3);
                } else {
                    LoginActivity.start(mActivity,null);
                }
            }
            break;
        }
    }

    /**
     * Selects exactly one entry of mTabs and shows its fragment. A position outside 0 to 3 only
     * updates mCurrentItem.
     */
    public void setTabSelection(int position) {
        mCurrentItem = position;
        switch (position) {
            case 0: {
                mTabs[0].setSelected(true);
                mTabs[1].setSelected(false);
                mTabs[2].setSelected(false);
                mTabs[3].setSelected(false);
                switchFragment(DayPushFragment.class.getName());
                break;
            }
            case 1: {
                mTabs[0].setSelected(false);
                mTabs[1].setSelected(true);
                mTabs[2].setSelected(false);
                mTabs[3].setSelected(false);
                switchFragment(MarketingPlanFragment.class.getName());
                break;
            }
            case 2: {
                mTabs[0].setSelected(false);
                mTabs[1].setSelected(false);
                mTabs[2].setSelected(true);
                mTabs[3].setSelected(false);
                switchFragment(MainArticleListFragment.class.getName());
                break;
            }
            case 3: {
                // Checked again here because doChangeTab and state restore reach this method
                // without going through onTabClicked.
                if (UserUtils.isLogined(mActivity)) {
                    mTabs[0].setSelected(false);
                    mTabs[1].setSelected(false);
                    mTabs[2].setSelected(false);
                    mTabs[3].setSelected(true);
                    switchFragment(UserCenterFragment.class.getName());
                } else {
                    LoginActivity.start(mActivity,null);
                }
            }
            break;

        }
    }

    /**
     * 点击两次返回退出应用
     */
    private void doubleClickToExit() {
        // A press more than 2000 ms after the last toast shows the toast again. For example, with
        // the last toast at 10000, a press at 11500 (1500 apart) exits, while one at 12500 (2500
        // apart) shows the toast and moves the timestamp to 12500.
        if (System.currentTimeMillis() - lastClickBackKeyTimestamp > 2000) {
            JToast.makeText(mActivity, getStringById(R.string.press_again_to_exit));
            lastClickBackKeyTimestamp = System.currentTimeMillis();
        } else {
            TTTApplication.exitApplication(mActivity.getApplication());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returning true consumes the back key, so the default handling that would finish the
        // activity never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键：点击两次退出应用
            doubleClickToExit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Reads the flag written by setHasStart, passing false as the default.
     */
    public static boolean hasStart(Context context) {
        return SharedPreferencesUtils.getBoolean(context, "activity_has_start", "home_page", false);
    }

    public static void setHasStart(Context context, boolean hasStart) {
        SharedPreferencesUtils.putBoolean(context, "activity_has_start", "home_page", hasStart);
    }

    /**
     * 启动HomePageActivity页面
     *
     * @param context
     * @param needShowWelcomePage 是否需要显示欢迎页面
     */
    public static void start(Context context, boolean needShowWelcomePage) {
        // The needShowWelcomePage extra is read in onCreate, where a missing extra counts as true.
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("needShowWelcomePage", needShowWelcomePage);
        context.startActivity(intent);
    }

}
