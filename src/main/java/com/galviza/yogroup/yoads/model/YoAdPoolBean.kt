/*
 * Holds an interstitial view and its listener together in one mutable object. Either one may be
 * null.
 */
package com.galviza.yogroup.yoads.model

import com.galviza.yogroup.yoads.core.YoAdView
import com.galviza.yogroup.yoads.core.YoInterstitialView

class YoAdPoolBean(
    interView: YoInterstitialView?,adListener: YoAdView.onYoAdViewListener?
) {
    var mYoIntersView = interView
    var mYoIntersAdListener = adListener
}
