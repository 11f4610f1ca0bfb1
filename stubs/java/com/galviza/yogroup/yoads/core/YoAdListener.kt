// Stand-in for the yoads ad SDK (an ad service that is not served here): the listener its loads
// report to. The stand-in serves no ads, so loads end in onAdLoadFailed.
package com.galviza.yogroup.yoads.core

interface YoAdListener {
    fun onAdLoadSuccess(adType: Int)

    fun onAdLoadFailed(adType: Int, errorCode: Int)

    fun onAdOpened(adType: Int)

    fun onAdClick(adType: Int)

    fun onAdClose(adType: Int)

    companion object {
        /** "No fill": the only failure the stand-in gives. */
        val errorCode: Int = 3
        val errorMessage: Int = 3
    }
}
