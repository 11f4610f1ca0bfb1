// Stand-in for the yoads ad SDK's banner view: the ad service is not served here, so it
// shows nothing.
package com.galviza.yogroup.yoads.core;

import android.content.Context;
import android.widget.FrameLayout;

public class YoAdView extends FrameLayout {

    public interface onYoAdViewListener {
        void onAdLoaded();

        void onAdFailed(int errorCode);
    }

    public YoAdView(Context context) {
        super(context);
    }
}
