// Stand-in for the yoads ad SDK's interstitial pool: it holds the pre-loaded views (none are
// served here) and drops them on release.
package com.galviza.yogroup.yoads.pool

import com.galviza.yogroup.yoads.model.YoAdPoolBean

object AdPool {
    private val pool = ArrayList<YoAdPoolBean>()

    @JvmStatic
    fun release() {
        pool.clear()
    }
}
