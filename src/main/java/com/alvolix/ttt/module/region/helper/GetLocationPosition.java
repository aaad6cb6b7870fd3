/*
 * Finds the device's current city in the background and reports it to a listener on the main
 * thread. getBestLocal tries a provider chosen by criteria, then GPS, then network, then the most
 * accurate cached fix from any enabled provider, and each named attempt first posts a one-shot
 * update request through the Handler. A found location is reverse-geocoded to a locality name,
 * which is looked up in the regions database to build the list. A failure, an exception or an
 * empty result reaches the listener as null.
 */
package com.alvolix.ttt.module.region.helper;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.alvolix.ttt.module.region.model.RegionEntity;
import com.alvolix.ttt.module.region.rdb.RegionOperationHelper;
import com.sylerex.jlibrary.common.JLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取当前位置的工具
 * <p/>
 * <ul>
 * <li> 1> 在开始获取定位信息之前创建一个GetLocationPosition的实例，
 * 调用setGetLocationListener()方法设置{@link OnGetLocationListener}监听</li>
 *
 * <li> 2> 调用startGetLocalThread()开始获取当前定位信息 </li>
 *
 * <li> 3> 获取到定位信息后,会在 {@link OnGetLocationListener#onGetLocalComplete(List<RegionEntity>)}
 * 方法中回调。若获取失败，参数list值为null</li>
 * </ul>
 * <p/>
 * <b> 注意:最后需要将{@link OnGetLocationListener}对象设置为null，防止内存泄漏 </b>
 */
public class GetLocationPosition {
    private final String TAG = "GetLocationPosition";

    private Context mContext;

    /**
     * Created in the constructor with the no-argument Handler, so it is bound to the constructing
     * thread's Looper; that thread must have one, e.g. the main thread.
     */
    private Handler handler;
    private OnGetLocationListener onGetLocationListener;


    public GetLocationPosition(Context context) {
        mContext = context;
        initVariables();
    }

    /**
     * 初始化一些变量
     */
    public void initVariables() {
        handler = new Handler();
    }

    /**
     * 获取当前位置信息
     */
    public void startGetLocalThread() {
        // getBestLocal runs on an io thread and its result is delivered on the main thread; the
        // listener field is read at delivery time, so clearing it beforehand drops the result.
        Observable.just("").retry(2)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<RegionEntity>>() {
                    @Override
                    public List<RegionEntity> apply(String s) throws Exception {
                        return getBestLocal();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RegionEntity>>() {
                    @Override
                    public void accept(List<RegionEntity> regionList) throws Exception {
                        // A null list (no fix) and an empty list (geocoding or lookup found
                        // nothing) are both reported as null.
                        if (regionList != null && regionList.size() > 0) {
                            JLog.d(TAG, " Get local successful, region:" + regionList.toString());

                            if (onGetLocationListener != null) {
                                onGetLocationListener.onGetLocalComplete(regionList);
                            }
                        } else {
                            JLog.d(TAG, " get local failed.");
                            if (onGetLocationListener != null) {
                                onGetLocationListener.onGetLocalComplete(null);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception from getBestLocal, for example a SecurityException when
                        // location permission is missing, also ends as a null result.
                        JLog.e(TAG, " get local Exception e:" + throwable.getMessage());
                        if (onGetLocationListener != null) {
                            onGetLocationListener.onGetLocalComplete(null);
                        }
                    }
                });
    }

    /**
     * 获取位置信息,优先获取最好的位置信息
     *
     * @throws SecurityException
     */
    private List<RegionEntity> getBestLocal() throws SecurityException {
        // Returns null when no cached fix is found, otherwise whatever getRegions yields.
        Location location = null;
        List<RegionEntity> regionList = null;

        LocationManager locationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); //设置为高精度定位
        criteria.setAltitudeRequired(false); //设置是否要求海拔
        criteria.setBearingRequired(false); //设置是否要求方位
        criteria.setCostAllowed(false); //设置是否允许运营商收费
        criteria.setPowerRequirement(Criteria.POWER_LOW); //设置低耗电

        // The true argument limits the choice to enabled providers.
        String provider = locationManager.getBestProvider(criteria, true);
        // The request is posted and runs later, so the getLastKnownLocation call right after does
        // not wait for a new fix. An early call may find nothing cached. With every provider
        // disabled there is no best provider, and only the fallbacks below run.
        if (provider != null) {
            requestLocationUpdates(locationManager, provider);
            location = locationManager.getLastKnownLocation(provider);
        }

        if (location != null) {
            JLog.d(TAG, "get location by beset provider...");
            regionList = getRegions(location);
        } else {

            // Fallbacks run in a fixed order, GPS first and then network, and each returns as soon
            // as it has a cached fix.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocationUpdates(locationManager, LocationManager.GPS_PROVIDER);
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (location != null) {
                    JLog.d(TAG, "get location by GPS provider...");
                    return getRegions(location);
                }
            }

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                requestLocationUpdates(locationManager, LocationManager.NETWORK_PROVIDER);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (location != null) {
                    JLog.d(TAG, "get location by Network provider...");
                    return getRegions(location);
                }
            }

            // location is still null here, so the first cached fix is taken and then replaced by
            // any fix with a smaller accuracy value, i.e. a tighter radius in meters; e.g. a fix
            // at 500 m followed by one at 30 m ends with the 30 m fix.
            List<String> providers = locationManager.getProviders(true);
            String curProvider = "";

            for (String p : providers) {
                Location lastKnownLocation = locationManager.getLastKnownLocation(p);
                if (lastKnownLocation == null) {
                    continue;
                }

                if (location == null || lastKnownLocation.getAccuracy() < location.getAccuracy()) {
                    curProvider = p;
                    location = lastKnownLocation;
                }
            }

            if (location != null) {
                JLog.d(TAG, "get location by Network provider:" + curProvider);
                regionList = getRegions(location);
            } else {
                JLog.d(TAG, "location is null, get location failed.");
            }
        }

        return regionList;
    }

    private List<RegionEntity> getRegions(Location location) {
        List<RegionEntity> regionList = new ArrayList<>();

        // Reverse-geocodes to at most one address; an IOException, such as when the network is
        // unavailable, is only logged and leaves the list empty.
        Geocoder gc = new Geocoder(mContext.getApplicationContext());
        List<Address> addresses = null;

        try {
            addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
            JLog.e(TAG, "IOException e:" + e.getMessage());
        }

        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            JLog.d(TAG, "address:" + address.toString());
            // The address's locality, its city name, is what gets passed to the regions lookup.
            regionList = RegionOperationHelper.getAllCityList(mContext, address.getLocality());
        }

        return regionList;
    }

    /**
     * 请求位置监听
     *
     * @param locationManager
     * @param provider
     * @throws SecurityException
     */
    private void requestLocationUpdates(final LocationManager locationManager, final String provider) throws SecurityException {
        // A null looper argument makes requestSingleUpdate use the calling thread's Looper, which
        // io threads lack, so the call is posted to the handler's thread instead.
        handler.post(new Runnable() {
            @Override
            public void run() throws SecurityException {
                // A new listener is registered on each call; its callbacks do nothing, it only
                // makes the provider produce one fresh fix, after which it is removed.
                locationManager.requestSingleUpdate(provider, new LLocationListener(), null);
            }
        });
    }


    /**
     * Returns the listener currently set, or null.
     */
    public OnGetLocationListener getGetLocationListener() {
        return onGetLocationListener;
    }

    /**
     * Replaces any earlier listener; a result still in flight goes to whichever listener is set
     * when it arrives.
     */
    public void setGetLocationListener(OnGetLocationListener l) {
        this.onGetLocationListener = l;
    }

    /**
     * 获取当前定位信息的监听
     */
    public interface OnGetLocationListener {
        void onGetLocalComplete(List<RegionEntity> list);
    }

    /**
     * 内部定位监听
     */
    private static class LLocationListener implements LocationListener {

        /**
         * The class is static so a pending request holds no reference to the enclosing
         * GetLocationPosition instance.
         */
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
