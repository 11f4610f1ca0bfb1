package com.solderio.vweather.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solderio.vweather.ui.manager.MainManager;

import org.peldelin.common.net.NetworkUtil;

/**
 * Registered by MainManager for CONNECTIVITY_ACTION; passes the new network state on to the main
 * screen. The package must be set, because MainManager drops broadcasts without it.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = NetworkUtil.getNetworkState(context);
        Intent update = new Intent(MainManager.ACTION_UI_MAIN);
        update.putExtra(MainManager.EXTRA_NETWORK_STATE, state);
        update.setPackage(context.getPackageName());
        context.sendBroadcast(update);
    }
}
