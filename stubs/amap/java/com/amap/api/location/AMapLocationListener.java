/*
 * STAND-IN for AMap's location callback (see AMapLocationClient); called on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
