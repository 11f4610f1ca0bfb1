/*
 * Reports the device's network class as a NetworkState name, and separately whether any network is
 * available. getNetTypeName stores the first name it works out in the shared mNetName through
 * setNetworkName. Later calls return that stored name without asking the system again, so a
 * changed connection is not seen unless setNetworkName is called with a new value. Wi-Fi is
 * checked before mobile, and a mobile connection is classed by the active network's subtype.
 */
package com.solderio.vweather.ads

import android.content.Context
import android.text.TextUtils
import com.galviza.yogroup.yoads.support.NetworkState as NetworkType

class NetworkUtils {
    companion object {
        private var mNetName: String? = null

        /**
         * set network info
         */
        fun setNetworkName(net: String?) {
            // A null argument stores the 2G name rather than clearing the stored name, so
            // afterwards the stored name stays non-empty.
            if (net == null) {
                mNetName = NetworkType.NET_2G.netName
                return
            }
            mNetName = net
        }

        /**
         * 获取当前网络类型的名称
         */
        fun getNetTypeName(context: Context): String {
            // Any stored name short-circuits the system lookup. For example, after Wi-Fi has once
            // been detected, this keeps returning the Wi-Fi name even after the phone moves to
            // LTE.
            if (!TextUtils.isEmpty(mNetName)) {
                return mNetName ?: NetworkType.NET_2G.netName
            }
            var netWorkType: NetworkType = NetworkType.UNAVAILABLE
            try {
                val cm =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
                val activeNetInfo: android.net.NetworkInfo? = cm.activeNetworkInfo
                // This result is not stored, so the next call queries the system again.
                if (activeNetInfo == null || !activeNetInfo.isAvailable) {
                    return NetworkType.UNAVAILABLE.netName
                }
                val wifiInfo =
                    cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI)
                // Connecting counts as well as connected. Because this runs before the mobile
                // check, Wi-Fi still connecting while LTE is the active network reports the Wi-Fi
                // name.
                if (wifiInfo?.state == android.net.NetworkInfo.State.CONNECTED ||
                    wifiInfo?.state == android.net.NetworkInfo.State.CONNECTING
                ) {
                    setNetworkName(NetworkType.WIFI.netName)
                    return NetworkType.WIFI.netName
                }
                val networkInfo = cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE)
                // If neither Wi-Fi nor mobile is connected or connecting, for example on another
                // transport, control falls through to UNAVAILABLE, and that result is not stored.
                if (android.net.NetworkInfo.State.CONNECTED == networkInfo?.state ||
                    android.net.NetworkInfo.State.CONNECTING == networkInfo?.state
                ) {
                    // The class is taken from the active network's subtype. Subtypes not listed
                    // here, such as a newer generation, map to the newest one listed, 4G.
                    when (activeNetInfo.subtype) {
                        android.telephony.TelephonyManager.NETWORK_TYPE_GPRS,
                        android.telephony.TelephonyManager.NETWORK_TYPE_EDGE,
                        android.telephony.TelephonyManager.NETWORK_TYPE_CDMA,
                        android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT,
                        android.telephony.TelephonyManager.NETWORK_TYPE_IDEN,
                        android.telephony.TelephonyManager.NETWORK_TYPE_GSM -> netWorkType =
                            NetworkType.NET_2G

                        android.telephony.TelephonyManager.NETWORK_TYPE_UMTS,
                        android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0,
                        android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A,
                        android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA,
                        android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA,
                        android.telephony.TelephonyManager.NETWORK_TYPE_HSPA,
                        android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B,
                        android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD,
                        android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP,
                        android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA -> netWorkType =
                            NetworkType.NET_3G

                        android.telephony.TelephonyManager.NETWORK_TYPE_LTE,
                        android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN -> netWorkType =
                            NetworkType.NET_4G

                        else -> netWorkType =
                            NetworkType.NET_4G
                    }
                    // Only results from the Wi-Fi and mobile branches are stored.
                    setNetworkName(netWorkType.netName)
                    return netWorkType.netName
                }
            } catch (e: Exception) {
                // Any exception from the system calls is printed, and the method then returns
                // UNAVAILABLE without storing it.
                e.printStackTrace()
            }
            return NetworkType.UNAVAILABLE.netName
        }

        /**
         * 检测当前是否有网络连接
         *
         * @return true 有网连接, false 无法识别的无网连接
         */
        fun isNetworkAvailable(context: Context?): Boolean {
            // Unlike getNetTypeName, this ignores the stored name and asks the system on every
            // call. It returns true only when an active network exists and reports itself
            // available.
            if (context == null) {
                return false
            }

            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理
            val connectivity =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            // 网络可用
            // 获取手机的连接服务管理器，这里是连接管理器类
            return connectivity != null &&
                    connectivity.activeNetworkInfo?.isAvailable ?: false
        }
    }


}
