/*
 * Lets the user pick the app language as a code (0 automatic, 1 Chinese, 2 English) that is kept
 * in the "language" SharedPreferences file under the key "language". initDatas reads the saved
 * code and checks the matching radio button. The radio listener records the user's choice in
 * selectLanguage. The bar's save button compares that choice with the saved code. A different
 * choice is persisted, applied to the resource configuration, and the home page is restarted in a
 * fresh task.
 */
package com.alvolix.ttt.module.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;

import java.util.Locale;

public class LanguageActivity extends IBaseMvpActivity {

    @BindView(R.id.languageBar)
    BarView mBarView;
    @BindView(R.id.languageGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.AutoButton)
    Button mAutoButton;
    @BindView(R.id.chineseBtn)
    Button mchineseBtn;
    @BindView(R.id.EnglishBtn)
    Button mEnglishBtn;

    /**
     * The code loaded from preferences, 0 when nothing has been saved yet.
     */
    int cuttuntLanguage = 0;
    /**
     * -1 means no radio change has been seen yet, which the save button treats as nothing to save.
     */
    int selectLanguage = -1;

    @Override
    protected void initEvents() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps radio ids onto the stored codes; unknown ids leave the previous selection.
                switch (checkedId) {
                    case R.id.AutoButton:
                        selectLanguage = 0;
                        break;
                    case R.id.chineseBtn:
                        selectLanguage = 1;
                        break;
                    case R.id.EnglishBtn:
                        selectLanguage = 2;
                        break;
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        SharedPreferences sp = getSharedPreferences("language", Context.MODE_PRIVATE);
        cuttuntLanguage = sp.getInt("language", 0);
        // A saved value outside 0 to 2 leaves every button unchecked.
        switch (cuttuntLanguage) {
            case 0:
                mRadioGroup.check(mAutoButton.getId());
                break;
            case 1:
                mRadioGroup.check(mchineseBtn.getId());
                break;
            case 2:
                mRadioGroup.check(mEnglishBtn.getId());
                break;
        }
    }

    @Override
    protected void initViews() {
        mBarView.setBarTitleName(getString(R.string.language));
        mBarView.setShowBarCustomBtn(0, "保存");
        mBarView.setBarOnClickListener(new BarClickListener() {
            @Override
            public void backOnClick() {
                mActivity.finish();
            }

            @Override
            public void customOnClick() {
                // Example: saved 0, user picks English, so selectLanguage is 2, differs from 0,
                // and the language is saved and the home page restarted; picking 0 again just
                // closes.
                if (selectLanguage == -1) {
                    mActivity.finish();
                } else if (selectLanguage != cuttuntLanguage) {
                    setLanguage(selectLanguage);
                    Intent intent = new Intent(LanguageActivity.this, HomePageActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the current back stack, so every
                    // screen is rebuilt under the new locale.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("needShowWelcomePage",false);
                    startActivity(intent);
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.language_activity;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void presenerDetachView() {

    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    /**
     * Configuration.setLocale needs API 17, hence the annotation. The preference write uses apply,
     * so it completes in the background while the configuration change takes effect at once; code
     * 0 uses the current default locale.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    /**
     * 配置语言
     * 定义的常量：
     *          0 代表自动
     *          1 代表中文
     *          2 代表英文
     */
    private void setLanguage(int language){
        //保存语言设置
        SharedPreferences sp = getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("language",language);
        editor.apply();

        //更新应用语言配置
        Resources resources = getResources();//获得res资源对象
        DisplayMetrics metrics = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        Configuration configuration = resources.getConfiguration();//获得设置对象
        switch (language) {
            case 0:
                configuration.setLocale(Locale.getDefault());
                break;
            case 1:
                configuration.setLocale(Locale.CHINESE);
                break;
            case 2:
                configuration.setLocale(Locale.ENGLISH);
                break;
        }
        resources.updateConfiguration(configuration, metrics);//应用用户选择语言
    }

}
