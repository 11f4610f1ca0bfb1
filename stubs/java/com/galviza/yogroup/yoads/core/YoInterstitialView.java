// Stand-in for the yoads ad SDK's full-screen interstitial view: the ad service is not served
// here, so it shows nothing.
package com.galviza.yogroup.yoads.core;

import android.content.Context;
import android.widget.FrameLayout;

public class YoInterstitialView extends FrameLayout {

    public YoInterstitialView(Context context) {
        super(context);
    }
}
