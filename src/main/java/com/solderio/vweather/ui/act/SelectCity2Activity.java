/*
 * Adds a city passed in by intent. It requests the weather for that location key; on a success
 * code it stores the city and its weather, then shows a success or failure image and text in place
 * of the loading indicator. A successful add is broadcast as EVENT_CITY_ADDED and set as RESULT_OK
 * for a caller that started this screen for a result. Two native ad loaders and a banner share one
 * container, and a native ad that arrives replaces whatever the container holds. The intent is
 * handled in onCreate and again in onNewIntent, so a reused instance starts a fresh request.
 */
package com.solderio.vweather.ui.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.galviza.yogroup.yoads.core.YoNativeAdView;
import com.solderio.vweather.BaseActivity;
import com.solderio.vweather.R;
import com.solderio.vweather.ads.AdStateListener;
import com.solderio.vweather.ads.TsBannerAd;
import com.solderio.vweather.ads.TsNativeAdLoader;
import com.solderio.vweather.ui.api.bean.weather.CityAllWeatherBean;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.CityManager;
import com.solderio.vweather.ui.manager.NativeAdBinder;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.City;
import com.solderio.vweather.ui.model.ClickableListItem;
import com.solderio.vweather.ui.view.act.ActTitleView;

import org.peldelin.http.HttpCallback;
import org.peldelin.http.HttpResponse;

public class SelectCity2Activity extends BaseActivity implements View.OnClickListener {

    private TextView resultText;
    private ImageView resultIcon;
    private View loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_city2);
        resultText = (TextView) findViewById(R.id.result_tv);
        resultIcon = (ImageView) findViewById(R.id.result_iv);
        loadingLayout = findViewById(R.id.add_city_loadding_layout);


        // handleIntent only starts the request. The result views it later updates were already
        // found above.
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        ActTitleView actTitleView = (ActTitleView) findViewById(R.id.act_title_view);
        actTitleView.setBackgroundColor(Color.TRANSPARENT);
        actTitleView.setActTitle(buildTitleConfig());
        initAds();
        showLoading();
    }

    /**
     * The result icon stays hidden while loading, and showResult swaps the two back.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        resultIcon.setVisibility(View.GONE);
    }

    private void showResult() {
        loadingLayout.setVisibility(View.GONE);
        resultIcon.setVisibility(View.VISIBLE);
    }

    private ClickableListItem buildTitleConfig() {
        ClickableListItem config = new ClickableListItem();
        config.leftIconResId = R.drawable.act_back_selector;
        config.clickListener = this;
        config.title = getResources().getString(R.string.add_city);
        return config;
    }

    /**
     * 加载原生广告和横幅广告
     */
    private void initAds() {
        // The container is cleared first so it holds only what this method adds: the banner, added
        // last, and at most one native ad view.
        final LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout2);
        layout.removeAllViews();
        TsNativeAdLoader contentLoader = new TsNativeAdLoader(this);
        contentLoader.setStartMuted(true);
        contentLoader.setAdLocation(9);
        // Both loaders share this container and follow the same rules, so a callback from either
        // one can replace its content.
        contentLoader.setOnTsContentNativeAdListener(nativeContentAd -> {
            // Every native ad is accepted while the layout holds at most one child (the banner).
            if (layout.getChildCount() > 1) {
                return;
            }
            if (nativeContentAd == null) {
                return;
            }
            // The removeAllViews call below also drops the banner, so afterwards the native ad
            // view is the container's only child.
            NativeContentAdView contentAdView = (NativeContentAdView) View.inflate(SelectCity2Activity.this, R.layout.ad_content_city, null);
            NativeAdBinder.bindContentAd(nativeContentAd, contentAdView);
            layout.removeAllViews();
            layout.addView(contentAdView);
        });
        contentLoader.setStateListener(adListener);
        contentLoader.setOnTsYoAdsNativeAdListener(nativeAd -> {
            if (layout.getChildCount() > 1) {
                return;
            }
            if (nativeAd == null) {
                return;
            }
            YoNativeAdView adView = (YoNativeAdView) View.inflate(SelectCity2Activity.this, R.layout.ad_app_install_yoads, null);
            NativeAdBinder.bindYoNativeAd(nativeAd, adView);
            layout.removeAllViews();
            layout.addView(adView);
        });
        contentLoader.loadNativeAd();


        TsNativeAdLoader installLoader = new TsNativeAdLoader(this);
        installLoader.setStartMuted(true);
        installLoader.setAdLocation(9);
        installLoader.setOnTsAppInstallNativeAdListener(nativeAppInstallAd -> {
            if (layout.getChildCount() > 1) {
                return;
            }
            if (nativeAppInstallAd == null) {
                return;
            }
            NativeAppInstallAdView adView = (NativeAppInstallAdView) View.inflate(SelectCity2Activity.this, R.layout.ad_app_install_city, null);
            NativeAdBinder.bindAppInstallAd(nativeAppInstallAd, adView);
            layout.removeAllViews();
            // Unlike the other two native views, this one is added with match-parent width and
            // wrap-content height.
            layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        });
        installLoader.setStateListener(adListener);
        installLoader.setOnTsYoAdsNativeAdListener(nativeAd -> {
            if (layout.getChildCount() > 1) {
                return;
            }
            if (nativeAd == null) {
                return;
            }
            YoNativeAdView adView = (YoNativeAdView) View.inflate(SelectCity2Activity.this, R.layout.ad_app_install_yoads, null);
            NativeAdBinder.bindYoNativeAd(nativeAd, adView);
            layout.removeAllViews();
            layout.addView(adView);
        });
        installLoader.loadNativeAd();

        // The banner is added after both loads are requested. It is therefore already in the
        // container when an asynchronous native ad arrives.
        TsBannerAd bannerAd = new TsBannerAd(this);
        bannerAd.setTsBannerLocation(5);
        bannerAd.setOnTsAdListener(bannerListener);
        bannerAd.loadAdConfig();
        layout.addView(bannerAd);
    }

    private AdStateListener adListener = new AdStateListener() {
        @Override
        public void onAdClose() {

        }

        @Override
        public void onAdFinish(boolean success) {

        }
    };

    private AdStateListener bannerListener = new AdStateListener() {
        @Override
        public void onAdClose() {

        }

        @Override
        public void onAdFinish(boolean success) {

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Nothing is requested when the intent has no CITY_KEY. The CITY_NAME extra may be null and is
     * stored as given.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String locKey = intent.getStringExtra("CITY_KEY");
        final String cityName = intent.getStringExtra("CITY_NAME");
        if (TextUtils.isEmpty(locKey)) {
            return;
        }
        WeatherManager.getInstance().requestWeatherByLocationKey(locKey, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                CityAllWeatherBean src = WeatherManager.getInstance().parseWeatherResponse(response);
                // Only a parsed response with code "0" counts as success. A null parse, any other
                // code or a failed insert falls through to onAddFailed.
                if (src != null && "0".equals(src.getCode())) {
                    City city = new City();
                    city.setCityName(cityName);
                    city.setType(1);
                    city.setLocationID(locKey);
                    // A negative id from findOrInsertCity is treated as failure. The id is set on
                    // the city before saveWeather so the weather is stored against that city row.
                    long id = CityManager.getInstance().findOrInsertCity(city);
                    if (id > -1) {
                        city.set_id(id);
                        WeatherManager.getInstance().saveWeather(city, src, true);
                        onAddSuccess();
                        return;
                    }
                }
                onAddFailed();
            }
        });
    }

    private void onAddSuccess() {
        // Posted through runOnUiThread because the HTTP callback changes views and the activity
        // result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResult();
                if (resultText != null) {
                    resultText.setText(R.string.process_waitting_weather_tip);
                }
                if (resultIcon != null) {
                    resultIcon.setImageResource(R.mipmap.img_add_city_ok);
                }
                // If the screen is already finishing, the success image and text are still set,
                // but neither the broadcast nor the result is sent.
                if (isFinishing()) {
                    return;
                }
                ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_CITY_ADDED, Integer.valueOf(RESULT_OK));
                // Setting the result does not close the screen; the user leaves through the back
                // action.
                setResult(RESULT_OK);
            }
        });
    }


    private void onAddFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResult();
                if (resultText != null) {
                    resultText.setText(R.string.process_waitting_weather_tip_failed);
                }
                if (resultIcon != null) {
                    resultIcon.setImageResource(R.mipmap.img_add_city_failed);
                }
                // Below API 19 (KITKAT), a different failure background drawable is used than on
                // later versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    findViewById(R.id.top_bg_layout).setBackgroundResource(R.mipmap.bg_add_city_failed_510);
                } else {
                    findViewById(R.id.top_bg_layout).setBackgroundResource(R.mipmap.bg_add_city_failed_560);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_title_left_layout:
                finish();
                break;
        }
    }
}
