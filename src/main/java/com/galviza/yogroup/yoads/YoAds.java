/*
 * Static entry point that forwards SDK setup, debug, teardown and lookup calls to
 * YoAdsCore.Companion and returns its results unchanged. The rest answer on their own:
 * getVersionName returns a fixed string, getNetType returns null, and addTestDevice and setNetType
 * ignore their arguments.
 */
package com.galviza.yogroup.yoads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;

import com.galviza.yogroup.yoads.core.YoAdsCore;

public class YoAds {
    public static final int CHANNEL_TYPE_OTHER = 0;
    public static final int CHANNEL_TYPE_GOOGLE = 1;


    @SuppressLint("public")
    public static void destroy(){
        YoAdsCore.Companion.destroy();
    }

    /**
     * 是否debug SDK
     * @param isDebug   是否调试
     */
    public static void debugSDK(boolean isDebug){
        YoAdsCore.Companion.debugSDK(isDebug);
    }

    public static void addTestDevice(String deviceId){

    }

    /**
     * 获取Application Context
     * @return  Application Context
     */
    public static Context getAppContext(){
        return YoAdsCore.Companion.getAppContext();
    }
    public static void initSDK(Context context, String yoAdsChannel){
        YoAdsCore.Companion.initSDK(context, yoAdsChannel);
    }

    @SuppressLint("public")
    public static String getVersionName(){
        return "2.0.0";
    }
    public static String getTestDevice(){
        return YoAdsCore.Companion.getTestDevice();
    }

    @Keep
    public static void setNetType(String netType){

    }

    @Keep
    public static String getNetType(Context context){
        return null;
    }


    /**
     * Returns the core's uid, not a separately stored channel string; AdLoader treats an empty
     * value here as no channel and skips loading.
     */
    public static String getYoAdsChannel(){
        return YoAdsCore.Companion.getUid();
    }

    public static int getYoAdsChannelType(){
        return YoAdsCore.Companion.getYoAdsChannelType();
    }

}
