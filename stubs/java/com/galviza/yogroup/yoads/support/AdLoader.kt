// Stand-in for the yoads ad SDK's start-up loader: the stand-in ad service serves no ads, so
// there is nothing to pre-load.
package com.galviza.yogroup.yoads.support

object AdLoader {
    @JvmStatic
    fun start() {
        LogUtils.d("yoads stand-in: no ads to pre-load")
    }
}
