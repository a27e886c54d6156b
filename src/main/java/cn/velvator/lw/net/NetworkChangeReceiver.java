package cn.velvator.lw.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the connectivity broadcast and has NetworkManager read the network again, so that its
 * observers are told of a change. LwApplication registers it as the app starts.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkManager.getInstance().notifyNetworkChange();
    }
}
