/*
 * First of two setup steps: lists the user's products, lets them add up to five or open one for
 * editing, then moves on to the hot-tag screen through either Next or Skip. The "canBack" intent
 * extra, read in bindPresenter before initViews, decides whether the back arrow shows and whether
 * the back key works. The activity also listens on the event bus: a successful add or edit reloads
 * the list, and a ChangeTagsEvent from the btnBegin view closes this screen. Next stays disabled
 * until a non-empty product list has been shown.
 */
package com.alvolix.ttt.module.personalise.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.personalise.Tuiguandingzhi;
import com.alvolix.ttt.module.personalise.adapter.ProductAdapter;
import com.alvolix.ttt.module.personalise.model.AddEditProductEvent;
import com.alvolix.ttt.module.personalise.model.ChangeTagsEvent;
import com.alvolix.ttt.module.personalise.model.ProductEntity;
import com.alvolix.ttt.module.personalise.presenter.TuiguandingzhiPresenter;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TuiguandingzhiActivity extends TTTActivity <Tuiguandingzhi.Presenter> implements Tuiguandingzhi.View
        <Tuiguandingzhi.Presenter> , ReloadListener, AdapterView.OnItemClickListener {
    private final String TAG = "TuiguandingzhiActivity";

    private Tuiguandingzhi.Presenter mPresenter;

    private View top_title;
    private Button top_title_back;
    private TextView top_title_name;
    private Button top_title_btn2;
    private View topDivider;

    private LinearLayout llyAddProduct;
    private FrameLayout flyProduct;
    private ListView lvProduct;
    private Button btnNext;
    private TextView tvHit;

    private ProductAdapter mAdapter;
    private List<ProductEntity> mList;

    /**
     * Defaults to false when the extra or the intent extras are missing, which hides the back
     * arrow and blocks the back key.
     */
    private boolean canBack;

    @Override
    protected int createView() {
        return R.layout.tuiguandingzhi_main;
    }

    @Override
    protected void bindPresenter() {
        // Must run before initViews, since initViews sets the back arrow's visibility from
        // canBack.
        if(mActivity != null && mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null){
            canBack = mActivity.getIntent().getExtras().getBoolean("canBack", false);
        }
        mPresenter = new TuiguandingzhiPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        mAdditionalView.setBackgroundColor(getColorById(R.color.main_bg));

        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_back.setVisibility(View.INVISIBLE);
        top_title_name.setText("推广定制（1/2）");

        top_title_btn2.setText(getStringById(R.string.skip));
        top_title_btn2.setVisibility(View.VISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        llyAddProduct = (LinearLayout) findViewById(R.id.llyAddProduct);
        flyProduct = (FrameLayout) findViewById(R.id.flyProduct);
        lvProduct = (ListView) findViewById(R.id.lvProduct);
        tvHit = (TextView) findViewById(R.id.tvHit);
        btnNext = (Button) findViewById(R.id.btnNext);

        lvProduct.setOnItemClickListener(this);

        llyAddProduct.setOnClickListener(mOnSingleClickListener);
        btnNext.setOnClickListener(mOnSingleClickListener);

        // Disabled at start; only the non-empty branch of showProducts enables it.
        btnNext.setEnabled(false);

        if(canBack){
            top_title_back.setVisibility(View.VISIBLE);
        }else {
            top_title_back.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initVariables() {
        mList = new ArrayList<>();
        mAdapter = new ProductAdapter(mActivity, mList);

        lvProduct.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingView();
        mPresenter.getData();
    }

    /**
     * 展示产品列表
     * @param products
     */
    @Override
    public void showProducts(List<ProductEntity> products) {
        // The hint is hidden on every result and shown again only when products exist.
        tvHit.setVisibility(View.GONE);
        // Null and empty results are both shown as an empty list in the normal view, not as an
        // error. Neither branch touches the Skip or Next buttons.
        if(products == null){
            mList.clear();
            mAdapter.notifyDataSetChanged();

            showNormalView();

        }else if(products.size() == 0){
            mList.clear();
            mAdapter.notifyDataSetChanged();

            showNormalView();

        }else {
            mList.clear();
            mList.addAll(products);
            mAdapter.notifyDataSetChanged();

            // Once products exist, Skip is hidden, so Next becomes the only way forward from this
            // screen.
            top_title_btn2.setVisibility(View.INVISIBLE);
            btnNext.setEnabled(true);
            tvHit.setVisibility(View.VISIBLE);

            showNormalView();
        }
    }

    /**
     * 点击“再试一次”按钮时调用该方法
     */
    @Override
    public void reload() {
        showLoadingView();
        mPresenter.getData();
    }

    @Subscribe
    public void addProductEvent(AddEditProductEvent event){
        // Only a RESULT_OK add or edit triggers a reload, which refetches the whole list from the
        // presenter.
        if(event.getResultCode() == Activity.RESULT_OK){
            reload();
        }
    }

    @Subscribe
    public void onChangeTagsEvent(ChangeTagsEvent event){
        if(event != null){
            // Closes this step only for a tag event raised by the btnBegin view; tag events from
            // other views are ignored here.
            if(event.getClickedViewId() == R.id.btnBegin){
                finish(Activity.RESULT_OK);
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        switch (v.getId()){
            case R.id.top_title_btn2:
                // Skip logs an analytics event and then opens the same next screen as btnNext.
                MobclickAgent.onEvent(mActivity, "ttt_ydtg");
                HotTagFragmentActivity.start(mActivity, true);
                break;

            case R.id.llyAddProduct:
                // The limit is checked against the currently loaded list. Example: with five
                // products shown, tapping Add shows the toast and opens nothing.
                if(mList.size() >= 5){
                    showToast("最多添加5个产品");
                }else {
                    // Opened with no product id for a new product, while item taps pass the tapped
                    // product's id.
                    AddProductActivity.start(mActivity,null);
                }
                break;

            case R.id.btnNext:
                HotTagFragmentActivity.start(mActivity, true);
                break;
        }
    }

    /**
     * listView item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳到产品详情页面，进行编辑操作
        int headCount = lvProduct.getHeaderViewsCount();
        JLog.d(TAG, "position:" + position + ", headCount:" + headCount);
        // ListView positions count header views. Example: with one header, position 3 becomes
        // index 2. The range check ignores taps on headers or anything past the list.
        position -= headCount;
        if(position >= 0 && position < mList.size()){
            ProductEntity entity = mList.get(position);
            AddProductActivity.start(mActivity, entity.getPid());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the screen cannot be left with it when
            // canBack is false. Other keys, and back when allowed, go to super.
            if(!canBack){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context, boolean canBack){
        Intent intent = new Intent(context, TuiguandingzhiActivity.class);
        // Always written, so the extra is present for bindPresenter to read on launch.
        intent.putExtra("canBack", canBack);
        context.startActivity(intent);
    }
}
