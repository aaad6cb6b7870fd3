/*
 * Shows the user's accumulated invitation rewards and member counts. The first load and reload
 * show the loading view and ask the presenter for data. The presenter returns an
 * InvitationResultEntity to showData, which writes three reward totals into text views. showData
 * then rebuilds a fixed list of three rows, A, B and C members, each with its count from the
 * entity. The screen has no click actions of its own beyond the base class handling.
 */
package com.alvolix.ttt.module.invitation.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.common.views.NoScrollListView;
import com.alvolix.ttt.module.invitation.InvitationResult;
import com.alvolix.ttt.module.invitation.adapter.InvitationResultAdapter;
import com.alvolix.ttt.module.invitation.model.InvitationResultEntity;
import com.alvolix.ttt.module.invitation.presenter.InvitationResultPresenter;

import java.util.ArrayList;
import java.util.List;

public class InvitationResultActivity extends TTTActivity<InvitationResult.Presenter> implements InvitationResult.View<InvitationResult.Presenter>, ReloadListener {
    private final String TAG = "InvitationResultActivity";
    //view
    private TextView tvScoreReward;//累计获得到的宇宙量
    private TextView tvInvitationReward;//累计获得邀请人奖励
    private TextView tvPartnerReward;//累计获得伙伴奖励

    private NoScrollListView mListView;

    private View top_title;
    private Button top_title_back;//顶部返回键(有些没有)
    private Button top_title_btn2;//右Button（有些没有）
    private TextView top_title_name;//顶部名称
    private View topDivider;//顶部title下的分隔线

    //presenter
    private InvitationResult.Presenter mPresenter = null;

    //variables
    private InvitationResultAdapter mAdapter;
    /**
     * Always holds exactly the three rows built in showData once data has arrived; it is empty
     * before that.
     */
    private List<InvitationResultEntity.ListBean> mList;

    @Override
    protected int createView() {
        return R.layout.invitation_result_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new InvitationResultPresenter(mActivity, this);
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

        top_title_name.setText("我的邀请成果");
        // The right title button is blanked and made invisible; it keeps its space and its
        // listener but is never shown.
        top_title_btn2.setText("");
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        //View
        tvScoreReward = (TextView) findViewById(R.id.tvScoreReward);
        tvInvitationReward = (TextView) findViewById(R.id.tvInvitationReward);
        tvPartnerReward = (TextView) findViewById(R.id.tvPartnerReward);
        mListView = (NoScrollListView) findViewById(R.id.listView);
    }

    @Override
    protected void initVariables() {
        mList = new ArrayList<>();
        mAdapter = new InvitationResultAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingView();

        //获取数据
        mPresenter.getData();
    }

    @Override
    public void reload() {
        showLoadingView();

        //重新加载数据
        mPresenter.getData();
    }

    @Override
    public void showData(InvitationResultEntity invitationResultEntity) {
        // Each reward text is shown exactly as the entity's getter returns it, with no formatting.
        tvScoreReward.setText(invitationResultEntity.getScore());
        tvInvitationReward.setText(invitationResultEntity.getI_price());
        tvPartnerReward.setText(invitationResultEntity.getC_price());

        // The rows are not taken from the server as a list. They are built locally from the three
        // count fields, with fixed labels.
        InvitationResultEntity.ListBean listBeanA = new InvitationResultEntity.ListBean();
        listBeanA.setText("A成员");
        listBeanA.setCount(invitationResultEntity.getAcount());

        InvitationResultEntity.ListBean listBeanB = new InvitationResultEntity.ListBean();
        listBeanB.setText("B成员");
        listBeanB.setCount(invitationResultEntity.getBcount());

        InvitationResultEntity.ListBean listBeanC = new InvitationResultEntity.ListBean();
        listBeanC.setText("C成员");
        listBeanC.setCount(invitationResultEntity.getCcount());

        // Clearing before adding keeps the list at three rows on every reload instead of growing
        // by three each time.
        mList.clear();
        mList.add(listBeanA);
        mList.add(listBeanB);
        mList.add(listBeanC);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        // Only a default branch exists, so taps such as the back button get just the base class
        // handling from super.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Launches the screen from any Context with no extras; the presenter loads everything.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InvitationResultActivity.class);
        context.startActivity(intent);
    }
}
