package cn.velvator.lw.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import cn.velvator.lw.util.AppContext;

import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

/**
 * Test side of the backend stand-in: a fresh fleet per test, a signed-in user, and waiting for
 * answers that come back on the main looper.
 */
public final class Backend {

    public static final String OWNER = "13800000001";
    public static final String FIRST_VIN = "LVVDB11B0KD000001";

    private Backend() {
    }

    /** The stand-in with its seed state; ApiService is pointed at it before its first use. */
    public static BackendServer fresh() {
        BackendServer server = BackendServer.shared();
        server.reset();
        return server;
    }

    /** A session for the phone as login leaves it, with the car the home page would select. */
    public static void signIn(String phone, String vin) {
        SharedPreferences.Editor editor = AppContext.getInstance().getSharedPreferences().edit();
        editor.putString("access_token", BackendServer.shared().openSession(phone));
        editor.putString("PHONE", phone);
        editor.putString("VIN", vin);
        editor.commit();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
