/*
 * Shows a product list in a pull-to-refresh list with a spacer header, and opens the product
 * editor for a tapped row or for a new product. The presenter loads data and calls back
 * refreshList and onRefreshComplete. refreshList merges results into mList, which the adapter
 * holds by reference, and switches between the loading, error, empty and normal states. Pull-down
 * asks the presenter to refresh, and an AddEditProductEvent with RESULT_OK triggers a full reload.
 * initVariables needs mListView, which initViews looks up.
 */
package com.alvolix.ttt.module.my.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.my.MyProduct;
import com.alvolix.ttt.module.my.presenter.MyProductPresenter;
import com.alvolix.ttt.module.personalise.adapter.ProductAdapter;
import com.alvolix.ttt.module.personalise.model.AddEditProductEvent;
import com.alvolix.ttt.module.personalise.model.ProductEntity;
import com.alvolix.ttt.module.personalise.view.AddProductActivity;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的产品
 */

public class MyProductActivity extends TTTActivity<MyProduct.Presenter> implements
        MyProduct.View<MyProduct.Presenter>, PullToRefreshBase.OnRefreshListener2<ListView>,
        ReloadListener, AdapterView.OnItemClickListener {
    private final String TAG = "MyProductActivity";
    private View top_title;
    private Button top_title_back, top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private PullToRefreshListView mListView;
    private View headView;
    private Button btnAddProduct;

    private ProductAdapter mAdapter;
    private List<ProductEntity> mList;

    private MyProduct.Presenter mPresenter;

    /**
     * Launches with no extras; the screen fetches its own data.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, MyProductActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int createView() {
        // Inflated here and added as a list header in initViews; it shifts row positions by the
        // header count, which onItemClick subtracts.
        headView = LayoutInflater.from(mActivity).inflate(R.layout.dividing_view_16dp, null);
        return R.layout.my_product_main;
    }

    @Override
    protected void bindPresenter() {
        // mPresenter keeps a typed reference, and the same object is handed to the base class.
        mPresenter = new MyProductPresenter(mActivity, this);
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

        top_title_name.setText("我的产品");
        top_title_btn2.setText(getStringById(R.string.finish));
        // The right-hand title button keeps its space in the bar but is not shown.
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        btnAddProduct = (Button) findViewById(R.id.btnAddProduct);
        // Stays hidden until refreshList knows how many products are held.
        btnAddProduct.setVisibility(View.GONE);

        mListView.getRefreshableView().addHeaderView(headView);
        mListView.setOnRefreshListener(this);

        btnAddProduct.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected void initVariables() {
        // refreshList changes this list in place and then notifies the adapter, so it must not be
        // replaced by a new list.
        mList = new ArrayList<ProductEntity>();
        mAdapter = new ProductAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The loading view stays until refreshList picks another state.
        showLoadingView();
        mPresenter.getData();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void reload() {
        // Called from the AdditionalView retry and after a successful product event; it uses
        // reloadData, not getData.
        showLoadingView();
        mPresenter.reloadData();
    }

    @Override
    public void refreshList(List<ProductEntity> list, boolean needClear) {
        if (list == null) {
            if (needClear)
                showErrorView();
            else
                toastMessage(R.string.load_data_error);
        } else {
            if (needClear) {
                mList.clear();
            } else {
                if (list.size() < 1)
                    toastMessage("没有更多了");
            }
            mList.addAll(list);

            // Judged on the merged list, so an empty appended page does not blank a list that
            // already has rows.
            if (mList.size() == 0)
                showNoDataView();
            else
                showNormalView();

            // The add button shows only while fewer than five products are held: 4 shows it, 5
            // hides it.
            if (mList.size() < 5) {
                btnAddProduct.setVisibility(View.VISIBLE);
            } else {
                btnAddProduct.setVisibility(View.GONE);
            }

            //不支持上拉加载
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The mode is reset on every result so only pull-down stays available.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        JLog.d(TAG, "Refresh data...");
        mPresenter.refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        JLog.d(TAG, "Add data...");
        // Fires only while the list mode allows pulling up; refreshList limits it to pull-down
        // after each result.
        mPresenter.addData();
    }

    @Subscribe
    public void addProductEvent(AddEditProductEvent event) {
        // Only a RESULT_OK add or edit reloads the list; other result codes leave it as is.
        if (event.getResultCode() == RESULT_OK) {
            reload();
        }
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()) {
            case R.id.btnAddProduct:
                // An empty pid opens the editor for a new product, where a row tap passes that
                // product's pid.
                AddProductActivity.start(mActivity, "");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header, tapping position 1 gives index 0. Tapping the header gives -1,
        // which the range check ignores.
        int headCount = mListView.getRefreshableView().getHeaderViewsCount();
        JLog.d(TAG, "position:" + position + ", headCount:" + headCount);
        //减去头部view
        position -= headCount;
        if (position >= 0 && position < mList.size()) {
            ProductEntity product = mList.get(position);
            AddProductActivity.start(mActivity, product.getPid());
        }
    }
}
