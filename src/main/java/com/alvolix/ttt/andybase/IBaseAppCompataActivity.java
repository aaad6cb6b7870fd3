/*
 * Base activity that applies the saved language, then sets and binds the layout, then calls the
 * view, data and event hooks in that order.
 */
package com.alvolix.ttt.andybase;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.alvolix.ttt.andybase.utils.LanguageUtils;

public abstract class IBaseAppCompataActivity<T> extends BaseAppCompatActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that inflation uses the chosen language.
        LanguageUtils.setLanguage(this);
        // A zero layout id skips inflation and binding, but the three init hooks still run.
        if (getContentResId() != 0) {
            setContentView(getContentResId());
            ButterKnife.bind(this);
        }
        initViews();
        initDatas();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getContentResId();

    protected abstract void initViews();

    protected abstract void initDatas();
    protected abstract void initEvents();
}
