/*
 * Abstract receiver that, on a providers-changed broadcast, reads whether GPS is enabled and
 * passes the result to the subclass's onGpsChanged.
 */
package com.alvolix.ttt.module.region.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.sylerex.jlibrary.common.JLog;

public abstract class GpsStatusReceiver extends BroadcastReceiver {
    private final String TAG = "GpsStatusReceiver";

    private Context mContext;

    public GpsStatusReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {

            // The lookup uses the context given to the constructor, not the one delivered with the
            // broadcast.
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            boolean isOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            JLog.d(TAG, "onReceive GPS changed broadcast, isOn:" + isOn);
            onGpsChanged(isOn);

        }
    }

    /**
     * Called on any provider change, so the same value can arrive several times in a row.
     */
    public abstract void onGpsChanged(boolean isOpened);
}
