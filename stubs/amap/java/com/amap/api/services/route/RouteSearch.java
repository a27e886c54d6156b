/*
 * STAND-IN for AMap's route planning (com.amap.api.services.route), which only talks to AMap's web
 * service. With no road data here, a route is the straight way from the start through any
 * pass-by points to the end, its distance measured along the earth's surface; route modes and
 * areas or roads to avoid change nothing. A walk longer than WALK_LIMIT answers 3003 (route too
 * long), as the real service does. Answers come on the main thread with code 1000 (see Places).
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /** Metres; a longer walk is refused with TOO_LONG. */
    static final float WALK_LIMIT = 100000;
    static final int TOO_LONG = 3003;

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedBy;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedByPoints == null ? Collections.<LatLonPoint>emptyList() : passedByPoints;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo way = query.fromAndTo;
        WalkPath path = new WalkPath(line(way, Collections.<LatLonPoint>emptyList()));
        final boolean tooLong = path.getDistance() > WALK_LIMIT;
        final WalkRouteResult result = tooLong ? null
                : new WalkRouteResult(way.from, way.to, Collections.singletonList(path));
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(result, tooLong ? TOO_LONG : Places.OK);
                }
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo way = query.fromAndTo;
        final DriveRouteResult result = new DriveRouteResult(way.from, way.to,
                Collections.singletonList(new DrivePath(line(way, query.passedBy))));
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, Places.OK);
                }
            }
        });
    }

    private static List<LatLonPoint> line(FromAndTo way, List<LatLonPoint> passedBy) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(way.from);
        points.addAll(passedBy);
        points.add(way.to);
        return points;
    }
}
