package com.solderio.vweather.ads;

import com.solderio.vweather.StartApplication;

/**
 * The keys the ad services know this app by: the channel for banners and native ads, the unit key
 * for interstitials. Both are the app's distribution channel.
 */
public class AdUnitProvider {

    public static String getChannel() {
        return StartApplication.channel;
    }

    public static String getUnitKey() {
        return StartApplication.channel;
    }
}
