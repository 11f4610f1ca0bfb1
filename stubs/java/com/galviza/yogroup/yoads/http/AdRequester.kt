// Stand-in for the yoads ad SDK (an ad service that is not served here): its ad server client.
// requestAds answers "no fill" once, on the main thread; the reports go nowhere.
package com.galviza.yogroup.yoads.http

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galviza.yogroup.yoads.core.YoAdListener
import com.galviza.yogroup.yoads.support.LogUtils

class AdRequester {
    companion object {
        fun requestAds(ctx: Context, channel: String?, adType: Int, cb: HttpCallback) {
            LogUtils.d("yoads stand-in: no fill, channel:$channel, adType:$adType")
            Handler(Looper.getMainLooper()).post {
                cb.onHttpResult(YoAdListener.errorCode, null, null)
            }
        }

        fun postLoaded(ctx: Context, channel: String?, adType: Int, flag: Int, adName: String?, cb: HttpCallback?) {
            LogUtils.d("yoads stand-in: loaded $adName")
        }

        fun postClick(ctx: Context, channel: String?, adType: Int, flag: Int, adName: String?, cb: HttpCallback?) {
            LogUtils.d("yoads stand-in: click $adName")
        }

        fun postImpression(ctx: Context, channel: String?, adType: Int, flag: Int, adName: String?, cb: HttpCallback?) {
            LogUtils.d("yoads stand-in: impression $adName")
        }
    }
}
