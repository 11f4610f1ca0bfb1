/*
 * Reports the connection type as one of the NetworkState names, and whether any network is usable.
 * getNetTypeName checks the active network, then Wi-Fi, then mobile, mapping the mobile subtype to
 * a generation. A Wi-Fi or mobile result is cached in a companion field. Later calls return that
 * cached name without querying again until setNetworkName replaces it. UNAVAILABLE is never
 * cached, so a failed lookup is retried on the next call.
 */
package com.galviza.yogroup.yoads.support

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.text.TextUtils

/**
 *
 * 获取网络类型
 *
 */
class NetworkUtils {

    companion object {
        /**
         * Shared by all callers. Null or empty means nothing is cached yet.
         */
        private var mNetName: String? = null

        fun setNetworkName(net: String?) {
            // A null argument stores "2G" instead of clearing the cache.
            mNetName = net ?: NetworkState.NET_2G.netName
        }

        fun getNetTypeName(context: Context): String {
            if (!TextUtils.isEmpty(mNetName)) {
                return mNetName ?: return NetworkState.NET_2G.netName
            }

            try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // No active network, or one that is not available, means no connection at all.
                if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable) {
                    return NetworkState.UNAVAILABLE.netName
                }

                val wifiNetworkInfo =
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                // Wi-Fi wins over mobile when both are up, and connecting counts the same as
                // connected.
                if (wifiNetworkInfo?.state == NetworkInfo.State.CONNECTED || wifiNetworkInfo?.state == NetworkInfo.State.CONNECTING) {
                    setNetworkName(NetworkState.WIFI.netName)
                    return NetworkState.WIFI.netName
                }

                val mobileNetworkInfo =
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                if (NetworkInfo.State.CONNECTED == mobileNetworkInfo?.state || NetworkInfo.State.CONNECTING == mobileNetworkInfo?.state) {
                    var state = NetworkState.UNAVAILABLE

                    // The generation comes from the active network's subtype. Any subtype not
                    // listed, such as a newer generation, counts as the newest one listed, 4G.
                    when (activeNetworkInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> state =
                            NetworkState.NET_2G

                        TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> state =
                            NetworkState.NET_3G

                        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> state =
                            NetworkState.NET_4G

                        else -> state = NetworkState.NET_4G
                    }
                    setNetworkName(state.netName)
                    return state.netName
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached on an exception, or when the active network is neither Wi-Fi nor mobile.
            return NetworkState.UNAVAILABLE.netName
        }

        /**
         * Ignores the cached name and asks the system each time. A null context gives false.
         */
        fun isNetworkAvailable(context: Context?): Boolean {
            if (null != context) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null) {
                    return networkInfo.isAvailable
                }
            }
            return false
        }
    }
}
