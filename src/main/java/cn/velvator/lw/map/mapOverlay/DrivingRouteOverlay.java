/*
 * Draws a driving route by passing the path's polyline, the start and end points, a line color and
 * two icon resources up to RouteOverlay.
 */
package cn.velvator.lw.map.mapOverlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * 驾车路线图层；途经点已在路径之中
 */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints, int color, int startIcon, int endIcon) {
        // getPolyline returns the points of the whole driving path, so any stops the path passes
        // through are drawn as part of that single line.
        super(aMap, path.getPolyline(), start, end, color, startIcon, endIcon);
    }
}
