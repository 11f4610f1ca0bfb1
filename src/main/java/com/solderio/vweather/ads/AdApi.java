package com.solderio.vweather.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.solderio.vweather.executor.TaskExecutor;
import com.solderio.vweather.ui.api.ApiManager;
import com.solderio.vweather.ui.api.entry.AdList;
import com.solderio.vweather.ui.api.entry.ReqBodyAd;
import com.solderio.vweather.ui.api.entry.ReqHead;
import com.solderio.vweather.ui.api.request.AdListRequest;

import org.peldelin.common.log.TagLogger;
import org.peldelin.http.HttpCallback;
import org.peldelin.http.HttpResponse;

import java.util.ArrayList;

/**
 * The ad slots' requests. Each request calls back exactly once, on the main thread: errorCode 0
 * with an AdConfig or an ArrayList of AdUnit, or a non-zero errorCode with a null result.
 */
public class AdApi {
    private static final String TAG = "AdApi";

    private static final int ERROR_NETWORK = -1;
    private static final int ERROR_DATA = -2;

    private static final String PLATFORM_ADMOB = "admob";
    private static final String PLATFORM_YOADS = "yoads";
    /** Load timeout of each platform, in seconds. */
    private static final long ADMOB_TIMEOUT = 5;
    private static final long YOADS_TIMEOUT = 5;

    public interface AdCallback {
        void onResult(int errorCode, Object result);
    }

    /**
     * The app has no config service (no request or URL for one), so every slot's config is the
     * app's own: enabled, of the asked type, admob first with yoads as the one fallback. It is
     * still delivered as an answer: once, later, on the main thread.
     */
    public static void requestAdConfig(Context context, String key, int location, int adType, AdCallback callback) {
        ArrayList<AdConfig.AdPlatform> platforms = new ArrayList<>();
        platforms.add(new AdConfig.AdPlatform(PLATFORM_ADMOB, ADMOB_TIMEOUT));
        platforms.add(new AdConfig.AdPlatform(PLATFORM_YOADS, YOADS_TIMEOUT));
        post(callback, 0, new AdConfig(true, adType, platforms));
    }

    /**
     * Asks the ad-list service for the units of location (sent as typeId). platform is the ad
     * platform the units are for; only admob (0) has units.
     */
    public static void requestAdUnits(Context context, String key, int location, int platform, final AdCallback callback) {
        ReqBodyAd body = new ReqBodyAd();
        body.packageName = DeviceUtils.getPackageName(context);
        body.channel = key;
        body.typeId = String.valueOf(location);
        AdList adList = new AdList();
        adList.reqHead = new ReqHead();
        adList.reqBody = body;

        final AdListRequest request = new AdListRequest(adList, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 200 || response.body() == null) {
                    TagLogger.error(TAG, "ad units request failed, code = " + response.code);
                    post(callback, ERROR_NETWORK, null);
                    return;
                }
                try {
                    AdUnitList units = new Gson().fromJson(response.body().string(), AdUnitList.class);
                    if (units == null || !"0".equals(units.Code)) {
                        post(callback, ERROR_DATA, null);
                    } else {
                        post(callback, 0, units.Data);
                    }
                } catch (Exception e) {
                    TagLogger.error(TAG, "ad units parse failed: " + e.getMessage());
                    post(callback, ERROR_DATA, null);
                }
            }
        });

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiManager.getInstance().sendRequest(request);
            }
        });
    }

    /**
     * The ad-list service's answer: Code "0" and the units in Data.
     */
    private static class AdUnitList {
        String Code;
        ArrayList<AdUnit> Data;
    }

    private static void post(final AdCallback callback, final int errorCode, final Object result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(errorCode, result);
            }
        });
    }
}
