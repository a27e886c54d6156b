/*
 * STAND-IN for AMap's route path (see RouteSearch): its points in order and its length in metres.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.List;

public class Path {

    private final List<LatLonPoint> polyline;
    private final float distance;

    Path(List<LatLonPoint> polyline) {
        this.polyline = polyline;
        float metres = 0;
        for (int i = 1; i < polyline.size(); i++) {
            metres += Places.distance(polyline.get(i - 1), polyline.get(i));
        }
        this.distance = metres;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public float getDistance() {
        return distance;
    }
}
