// Stand-in for the yoads ad SDK's interstitial pool: the ad service is not served here, so nothing
// is pre-loaded and release has nothing to drop.
package com.galviza.yogroup.yoads.pool

object AdPool {
    fun release() {
    }
}
