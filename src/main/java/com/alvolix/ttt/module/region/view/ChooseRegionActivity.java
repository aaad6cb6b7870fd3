/*
 * Shows a city picker: a header with the located city and a grid of hot cities sits above a
 * pinned-section list of all cities, with a side letter index and a search box that filters the
 * list. The presenter loads data and returns it through onGetLocalComplete, showHotCity and
 * showAllCity, which fill the views. Setup depends on order: createView inflates headView before
 * initViews reads it, and initViews binds tvRegion before initVariables sizes it. A GPS receiver
 * re-runs location whenever providers change. Picking a city sends it two ways: as a
 * ChooseRegionEvent on RxBus2 and as the "region" extra of a RESULT_OK intent, then closes the
 * screen.
 */
package com.alvolix.ttt.module.region.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.ActivityUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.BladeView;
import com.alvolix.ttt.common.views.PinnedSectionListView;
import com.alvolix.ttt.common.views.RegionContainer;
import com.alvolix.ttt.module.region.ChooseRegion;
import com.alvolix.ttt.module.region.adapter.RegionAdapter;
import com.alvolix.ttt.module.region.helper.GpsStatusReceiver;
import com.alvolix.ttt.module.region.model.ChooseRegionEvent;
import com.alvolix.ttt.module.region.model.RegionEntity;
import com.alvolix.ttt.module.region.presenter.ChooseRegionPresenter;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.interfaces.OnSingleClickListener;
import com.sylerex.jlibrary.utils.DisplayUtils;
import com.sylerex.jrxbus2.RxBus2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class ChooseRegionActivity extends TTTActivity<ChooseRegion.Presenter> implements ChooseRegion.View<ChooseRegion.Presenter>, AdapterView.OnItemClickListener {
    private final String TAG = "ChooseRegionActivity";

    /**
     * Matched in onRequestPermissionsResult to tell this screen's location permission request
     * apart from others.
     */
    private final int REQUEST_CODE_CHECK_ACCESS_COARSE_LOCATION = 8;

    /**
     * Number of hot-city cells per row; it also sets how many margins are subtracted when
     * regionWidth is computed.
     */
    private final int regionColumn = 3;
    private int regionWidth = 0;

    private LayoutInflater mInflater;

    private View top_title, headView;
    private Button top_title_back, top_title_btn2;
    private TextView top_title_name, tvRegion;
    private LinearLayout llySearch, llyHotCity;
    private EditText etSearch;
    private RegionContainer regionContainer;
    private BladeView bvIndex;
    private PinnedSectionListView plvRegion;

    /**
     * The same list instance is handed to mAdapter, so it is changed in place and never
     * reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<RegionEntity> mList;
    private RegionAdapter mAdapter;

    private ChooseRegion.Presenter mPresenter;

    private GpsStatusReceiver gpsStatusReceiver;

    @Override
    protected int createView() {
        mInflater = LayoutInflater.from(mActivity);

        // Inflated here because initViews reads tvRegion, llyHotCity and regionContainer from it
        // and adds it to plvRegion as a list header.
        headView = mInflater.inflate(R.layout.choose_region_head, null);

        return R.layout.choose_region_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new ChooseRegionPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);

        top_title.setBackgroundColor(getColorById(R.color.colorPrimary));

        top_title_name.setText("选择城市");
        top_title_btn2.setText("");
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setBackgroundResource(R.mipmap.ic_dw_delete);


        top_title_back.setOnClickListener(mOnSingleClickListener);

        top_title_btn2.setOnClickListener(mOnSingleClickListener);


        llySearch = (LinearLayout) findViewById(R.id.llySearch);
        etSearch = (EditText) findViewById(R.id.etSearch);


        llySearch.setOnClickListener(mOnSingleClickListener);


        tvRegion = (TextView) headView.findViewById(R.id.tvRegion);
        llyHotCity = (LinearLayout) headView.findViewById(R.id.llyHotCity);
        regionContainer = (RegionContainer) headView.findViewById(R.id.regionContainer);


        bvIndex = (BladeView) findViewById(R.id.bvIndex);
        plvRegion = (PinnedSectionListView) findViewById(R.id.plvRegion);

        plvRegion.addHeaderView(headView);
        plvRegion.setOnItemClickListener(this);

        tvRegion.setOnClickListener(mOnSingleClickListener);

        // Any non-empty text hides the hot cities and searches on the trimmed text; empty text
        // shows them again and searches with "". A query of only spaces still hides the hot cities
        // but sends "".
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString().length() > 0) {
                    llyHotCity.setVisibility(View.GONE);

                    mPresenter.showCity(s.toString().trim());
                } else {
                    llyHotCity.setVisibility(View.VISIBLE);

                    mPresenter.showCity("");
                }
            }
        });

        // "#" scrolls to position 0, the header view. Any other letter scrolls to the first
        // section title row whose packet equals that letter. The +1 skips the header, because list
        // positions count it and mList does not. If no title matches, the list does not move.
        bvIndex.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                if (!s.equals("#")) {
                    int index = -1;
                    for (int i = 0; i < mList.size(); i++) {
                        RegionEntity region = mList.get(i);

                        // 1 marks a section title row
                        if (region.getPinned() == 1) {

                            if (region.getPacket().equals(s)) {
                                index = i;
                                break;
                            }
                        }
                    }

                    if (index != -1) {
                        plvRegion.setSelection(index + 1);
                    }
                } else {
                    plvRegion.setSelection(0);
                }
            }
        });
    }

    @Override
    protected void initVariables() {
        int margin = DisplayUtils.dip2px(mActivity, 16);

        // Leaves room for the margins between and around the columns and splits the rest evenly.
        // With a 1080px window and 3px per dp, margin is 48, so (1080 - 48 * 5) / 3 = 280px per
        // cell.
        regionWidth = (DisplayUtils.getWindowWidth(mActivity) - margin * (regionColumn + 2)) / regionColumn;

        // The located-city label gets the same width as the hot-city cells, so they line up.
        tvRegion.getLayoutParams().width = regionWidth;


        mList = new ArrayList<>();

        mAdapter = new RegionAdapter(mActivity, mList);

        // Each provider change re-runs getLocal, which also checks the permission again. The
        // receiver is unregistered in onDestroy.
        gpsStatusReceiver = new GpsStatusReceiver(mActivity) {
            @Override
            public void onGpsChanged(boolean openStatus) {
                ChooseRegionActivity.this.getLocal();
            }
        };

        IntentFilter gpsIntentFilter = new IntentFilter();
        gpsIntentFilter.addAction("android.location.PROVIDERS_CHANGED");
        registerReceiver(gpsStatusReceiver, gpsIntentFilter);
    }

    @Override
    protected void initData() {
        plvRegion.setAdapter(mAdapter);

        // The three requests do not depend on each other. showCity(null) asks for the unfiltered
        // city list on first load.
        getLocal();

        mPresenter.showHotCity();

        mPresenter.showCity(null);
    }

    /**
     * 选择城市
     */
    private void selectionRegion(RegionEntity region) {
        JLog.d(TAG, region.toString());

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);

        intent.putExtras(bundle);

        ChooseRegionEvent regionEvent = new ChooseRegionEvent();
        regionEvent.setResultCode(Activity.RESULT_OK);
        regionEvent.setRegion(region);

        RxBus2.getInstance().post(regionEvent);

        finish(Activity.RESULT_OK, intent);
    }


    /**
     * 定位
     */
    private void getLocal() {
        tvRegion.setText(getStringById(R.string.getting_location_city));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_CHECK_ACCESS_COARSE_LOCATION);
                return;
            }
        }

        mPresenter.getLocal();
    }

    @Override
    public void onGetLocalComplete(final List<RegionEntity> regionList) {
        tvRegion.setVisibility(View.VISIBLE);

        if (regionList == null || regionList.size() == 0) {
            tvRegion.setText("定位失败");
            return;
        }

        tvRegion.setText(regionList.get(0).getName());

        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionRegion(regionList.get(0));
            }
        });
    }

    @Override
    public void showHotCity(final List<RegionEntity> hotCityList) {
        if (hotCityList == null || hotCityList.size() == 0) {
            llyHotCity.setVisibility(View.GONE);
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        llyHotCity.setVisibility(View.VISIBLE);

        regionContainer.removeAllViews();

        for (int i = 0; i < hotCityList.size(); i++) {
            final RegionEntity entity = hotCityList.get(i);

            View child = mInflater.inflate(R.layout.choose_region_hot_item, null);

            TextView tv = (TextView) child.findViewById(R.id.tvRegion);

            // Each cell is set to regionWidth, so regionColumn cells fill one row.
            LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            childParams.width = regionWidth;
            tv.setLayoutParams(childParams);

            // Each cell shows the alias but selects the full entity captured in the click
            // listener.
            tv.setTag(entity);
            tv.setText(entity.getAlias());
            tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    selectionRegion(entity);
                }
            });

            regionContainer.addView(child, params);
        }
    }

    @Override
    public void showAllCity(List<RegionEntity> cityList) {
        // A null list leaves the list empty rather than keeping stale rows.
        mList.clear();

        if (cityList != null) {
            mList.addAll(cityList);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean onBackKeyClicked(int resultCode) {
        finish(resultCode);
        ActivityUtils.fadeOutToBottom(mActivity);
        return true;
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        switch (v.getId()) {
            case R.id.llySearch:
                etSearch.requestFocus();

                Utils.showInput(mActivity, etSearch);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headCount = plvRegion.getHeaderViewsCount();

        JLog.d(TAG, "position:" + position + ", headCount:" + headCount);

        // Converts the list position to an mList index. With one header, position 1 becomes index
        // 0. Tapping the header gives -1, which the range check then drops.
        position -= headCount;

        if (position < 0 || position >= mList.size()) return;


        RegionEntity entity = mList.get(position);

        // section title rows are not selectable
        if (entity.getPinned() == 1) return;


        selectionRegion(mList.get(position));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CHECK_ACCESS_COARSE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPresenter.getLocal();
                    return;
                } else {
                    onGetLocalComplete(null);
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, for example if
        // initVariables never ran. The exception is caught so that super.onDestroy still runs.
        try {
            unregisterReceiver(gpsStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * No result reaches the caller this way; the choice arrives only through the RxBus2 event.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseRegionActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseRegionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
