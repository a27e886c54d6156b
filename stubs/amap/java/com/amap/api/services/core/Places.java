/*
 * STAND-IN for AMap's search web service behind com.amap.api.services (which only answers over
 * the internet): the places file the searches answer from (amap-places.json on the class path,
 * from stubs/amap/resources), distances between points, and the hand-over of every answer to the
 * main thread, as the real SDK's asynchronous searches do. 1000 is the success code.
 */
package com.amap.api.services.core;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    public static final int OK = 1000;
    private static List<PoiItem> all;

    private Places() {
    }

    /** Every place of the file, in its order. */
    public static synchronized List<PoiItem> all() {
        if (all == null) {
            try (InputStream in = Places.class.getResourceAsStream("/amap-places.json")) {
                if (in == null) {
                    throw new IOException("not on the class path");
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(bytes.toString("UTF-8"));
                List<PoiItem> places = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject p = array.getJSONObject(i);
                    places.add(new PoiItem(new LatLonPoint(p.getDouble("latitude"), p.getDouble("longitude")),
                            p.getString("title"), p.getString("address"), p.getString("city"), p.getString("district")));
                }
                all = Collections.unmodifiableList(places);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("amap-places.json", e);
            }
        }
        return all;
    }

    /** Metres along the earth's surface. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    /** Runs the answer on the main thread, after the caller's search call has returned. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
