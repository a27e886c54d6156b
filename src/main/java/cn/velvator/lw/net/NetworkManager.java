/*
 * Tracks the device's connectivity as one of three states (none, mobile, Wi-Fi) and tells
 * registered observers when it changes. The holder class builds a single instance lazily on the
 * first getInstance call, and that instance reads the current state through the application
 * context. Code in the same package must call notifyNetworkChange after connectivity changes. That
 * call re-reads the state and compares it with the cached one; only when they differ does it
 * notify every observer of the old and new states and then replace the cache.
 */
package cn.velvator.lw.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.velvator.lw.LwApplication;

public class NetworkManager {

    private Observable<Observer> mObservable;
    /**
     * Cached state, replaced only in notifyNetworkChange, so it reflects the last time that method
     * ran rather than the live connection.
     */
    private NetworkState mCurrentNetworkState;

    public static NetworkManager getInstance() {
        return NetworkManager.InstanceContext.instanceObject;
    }

    private NetworkManager() {
        mObservable = new Observable<>();
        // Runs once, during the holder's class initialisation, so LwApplication.getContext() must
        // already return a context by the first getInstance call.
        mCurrentNetworkState = getNetworkState();
    }

    public interface Observer {
        public void onNetworkChange(NetworkState oldNet,  NetworkState newNet);
    }

    public class NetworkState {
        static final int NETWORK_NONE = -1;
        static final int NETWORK_MOBILE = 0;
        static final int NETWORK_WIFI = 1;
        private int mNetworkState = NETWORK_NONE;

        public NetworkState(int networkState) {
            mNetworkState = networkState;
        }

        public void setNetworkState(int networkState) {
            mNetworkState = networkState;
        }

        public boolean isNetworkAvailable() {
            return mNetworkState != NETWORK_NONE;
        }

        public boolean isNetworkInWifi() {
            return mNetworkState == NETWORK_WIFI;
        }

        public boolean isNetworkInMobile() {
            return mNetworkState == NETWORK_MOBILE;
        }

        /**
         * Two states are equal when their codes match, so a fresh object with the same code counts
         * as no change in notifyNetworkChange; hashCode returns the code to stay consistent with
         * this.
         */
        public boolean equals(Object obj) {
            if (obj instanceof NetworkManager.NetworkState) {
                return mNetworkState == ((NetworkManager.NetworkState) obj).mNetworkState;
            }
            return false;
        }

        public int hashCode() {
            return mNetworkState;
        }
    }

    /**
     * Holder class: the JVM initialises it, and so builds the instance, only on first access, and
     * class initialisation runs once even across threads.
     */
    private static class InstanceContext {
        private static final NetworkManager instanceObject = new NetworkManager();
    }

    void notifyNetworkChange() {
        final NetworkState oldNetworkState = mCurrentNetworkState;
        final NetworkState newNetworkState =  getNetworkState();
        if (!mCurrentNetworkState.equals(newNetworkState)) {
            mObservable.notifyObservers(new Observable.Notification<NetworkManager.Observer>() {
                public void onNotify(NetworkManager.Observer observer, Object... parameters) {
                    observer.onNetworkChange(oldNetworkState, newNetworkState);
                }
            });
            // The cache is updated after the observers run, so an observer calling
            // getCurrentNetworkState inside onNetworkChange still gets the old state.
            mCurrentNetworkState = newNetworkState;
        }
    }

    public Observable<NetworkManager.Observer> getObservable() {
        return mObservable;
    }

    public NetworkState getCurrentNetworkState() {
        return mCurrentNetworkState;
    }

    private NetworkState getNetworkState()
    {
        ConnectivityManager cm = (ConnectivityManager)LwApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which falls through to NETWORK_NONE below.
        NetworkInfo activeNetwork =  cm.getActiveNetworkInfo();
        int networkState = NetworkState.NETWORK_NONE;
        if ((activeNetwork != null) && (activeNetwork.isConnected())) {
            // A connected type other than Wi-Fi or mobile stays NETWORK_NONE: unavailable.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                networkState = NetworkState.NETWORK_WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkState = NetworkState.NETWORK_MOBILE;

            }
        }
        return new NetworkState(networkState);
    }

}
