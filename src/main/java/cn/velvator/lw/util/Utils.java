/*
 * Static helpers for network state, unit conversion, text setting, duration formatting and
 * dialing. The private constructor stops instances from being made.
 */
package cn.velvator.lw.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    private Utils() {
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static float dpToPixel(float dp) {
        // Uses the system display metrics, not a view's: at density 2, 10 dp gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static void setTextType(TextView textView, String text, Typeface typeface) {
        textView.setTypeface(typeface);
        textView.setText(text);
    }

    /**
     * A duration in milliseconds as whole days, for the rolling service-time figure.
     */
    public static long formatDuring(long millis) {
        // One day is 86,400,000 ms and the division truncates, so 90,000,000 ms gives 1.
        return millis / (24L * 60 * 60 * 1000);
    }

    /**
     * Minutes as "hours,minutes".
     */
    public static String change(long minutes) {
        // 125 gives 2,5; the minutes are not zero-padded.
        return minutes / 60 + "," + minutes % 60;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void setPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // This flag is needed when context is not an Activity. ACTION_DIAL opens the dialer
        // without placing the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
