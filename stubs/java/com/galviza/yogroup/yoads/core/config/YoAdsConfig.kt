// Stand-in for the yoads ad SDK's build config (the SDK is an ad service that is not served).
package com.galviza.yogroup.yoads.core.config

object YoAdsConfig {
    @JvmStatic
    fun isRelease(): Boolean = true
}
