/*
 * Checks that the NetworkManager singleton tells its observers about changes of network type only.
 * network sets the active network on the shadow ConnectivityManager, sends the connectivity
 * broadcast and drains the main looper, so the manager has reacted before the next step. name
 * reduces a state to wifi, mobile, ? or none, so that the transitions heard can be compared as one
 * list of strings.
 */
package cn.velvator.lw.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job 33: NetworkManager tells its observers when the network type changes, and only then. Each
 * change is made on the phone and announced by its connectivity broadcast to the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    /**
     * A type below zero means there is no active network at all. Otherwise a NetworkInfo of that
     * type is built, either connected or disconnected.
     */
    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling here makes each call finish
        // before it returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(NetworkManager.NetworkState s) {
        // Wi-Fi and mobile are checked before plain availability, so an available network of any
        // other type would read as ?.
        return s.isNetworkInWifi() ? "wifi" : s.isNetworkInMobile() ? "mobile" : s.isNetworkAvailable() ? "?" : "none";
    }

    @Test
    public void observersHearTypeChangesOnly() {
        NetworkManager manager = NetworkManager.getInstance();
        network(ConnectivityManager.TYPE_WIFI, true);
        List<String> heard = new ArrayList<>();
        // Each notification must arrive while the manager's current state still equals the old
        // state.
        NetworkManager.Observer observer = (oldNet, newNet) -> {
            assertEquals(oldNet, manager.getCurrentNetworkState());
            heard.add(name(oldNet) + ">" + name(newNet));
        };
        manager.getObservable().addObserver(observer);
        // The same observer is added twice, yet each change must produce only one entry.
        manager.getObservable().addObserver(observer);
        try {
            network(ConnectivityManager.TYPE_WIFI, true);        // still Wi-Fi: nothing
            network(ConnectivityManager.TYPE_MOBILE, true);
            network(ConnectivityManager.TYPE_WIFI, false);       // Wi-Fi not connected = none
            network(-1, false);                                  // no network at all: still none
            network(ConnectivityManager.TYPE_ETHERNET, true);    // neither Wi-Fi nor mobile: none
            network(ConnectivityManager.TYPE_WIFI, true);
            // Six broadcasts produce three changes. Wi-Fi to Wi-Fi, none to none, and none to
            // Ethernet (which reads as none) are all dropped.
            assertEquals(Arrays.asList("wifi>mobile", "mobile>none", "none>wifi"), heard);
            assertTrue(manager.getCurrentNetworkState().isNetworkInWifi());

            manager.getObservable().removeObserver(observer);
            // After removal, a change to none still updates the current state, but no observer
            // hears it.
            network(-1, false);
            assertEquals(3, heard.size());
            assertFalse(manager.getCurrentNetworkState().isNetworkAvailable());
        } finally {
            // Removing the observer in finally keeps it off the singleton even when an assertion
            // fails. When the test passes, this second removal finds nothing to remove.
            manager.getObservable().removeObserver(observer);
        }
    }
}
