/*
 * STAND-IN for AMap's driving route path (see RouteSearch and Path).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath extends Path {

    DrivePath(List<LatLonPoint> polyline) {
        super(polyline);
    }
}
