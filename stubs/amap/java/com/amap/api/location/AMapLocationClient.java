/*
 * STAND-IN for AMap's location SDK (com.amap.api.location), whose client needs the phone's AMap
 * location service. This one reads the device's last known position from
 * android.location.LocationManager (GPS first, then network, as the option's mode says) and hands
 * it to the listener on the main thread, again every interval until stopLocation or onDestroy (or
 * after the first answer, for a one-fix option). Without a location permission the answer is error
 * code 12; with no position known, error code 13 with an errorInfo. The map library (3dmap) feeds
 * its own my-location layer from this client too, since the manifest declares APSService.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final int NO_PERMISSION = 12;
    private static final int NO_POSITION = 13;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            // a listener that stops the client in its callback gets no further fixes
            if (started && !option.onceLocation) {
                main.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        main.removeCallbacks(fix);
        main.post(fix);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return AMapLocation.failure(NO_PERMISSION, "缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : option.mode.providers) {
            Location last = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
            if (last != null) {
                return new AMapLocation(last);
            }
        }
        return AMapLocation.failure(NO_POSITION, "定位失败，GPS与网络定位均无可用位置");
    }

    private boolean granted(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
