/*
 * Asks the ConnectivityManager for the active network and reduces its state to one int.
 */
package org.peldelin.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 0 = no connection, 1 = connected.
     */
    public static int getNetworkState(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which also yields 0.
        return info != null && info.isConnected() ? 1 : 0;
    }
}
