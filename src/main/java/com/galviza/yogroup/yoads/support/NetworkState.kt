/*
 * Network kinds, each carrying the text callers receive as netName.
 */
package com.galviza.yogroup.yoads.support

enum class NetworkState(var netName: String) {
    WIFI("WIFI"),
    NET_2G("2G"),
    NET_3G("3G"),
    NET_4G("4G"),
    UNAVAILABLE("UNAVAILABLE")
}
