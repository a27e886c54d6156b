package cn.velvator.lw;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.velvator.lw.net.NetworkChangeReceiver;
import cn.velvator.lw.util.AppContext;
import cn.velvator.lw.util.GlideImageLoader;

import com.lzy.imagepicker.ImagePicker;

/**
 * The app: sets up the global preferences holder and the photo picker's image loader, hands
 * connectivity changes to NetworkManager, and keeps the last known device position.
 */
public class LwApplication extends Application {

    private static LwApplication instance;
    private static double locationLat;
    private static double locationLon;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getContext() {
        return instance;
    }

    public static void setLocation(double lat, double lon) {
        locationLat = lat;
        locationLon = lon;
    }

    public static double getLocationLat() {
        return locationLat;
    }

    public static double getLocationLon() {
        return locationLon;
    }
}
