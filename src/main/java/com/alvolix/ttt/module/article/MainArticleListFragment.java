/*
 * Hosts the article tabs: a ViewPager of per-tag ChildArticleListFragment pages under a
 * ColorTrackTabLayout, plus a more-tags button and a search button. initDatas starts with a single
 * "推荐" tab whose tid is empty. getTagsData then fetches the tags through the Retrofit ApiStores
 * and refills tabList after that first tab. The adapter holds the same tabList, so clearing and
 * refilling it and then calling notifyDataSetChanged is how the pager learns of the new tags. A
 * ChangeTagsEvent posted on RxBus2 runs getTagsData again.
 */
package com.alvolix.ttt.module.article;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseFragment;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.andybase.retrofit.ApiStores;
import com.alvolix.ttt.andybase.retrofit.IBaseRetrofit;
import com.alvolix.ttt.module.article.m.TabListBean;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.personalise.model.ChangeTagsEvent;
import com.alvolix.ttt.module.personalise.view.TuiguandingzhiActivity;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class MainArticleListFragment extends IBaseFragment {
    @BindView(R.id.ViewArticleTitleTop)
    View ViewArticleTitleTop;
    @BindView(R.id.tablayout)
    ColorTrackTabLayout mTablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.addMoreBtn)
    View addMoreBtn;
    @BindView(R.id.btnSearch)
    Button btnSearch;
    FragmentAdapter mAdapter;
    protected ApiStores apiStores;

    /**
     * Shared with mAdapter, which reads it directly; initDatas and onSuccess both put the "推荐" tab
     * with an empty tid first.
     */
    List<TabListBean> tabList;

    @Override
    protected int getContentResId() {
        return R.layout.main_fragment_articlelist;
    }

    @Override
    protected void initViews() {
        // The top view is visible only on KitKat (API 19) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewArticleTitleTop.setVisibility(View.VISIBLE);
        } else {
            ViewArticleTitleTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers with RxBus2 so onChangeTagsEvent runs when a ChangeTagsEvent is posted.
        RxBus2.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.getInstance().unRegister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPageEnd in onPause, so the two analytics calls pair up.
        MobclickAgent.onPageStart("文章推广");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章推广");
    }

    @Subscribe
    public void onChangeTagsEvent(ChangeTagsEvent changeTagsEvent) {
        getTagsData();
    }

    @Override
    protected void initDatas() {
        apiStores = new IBaseRetrofit().get().create(ApiStores.class);
        tabList = new ArrayList<TabListBean>();
        TabListBean tabListBeen = new TabListBean();
        tabListBeen.setTname("推荐");
        tabListBeen.setTid("");
        tabList.add(tabListBeen);
        // The adapter gets tabList itself, not a copy, so later edits to this list change what it
        // pages over.
        mAdapter = new FragmentAdapter(mActivity, getChildFragmentManager(), tabList);
        mViewpager.setAdapter(mAdapter);
        mTablayout.setTabPaddingLeftAndRight(20, 20);
        mTablayout.setupWithViewPager(mViewpager);
        getTagsData();
    }

    public void getTagsData() {
        // Subscribes on the IO scheduler and observes on the main thread, because onSuccess
        // updates the adapter and tab views.
        apiStores.loadTagsPacket().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallBackObserver<List<TabListBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onSuccess(List<TabListBean> tabListBeanList) {
                // Rebuilds the list in place instead of replacing it, keeping mAdapter's reference
                // valid; a reply of tags A and B yields [推荐, A, B].
                tabList.clear();
                TabListBean tabListBeen = new TabListBean();
                tabListBeen.setTname("推荐");
                tabListBeen.setTid("");
                tabList.add(tabListBeen);
                tabList.addAll(tabListBeanList);
                mAdapter.notifyDataSetChanged();
                // The tabs are then recreated from tabList in order, so tab i carries the title of
                // page i.
                mTablayout.removeAllTabs();
                for (int i = 0; i < tabList.size(); i++) {
                    mTablayout.addTab(mTablayout.newTab().setText(tabList.get(i).getTname()));
                }
            }

            @Override
            public void onNeedLogin() {
                LoginActivity.start(mActivity, null);
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }

    @Override
    protected void initEvents() {
        addMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TuiguandingzhiActivity.start(mActivity, true);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchArticleListActivity.startActivity(mActivity);
            }
        });
    }


    public class FragmentAdapter extends FragmentPagerAdapter {
        List<TabListBean> mTabListBean;

        public FragmentAdapter(Context context, FragmentManager fm, List<TabListBean> mTabListBean) {
            super(fm);
            this.mTabListBean = mTabListBean;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position's tag yet.
            return ChildArticleListFragment.newInstance(mTabListBean.get(position).getTid());
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mTabListBean == null ? 0 : mTabListBean.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabListBean.get(position).getTname();
        }

        /**
         * FragmentPagerAdapter builds each page's fragment tag from this id, so the empty tid of
         * the "推荐" tab maps to id 0.
         */
        @Override
        public long getItemId(int position) {
            // 页面按标签 id 区分：一个位置换了标签，就用那个标签的页面
            return mTabListBean.get(position).getTid().hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // 标签还在的页面移到它的新位置，不在了的页面换掉
            for (int i = 0; i < mTabListBean.size(); i++) {
                // Example: when tags [推荐, A, B] become [推荐, B], B's page returns 1 and A's page
                // gets POSITION_NONE.
                if (mTabListBean.get(i).getTid().equals(((ChildArticleListFragment) object).mLabelType)) {
                    return i;
                }
            }
            return POSITION_NONE;
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void presenerDetachView() {

    }

}
