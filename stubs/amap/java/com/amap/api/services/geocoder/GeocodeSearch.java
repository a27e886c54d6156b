/*
 * STAND-IN for AMap's reverse geocoding (com.amap.api.services.geocoder), which only talks to
 * AMap's web service. The address of a point is that of the nearest place in the places file (see
 * Places): city, district and street address when the place lies within the query's radius, city
 * and district alone when it lies further away. Answers come on the main thread with code 1000.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class GeocodeSearch {

    /** Coordinates in AMap's system, the only kind the places file holds. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem nearest = null;
        float metres = Float.MAX_VALUE;
        for (PoiItem place : Places.all()) {
            float d = Places.distance(query.getPoint(), place.getLatLonPoint());
            if (d < metres) {
                nearest = place;
                metres = d;
            }
        }
        String address = nearest.getCityName() + nearest.getAdName()
                + (metres <= query.getRadius() ? nearest.getSnippet() : "");
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, Places.OK);
                }
            }
        });
    }
}
