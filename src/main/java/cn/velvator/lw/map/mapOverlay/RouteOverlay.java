/*
 * Draws one route on an AMap. The constructor converts the search path and its two end points from
 * LatLonPoint to map LatLng. addToMap draws a polyline and a start and end marker, and
 * removeFromMap or removeStartMarker take them off again. The map objects that addToMap returns
 * are kept, so removal works on exactly those objects. zoomToSpan reads only the stored points, so
 * it works whether or not the route has been drawn.
 */
package cn.velvator.lw.map.mapOverlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层：路径画成一条折线，起点、终点各一个标记
 */
public class RouteOverlay {

    private final AMap aMap;
    /**
     * Path points in the order given; both addToMap and zoomToSpan read them.
     */
    private final List<LatLng> points = new ArrayList<>();
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final int color;
    private final int startIcon;
    private final int endIcon;
    /**
     * These are null until addToMap runs and null again after removal, which is why each remove
     * step checks for null first.
     */
    private Polyline polyline;
    private Marker startMarker;
    private Marker endMarker;

    RouteOverlay(AMap aMap, List<LatLonPoint> path, LatLonPoint start, LatLonPoint end, int color, int startIcon, int endIcon) {
        this.aMap = aMap;
        for (LatLonPoint p : path) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        this.startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        this.endPoint = new LatLng(end.getLatitude(), end.getLongitude());
        this.color = color;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    public void addToMap() {
        // The polyline takes the overlay's color. An empty path still gets both markers.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(18));
        startMarker = aMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(startIcon)));
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(endIcon)));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        removeStartMarker();
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    public void removeStartMarker() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
    }

    /**
     * 移动镜头，使整条路线都在屏幕内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(startPoint).include(endPoint);
        for (LatLng p : points) {
            bounds.include(p);
        }
        // The bounds cover the start, the end and every path point, so an empty path still frames
        // the two ends. The 100 is the padding in pixels kept around the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }
}
