/*
 * Shows the selected hour's description, the daily forecast and one native ad in a vertical layout
 * whose height is set explicitly to the sum of those parts plus an extra amount. init inflates the
 * layout and starts two ad loaders. Whichever loader callback delivers first inflates its ad view
 * into adLayout, and later deliveries are dropped because adLayout already has a child. The ad
 * becomes visible only through showAdIfReady, which needs the state listener to have reported a
 * finished load, and closing the ad removes its height again.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.galviza.yogroup.yoads.core.YoNativeAdView;
import com.solderio.vweather.R;
import com.solderio.vweather.ads.AdStateListener;
import com.solderio.vweather.ads.TsNativeAdLoader;
import com.solderio.vweather.ui.manager.NativeAdBinder;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.view.weather.DayForecast;

import java.util.List;

import org.peldelin.common.log.TagLogger;

public class BottomView extends LinearLayout {

    private static final String TAG = "BottomView";
    /**
     * Ad kind stored in adType, which picks the ad height in getNativeAdHeight; 0 means no ad has
     * been bound yet.
     */
    private static final int CONTENT_AD_TYPE = 1;
    private static final int APP_INSTALL_AD_TYPE = 2;
    private static final int YO_ADS_AD_TYPE = 3;

    private FrameLayout adLayout;
    private WeatherDailyForecast dailyForecast;
    private WeatherDesView desView;

    // 广告类型 1-普通型 2-应用下载型 3-yo广告
    private int adType = 0;

    /**
     * Pixels added on top of the content height, set by setExtraHeight.
     */
    private int extraHeight = 0;
    /**
     * Height reserved for the ad: 0 until the ad is shown, and 0 again after it is closed.
     */
    private int adHeight = 0;
    /**
     * Set by onAdFinish(true) and never cleared, so a later onAdFinish(false) does not undo it.
     */
    private boolean adReady;
    /**
     * Guards showAdIfReady so the ad is shown, and its height added, at most once.
     */
    private boolean adShown;

    private AdStateListener adListener = new AdStateListener() {
        @Override
        public void onAdFinish(boolean finish) {
            if (finish)
                adReady = finish;
        }

        @Override
        public void onAdClose() {
            TagLogger.verbose("SKYWeather", "onAdClose");
            // Hiding the ad and zeroing adHeight before updateHeight shrinks the view by exactly
            // the ad's height.
            adLayout.setVisibility(GONE);
            adHeight = 0;
            updateHeight();
        }
    };

    public BottomView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public BottomView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BottomView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.view_bottom_view, this);

        desView = (WeatherDesView) findViewById(R.id.weather_des_view_layout);
        dailyForecast = (WeatherDailyForecast) findViewById(R.id.weather_daily_forecast_view_layout);

        adLayout = (FrameLayout) findViewById(R.id.ad_layout);
        // The ad container starts hidden so it takes no space until an ad is shown.
        adLayout.setVisibility(GONE);
        adType = 0;

        TsNativeAdLoader appInstallAdLoader = new TsNativeAdLoader(getContext());
        appInstallAdLoader.setStartMuted(true);
        // Both loaders use this same ad location value and share the same state listener.
        appInstallAdLoader.setAdLocation(8);
        appInstallAdLoader.setOnTsAppInstallNativeAdListener(appInstallAd -> {
            // 有效性检测
            if (adLayout.getChildCount()>0) {
                return;
            }
            // 广告内容填充
            if (appInstallAd == null) {
                return;
            }
            NativeAppInstallAdView adInstallView = (NativeAppInstallAdView)
                    View.inflate(getContext(), R.layout.ad_app_install, null);
            NativeAdBinder.bindAppInstallAd(appInstallAd, adInstallView);
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The install ad gets explicit full-width, wrap-content params, while the other ad
            // views are added with the container's default params.
            adLayout.addView(adInstallView, adParams);
            adType = APP_INSTALL_AD_TYPE;
            showAdIfReady();
        });
        appInstallAdLoader.setStateListener(adListener);
        appInstallAdLoader.setOnTsYoAdsNativeAdListener(yoNativeAd -> {
            // 有效性检测
            if (adLayout.getChildCount()>0) {
                return;
            }
            if (yoNativeAd == null){
                return;
            }
            YoNativeAdView yoNativeAdView = (YoNativeAdView) View.inflate(getContext(), R.layout.ad_app_install_yoads, null);

            NativeAdBinder.bindYoNativeAd(yoNativeAd,yoNativeAdView);
            adLayout.addView(yoNativeAdView);
            adType = YO_ADS_AD_TYPE;
            showAdIfReady();
        });
        appInstallAdLoader.loadNativeAd();

        TsNativeAdLoader contentAdLoader = new TsNativeAdLoader(getContext());
        contentAdLoader.setStartMuted(true);
        contentAdLoader.setAdLocation(8);
        contentAdLoader.setOnTsContentNativeAdListener(contentAd -> {
            // 有效性检测
            if (adLayout.getChildCount()>0) {
                return;
            }
            // 广告内容填充
            if (contentAd == null){
                return;
            }
            NativeContentAdView adContentView = (NativeContentAdView)
                    View.inflate(getContext(), R.layout.ad_content, null);
            NativeAdBinder.bindContentAd(contentAd, adContentView);
            adLayout.addView(adContentView);
            adType = CONTENT_AD_TYPE;
            showAdIfReady();
        });
        contentAdLoader.setStateListener(adListener);
        contentAdLoader.setOnTsYoAdsNativeAdListener(yoNativeAd -> {
            // 有效性检测
            if (adLayout.getChildCount()>0) {
                return;
            }
            if (yoNativeAd == null){
                return;
            }
            YoNativeAdView yoNativeAdView = (YoNativeAdView) View.inflate(getContext(), R.layout.ad_app_install_yoads, null);
            NativeAdBinder.bindYoNativeAd(yoNativeAd,yoNativeAdView);
            adLayout.addView(yoNativeAdView);
            adType = YO_ADS_AD_TYPE;
            showAdIfReady();
        });
        contentAdLoader.loadNativeAd();
    }

    /**
     * Called only right after an ad view is bound, so it shows the ad only if adReady is already
     * true at that moment. adShown stops a second bound ad from adding its height twice.
     */
    private void showAdIfReady() {
        if (adShown) {
            return;
        }
        if (adLayout == null || !adReady) {
            return;
        }
        adShown = true;
        adLayout.setVisibility(VISIBLE);
        adHeight = getNativeAdHeight();
        updateHeight();
    }

    public void setDaysWeatherInfo(List<DayForecast> dayForecasts) {
        dailyForecast.setData(dayForecasts);
    }

    private int getDailyForecastHeight() {
        return dailyForecast == null ? 0 : dailyForecast.getViewHeight();
    }

    /**
     * Replaces the layout params with new full-width ones at the computed height, for example 300
     * description + 400 forecast + 0 extra + 250 ad = 950 pixels. The params are
     * LinearLayout.LayoutParams, matching the BottomLayout parent.
     */
    public void updateHeight() {
        int h = getRealHeight();
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, h));
    }

    private int getDesHeight() {
        return desView == null ? 0 : desView.getViewHeight();
    }

    private int getNativeAdHeight() {
        // adType 0 falls through to the content ad height, the same value used for
        // CONTENT_AD_TYPE.
        if (adType == APP_INSTALL_AD_TYPE) {
            return getContext().getResources().getDimensionPixelSize(R.dimen.main_native_ad_height);
        } else if (adType == CONTENT_AD_TYPE) {
            return getContext().getResources().getDimensionPixelSize(R.dimen.main_native_ad_height_content);
        }else if (adType == YO_ADS_AD_TYPE) {
            return getContext().getResources().getDimensionPixelSize(R.dimen.main_native_ad_yoads_height_content);
        }
        return getContext().getResources().getDimensionPixelSize(R.dimen.main_native_ad_height_content);
    }

    /**
     * The child views report their own heights through getViewHeight, and missing views count as
     * 0.
     */
    public int getRealHeight() {
        return getDesHeight() + getDailyForecastHeight() + extraHeight + adHeight;
    }

    public void setWeatherDesData(WeatherHour selectedWeatherHour) {
        desView.setHourDetails(selectedWeatherHour);
    }

    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
        updateHeight();
    }
}
