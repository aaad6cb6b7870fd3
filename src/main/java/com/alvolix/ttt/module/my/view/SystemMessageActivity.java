/*
 * Shows the system message list: a pull-to-refresh list backed by mList and a
 * SystemMessageAdapter, plus an additional view that switches between loading, error, no-data and
 * normal states. Opening the screen marks every message read and asks the presenter for messages
 * starting at offset mList.size(). Pulling down or reloading asks again with the current size, and
 * the presenter returns each batch through showMessage, which inserts it at the front. Pushed
 * messages come in through the RxBus2 subscriber and are added at the end. Tapping an item either
 * deletes it through the presenter, with deleteMessageComplete removing the row, or marks it read
 * and processes it.
 */
package com.alvolix.ttt.module.my.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.my.SystemMessage;
import com.alvolix.ttt.module.my.adapter.SystemMessageAdapter;
import com.alvolix.ttt.module.my.presenter.SystemMessagePresenter;
import com.alvolix.ttt.module.push.helper.PMessageUtils;
import com.alvolix.ttt.module.push.model.MessageEntity;
import com.alvolix.ttt.module.push.model.ReceiveMessageEvent;
import com.sylerex.jlibrary.interfaces.OnItemViewClickListener;
import com.sylerex.jrxbus2.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息界面
 */
public class SystemMessageActivity extends TTTActivity<SystemMessage.Presenter> implements SystemMessage.View<SystemMessage.Presenter>, PullToRefreshBase.OnRefreshListener2<ListView>, ReloadListener, OnItemViewClickListener {
    private final String TAG=SystemMessageActivity.class.getSimpleName();

    /**
     * Set in bindPresenter; every load and delete request goes through it.
     */
    private SystemMessage.Presenter mPresenter;
    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;//标题
    private View topDivider;//顶部的分割线

    private PullToRefreshListView mListView;
    private SystemMessageAdapter mAdapter;

    /**
     * Loaded batches go in at the front and pushed messages at the end, so its size serves as the
     * offset for the next load.
     */
    private List<MessageEntity> mList;

    //是否是第一次加载
    private boolean isFirstLoad=true;

    @Override
    protected int createView() {
        return R.layout.system_message_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter=new SystemMessagePresenter(mActivity,this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        showNormalView();

        top_title=findViewById(R.id.top_title);
        top_title_back=(Button)findViewById(R.id.top_title_back);
        top_title_btn2=(Button)findViewById(R.id.top_title_btn2);
        top_title_name=(TextView)findViewById(R.id.top_title_name);
        topDivider=findViewById(R.id.divider);

        top_title_name.setText(getStringById(R.string.sys_msg));
        top_title_btn2.setText(getStringById(R.string.finish));
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);


        mListView=(PullToRefreshListView)findViewById(R.id.listView);
        mListView.setOnRefreshListener(this);
        // PULL_FROM_START allows only the pull-down gesture, which is why onPullUpToRefresh is
        // left empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void initVariables() {
        // Uses mListView, so initViews must already have run; mList must also exist before
        // initData reads its size.
        mList=new ArrayList<>();
        mAdapter=new SystemMessageAdapter(mActivity,mList);
        mAdapter.setOnItemViewClickListener(this);

        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        //将所有消息设置为已读状态
        PMessageUtils.markAllMessageRead(mActivity);

        showLoadingView();
        // On first open mList is empty, so this asks for offset 0.
        mPresenter.addMoreMessage(mList.size());
    }

    @Override
    public void reload() {
        showLoadingView();
        mPresenter.addMoreMessage(mList.size());
    }

    @Override
    public void showMessage(List<MessageEntity> list){
        // Ends the refresh spinner for every result, failures included.
        mListView.onRefreshComplete();
        // The normal view is shown first; the branches below may replace it with the error or
        // no-data view.
        showNormalView();

        if(list==null){
            toastMessage("加载失败，请重试");
            if(isFirstLoad){
                showErrorView();
            }
        }else if(list.size()==0){
            if(isFirstLoad){
                showNoDataView();
            }else{
                toastMessage("没有更多了");
            }
        }else{
            // Each item goes in at index 0, so the batch ends up reversed ahead of the existing
            // rows: mList [x, y] with batch [a, b] becomes [a, x, y], then [b, a, x, y].
            for (int i = 0; i < list.size(); i++) {
                mList.add(0, list.get(i));
            }

            mAdapter.notifyDataSetChanged();

            if(isFirstLoad){
                isFirstLoad=false;
                //滚动到底部
                mListView.getRefreshableView().setSelection(mList.size()-1);
            }
        }
    }

    @Override
    public void deleteMessageComplete(MessageEntity message) {
        dismissAllDialog();

        if(message==null){
            toastMessage("删除失败，请重试");
        }else{
            // Removes the first element equal to the returned message, so the row is found by
            // MessageEntity equality and not by position.
            mList.remove(message);
            mAdapter.notifyDataSetChanged();

            // The unread count is refreshed only after the row has been removed.
            PMessageUtils.updateUnReadMessagesCount(mActivity);
        }
    }

    /**
     * 接收推送消息
     */
    @Subscribe
    public void onReceiveMessage(ReceiveMessageEvent event){
        if(event!=null && event.getMessage()!=null){
            // Pushed messages go at the end, opposite to loaded batches, and the list then scrolls
            // down to them.
            mList.add(event.getMessage());
            mAdapter.notifyDataSetChanged();
            //滚动到底部
            mListView.getRefreshableView().setSelection(mList.size()-1);
        }
    }

    @Override
    public void onItemViewClick(View view, int position) {
        switch (view.getId()){
            case R.id.tvDelete:
                showDialog("正在删除...",false);
                // The position indexes mList directly, so the adapter's rows must stay in the same
                // order as mList.
                mPresenter.deleteMessage(mList.get(position));
                break;
            case R.id.llyMessage:
            case R.id.llyDetail:
                MessageEntity message=mList.get(position);
                // The read flag is set in memory and the list redrawn before the change is saved
                // and the message processed.
                message.setIsRead(1);
                mAdapter.notifyDataSetChanged();
                PMessageUtils.updateMessages(mActivity,message);

                PMessageUtils.processMessages(mActivity,message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passes the current size so the presenter returns the next page after the messages
        // already shown.
        mPresenter.addMoreMessage(mList.size());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    public static void start(Context context){
        Intent intent=new Intent(context,SystemMessageActivity.class);
        context.startActivity(intent);
    }
}
