package com.solderio.vweather;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solderio.vweather.effect.viewpager.TViewPager;
import com.solderio.vweather.effect.weather.WeatherEffectView;
import com.solderio.vweather.ui.callback.DataListener;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.MainManager;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.view.act.ActTitleView;

/**
 * The main screen: one pager page per city, driven by MainManager.
 */
public class MainActivity extends BaseActivity implements DataListener {
    private static final String EXTRA_NEED_INIT_SDK = "NeedInitSDK";

    private MainManager mainManager;
    /**
     * Set by a location fix (1011) and cleared by the next 1001, the located city's weather being
     * saved. setupPager dispatches 1001 too, so rebuilding on every 1001 would loop.
     */
    private volatile boolean waitingLocatedWeather;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainManager = new MainManager((WeatherEffectView) findViewById(R.id.weather_effect_view),
                (ActTitleView) findViewById(R.id.act_title_view),
                (TViewPager) findViewById(R.id.view_pager),
                (TextView) findViewById(R.id.network_tip),
                (FrameLayout) findViewById(R.id.main_bg_layer),
                (FrameLayout) findViewById(R.id.main_bg_layer2),
                (FrameLayout) findViewById(R.id.main_ad_layout));
        mainManager.setup(this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_LOCATION_SUCCESS, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_WEATHER_LOADED, this);
        initSdkIfAsked(getIntent());
    }

    /**
     * WebViewUI starts this screen with NeedInitSDK when the splash was skipped.
     */
    private void initSdkIfAsked(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_NEED_INIT_SDK, false)) {
            SplashActivity.initSdk(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainManager.pauseWeatherEffect();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mainManager.refreshCities(this);
        initSdkIfAsked(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the first city selection with still no city closes the app; otherwise
        // onResume would open the selector again.
        if (requestCode == MainManager.REQUEST_SELECT_CITY && resultCode != RESULT_OK
                && !WeatherManager.getInstance().hasCurrentWeather()) {
            finish();
        }
    }

    @Override
    public void onEvent(int type, Object data) {
        if (type == EventCodes.EVENT_LOCATION_SUCCESS) {
            // The fix has arrived: rebinding the located page must not locate again.
            StartApplication.refreshOnResume = false;
            waitingLocatedWeather = true;
        } else if (type == EventCodes.EVENT_WEATHER_LOADED && waitingLocatedWeather) {
            waitingLocatedWeather = false;
            mainManager.refreshCities(this);
        }
    }

    @Override
    protected void onDestroy() {
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_LOCATION_SUCCESS, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_WEATHER_LOADED, this);
        mainManager.onDestroy(this);
        super.onDestroy();
    }
}
