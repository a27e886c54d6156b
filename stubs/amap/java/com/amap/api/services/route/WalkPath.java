/*
 * STAND-IN for AMap's walking route path (see RouteSearch and Path).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkPath extends Path {

    WalkPath(List<LatLonPoint> polyline) {
        super(polyline);
    }
}
