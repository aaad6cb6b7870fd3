/*
 * Loads hot-city and keyword-filtered city lists from the regions database on a background thread
 * and hands them to the view, and relays location results to it. Both loads call
 * RegionOperationHelper inside an RxJava map on the io scheduler and deliver on the Android main
 * thread. Any error reaches the view as a null list. initVariables has to run before getLocal,
 * because it creates the GetLocationPosition that getLocal starts and registers this presenter as
 * its listener.
 */
package com.alvolix.ttt.module.region.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.region.ChooseRegion;
import com.alvolix.ttt.module.region.helper.GetLocationPosition;
import com.alvolix.ttt.module.region.model.RegionEntity;
import com.alvolix.ttt.module.region.rdb.RegionOperationHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChooseRegionPresenter extends BasePresenterImpl implements ChooseRegion.Presenter,
        GetLocationPosition.OnGetLocationListener {
    /**
     * Returned by getRequestTag as this presenter's request tag.
     */
    private final String TAG = "ChooseRegionPresenter";
    private ChooseRegion.View mView;
    private GetLocationPosition getLocationPosition;

    public ChooseRegionPresenter(Context context, ChooseRegion.View<ChooseRegion.Presenter> view) {
        super(context);

        // The view is kept for every later callback; mContext, used by the other methods, is not
        // declared here and so comes from BasePresenterImpl.
        mView = Preconditions.checkNotNull(view, "ChooseRegion.View could not be null");
    }

    @Override
    public void initVariables() {
        // Until this runs getLocationPosition is null, so calling getLocal first would throw a
        // NullPointerException.
        getLocationPosition = new GetLocationPosition(mContext);
        getLocationPosition.setGetLocationListener(this);
    }

    @Override
    public void getLocal() {
        getLocationPosition.startGetLocalThread();
    }

    @Override
    public void showHotCity() {
        // The emitted empty string is only a trigger and is ignored; map runs the database read on
        // an io thread, and observeOn switches to the main thread before the view is touched.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Function<String, List<RegionEntity>>() {
            @Override
            public List<RegionEntity> apply(String s) throws Exception {
                return RegionOperationHelper.getHotCityList(mContext);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<RegionEntity>>() {
            @Override
            public void accept(List<RegionEntity> regionEntityList) throws Exception {
                mView.showHotCity(regionEntityList);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed read, including an exception while opening the database, reaches the
                // view as null rather than an empty list, so the view has to accept null.
                mView.showHotCity(null);
            }
        });
    }

    @Override
    public void showCity(final String key) {
        Observable.just("").subscribeOn(Schedulers.io()).map(new Function<String, List<RegionEntity>>() {
            @Override
            public List<RegionEntity> apply(String s) throws Exception {
                // Rows arrive sorted by packet then id, and the header pass below depends on that:
                // unsorted rows would give a repeated header for each separate run of one packet.
                List<RegionEntity> regionList = RegionOperationHelper.getAllCityList(mContext, key);

                // insert a pinned header entry before each new packet group
                List<RegionEntity> newRegionList = new ArrayList<RegionEntity>();
                String lastPacket = "";
                for (int i = 0; i < regionList.size(); i++) {
                    RegionEntity entity = regionList.get(i);
                    // Example: packets A, A, B give [header A, A1, A2, header B, B1].
                    if (!lastPacket.equals(entity.getPacket())) {
                        lastPacket = entity.getPacket();
                        RegionEntity newEntity = new RegionEntity();
                        // Header rows are marked by pinned = 1 and carry the packet as their name,
                        // alias and packet.
                        newEntity.setPinned(1);
                        newEntity.setAlias(lastPacket);
                        newEntity.setName(lastPacket);
                        newEntity.setPacket(lastPacket);
                        newRegionList.add(newEntity);
                    }

                    newRegionList.add(entity);

                }
                return newRegionList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<RegionEntity>>() {
            @Override
            public void accept(List<RegionEntity> regionEntityList) throws Exception {
                mView.showAllCity(regionEntityList);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors, including one thrown by the header loop, give the view null.
                mView.showAllCity(null);
            }
        });
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void onGetLocalComplete(List<RegionEntity> regionEntityList) {
        // Forwards the location result from GetLocationPosition to the view unchanged.
        mView.onGetLocalComplete(regionEntityList);
    }
}
