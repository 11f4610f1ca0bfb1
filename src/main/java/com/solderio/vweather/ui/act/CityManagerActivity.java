/*
 * Shows the saved cities as a list under a title bar with back, add and edit icons, with a banner
 * ad below. Tapping a row finds that city's position in WeatherManager's current weather list,
 * broadcasts it as EVENT_SELECT_PAGE and closes the screen. The list is reloaded in onResume, so
 * changes made in the add or edit screens appear on return. When the add screen returns RESULT_OK,
 * this screen closes as well.
 */
package com.solderio.vweather.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solderio.vweather.BaseActivity;
import com.solderio.vweather.R;
import com.solderio.vweather.ads.AdStateListener;
import com.solderio.vweather.ads.TsBannerAd;
import com.solderio.vweather.util.SystemUtil;
import com.solderio.vweather.ui.adapter.CityManagerAdapter;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.PointTracker;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.CityCurWeather;
import com.solderio.vweather.ui.model.ClickableListItem;
import com.solderio.vweather.ui.view.act.ActTitleView;

import java.util.List;

/**
 * 上：标题；
 * 下；已添加的城市列表
 */
public class CityManagerActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "CityManagerActivity";

    private ListView cityList;
    private CityManagerAdapter cityAdapter;

    /**
     * 添加城市成功后，关闭本页面
     */
    private static final int REQUEST_ADD_CITY = 110;

    /**
     * Ignores taps that arrive before the adapter exists, and taps on positions for which the
     * adapter returns no weather.
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (cityAdapter == null) {
                return;
            }
            CityCurWeather w = cityAdapter.getWeather(position);
            if (w == null) {
                return;
            }
            returnSelectedCity(w);
        }
    };

    /**
     * Scans the manager's current list rather than the adapter's, so the sent index follows that
     * list's order. For example, ids [11, 42, 7] and a tapped 42 give index 1. If the id is absent
     * or the list is null, index 0 is sent.
     */
    private void returnSelectedCity(CityCurWeather weather) {
        long cityId = weather.getCityId();
        int result = 0;
        List<CityCurWeather> weathers = WeatherManager.getInstance().getCurrentWeatherList();
        if (weathers != null) {
            int index = 0;
            for (CityCurWeather w : weathers) {
                if (cityId == w.getCityId().longValue()) {
                    result = index;
                    break;
                }
                index += 1;
            }
        }
        returnCityIndex(result);
    }

    private void returnCityIndex(int index) {
        // The index is boxed and broadcast to every listener of EVENT_SELECT_PAGE, and then this
        // screen closes.
        ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_SELECT_PAGE, Integer.valueOf(index));
        finish();
    }

    private FrameLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager);
        ActTitleView actTitleView = (ActTitleView) findViewById(R.id.act_title_view);
        cityList = (ListView) findViewById(R.id.list_view);
        adLayout = (FrameLayout) findViewById(R.id.ad_layout);
        actTitleView.setActTitle(buildTitleConfig());
        initBannerAd();
    }

    private TsBannerAd bannerAd;

    /**
     * The banner is created and attached only once, but every call sets its listener and location
     * again and reloads its config.
     */
    private void initBannerAd() {
        if (bannerAd == null) {
            bannerAd = new TsBannerAd(this);
            adLayout.addView(bannerAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        bannerAd.setOnTsAdListener(adListener);
        bannerAd.setTsBannerLocation(4);
        bannerAd.loadAdConfig();
    }

    private AdStateListener adListener = new AdStateListener() {
        @Override
        public void onAdClose() {

        }

        @Override
        public void onAdFinish(boolean success) {

        }
    };

    /**
     * Only the first call builds the adapter and attaches the click listener. Later calls pass the
     * fresh list to the same adapter, so onResume can call this repeatedly without adding more
     * listeners.
     */
    protected void loadCities() {
        List<CityCurWeather> weathers = WeatherManager.getInstance().loadCurrentWeathers(true);
        if (cityAdapter == null) {
            cityAdapter = new CityManagerAdapter(weathers, this);
            cityList.setAdapter(cityAdapter);
            cityList.setOnItemClickListener(itemListener);
        } else {
            cityAdapter.setWeathers(weathers);
        }
    }

    private ClickableListItem buildTitleConfig() {
        ClickableListItem config = new ClickableListItem();
        config.title = getResources().getString(R.string.manager_city_title);
        config.leftIconResId = R.drawable.act_back_selector;
        config.clickListener = this;
        config.rightIcon0ResId = R.drawable.city_add_selector;
        config.rightIcon1ResId = R.drawable.city_edit_selector;
        return config;
    }

    @Override
    protected void onResume() {
        // Reloading here refreshes the rows after the user returns from the add or edit screens.
        loadCities();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_title_left_layout://back
                // Each title action is dropped when SystemUtil reports a fast repeated click, so a
                // double tap cannot open two screens.
                if (SystemUtil.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.act_title_right_icon0://add city
                if (SystemUtil.isFastClick()) {
                    return;
                }
                openAddCity();
                break;
            case R.id.act_title_right_icon1://edit city
                if (SystemUtil.isFastClick()) {
                    return;
                }
                openEditCity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add closes this list. A cancelled add leaves it open, and onResume
        // reloads it.
        if (REQUEST_ADD_CITY == requestCode && RESULT_OK == resultCode) {
            finish();
        }
    }

    private void openAddCity() {
        Intent intent = new Intent(this, SelectCityActivity.class);
        // Started with REQUEST_ADD_CITY so that onActivityResult can recognise the add screen's
        // reply.
        startActivityForResult(intent, REQUEST_ADD_CITY);
        PointTracker.getInstance().recordManageCity("city_manage", "cityAdd", "");

    }

    private void openEditCity() {
        Intent intent = new Intent(this, EditCityActivity.class);
        // No result is requested here; deletions made on that screen show up through the reload in
        // onResume.
        startActivity(intent);
        PointTracker.getInstance().recordManageCity("city_manage", "cityDelete", "");

    }
}
