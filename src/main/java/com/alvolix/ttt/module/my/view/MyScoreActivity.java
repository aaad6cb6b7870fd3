/*
 * Shows the user's score totals. A score passed in by the caller is displayed at once, then the
 * presenter fetches the figures and showData overwrites the total, used and back amounts. Two rows
 * open the score history and the invitation screen. reload, the AdditionalView retry, fetches
 * again with the same call.
 */
package com.alvolix.ttt.module.my.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.my.MyScore;
import com.alvolix.ttt.module.my.model.MyScoreEntity;
import com.alvolix.ttt.module.my.presenter.MyScorePresenter;

/**
 *   我的积分
 */

public class MyScoreActivity extends TTTActivity<MyScore.Presenter> implements
        MyScore.View<MyScore.Presenter>, ReloadListener {
    private final String TAG = "MyScoreActivity";
    private View top_title;
    private Button top_title_back, top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private LinearLayout integralDetail, earnIntegral;
    private TextView tvScore, tvHasUsed, tvHasBack;
    /**
     * Defaults to "0" and is reset to it for an empty extra, so tvScore never receives null from
     * this field.
     */
    private String score = "0";

    private MyScore.Presenter mPresenter;

    /**
     * The score travels as a String under the "score" extra and is shown as-is.
     */
    public static void start(Context context, String score) {
        Intent it = new Intent(context, MyScoreActivity.class);
        it.putExtra("score", score);
        context.startActivity(it);
    }

    @Override
    protected int createView() {
        return R.layout.my_integral_main;
    }

    @Override
    protected void bindPresenter() {
        // Read here because initViews writes this field into tvScore; it must be set before that
        // happens.
        if (getIntent() != null)
            score = getIntent().getStringExtra("score");
        // Falls back to "0" when Utils.isEmpty reports the extra empty.
        if (Utils.isEmpty(score)) {
            score = "0";
        }

        mPresenter = new MyScorePresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        showNormalView();

        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_name.setText("我的积分");
        top_title_btn2.setText(getStringById(R.string.finish));
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        integralDetail = (LinearLayout) findViewById(R.id.integralDetail);
        earnIntegral = (LinearLayout) findViewById(R.id.earnIntegral);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvHasUsed = (TextView) findViewById(R.id.tvHasUsed);
        tvHasBack = (TextView) findViewById(R.id.tvHasBack);

        integralDetail.setOnClickListener(mOnSingleClickListener);
        earnIntegral.setOnClickListener(mOnSingleClickListener);

        tvScore.setText(score);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // No loading view is shown, unlike the list screens, so the passed-in score stays visible
        // while fetching.
        mPresenter.getData();
    }

    @Override
    public void reload() {
        // Same request as initData; the view state is not changed before it.
        mPresenter.getData();
    }

    @Override
    public void showData(MyScoreEntity score) {
        // Each value goes straight to setText, the total replacing the score passed in at launch.
        tvScore.setText(score.getScore_total());
        tvHasUsed.setText(score.getScore_used());
        tvHasBack.setText(score.getAmount());
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()) {
            case R.id.integralDetail:
                // Opens the score history list.
                ScoreDetailActivity.start(mActivity);
                break;
            case R.id.earnIntegral:
                // The earn-score row leads to the invitation screen.
                InvitationActivity.start(mActivity);
                break;
        }
    }
}
