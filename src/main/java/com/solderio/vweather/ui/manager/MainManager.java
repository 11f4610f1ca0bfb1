/*
 * Drives the main weather screen. It keeps one pager page, one title and one weather effect for
 * each city that has forecast data, and keeps the title bar, the two background layers and the
 * effect view in step as the user swipes. City lists come from WeatherManager and are rebuilt in
 * fetchAndShowCities, which fills three parallel lists that setupPager hands to the pager.
 * ListenerRegistry events, pager callbacks and broadcasts trigger the rebuilds, the refresh-state
 * updates and the network tip. Callers construct it, call setup with the activity, then onResume,
 * and finally onDestroy, which undoes the registrations made by the constructor and setup.
 */
package com.solderio.vweather.ui.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.vweather.R;
import com.solderio.vweather.StartApplication;
import com.solderio.vweather.ads.AdStateListener;
import com.solderio.vweather.ads.TsBannerAd;
import com.solderio.vweather.util.SystemUtil;
import com.solderio.vweather.effect.RefreshListener;
import com.solderio.vweather.effect.WeatherInfoView2;
import com.solderio.vweather.effect.viewpager.TViewPager;
import com.solderio.vweather.effect.weather.WeatherEffectView;
import com.solderio.vweather.effect.weather.animation.WeatherEffect;
import com.solderio.vweather.sdk.share.ShareHelper;
import com.solderio.vweather.ui.act.CityManagerActivity;
import com.solderio.vweather.ui.act.SelectCityActivity;
import com.solderio.vweather.ui.callback.DataListener;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.model.CityCurWeather;
import com.solderio.vweather.ui.model.ClickableListItem;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherForecast;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.receiver.NetworkReceiver;
import com.solderio.vweather.ui.view.act.ActTitleView;

import org.peldelin.common.net.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the pager's page listener, the click listener for the title bar, tip and share
 * buttons, the pull-to-refresh listener and the registry event listener, so all these callbacks
 * share the fields below.
 */
public class MainManager implements ViewPager.OnPageChangeListener, View.OnClickListener, RefreshListener, DataListener {
    /**
     * The action and extra that networkStateReceiver listens for; the extra carries the int state
     * passed to updateNetworkTip.
     */
    public static final String ACTION_UI_MAIN = "ACTION_KEY_UI_MAIN";
    public static final String EXTRA_NETWORK_STATE = "KEY_NETWORK_STATE";
    private static final String TAG = "MainManager";
    private WeatherEffectView effectView;
    private ActTitleView titleView;
    private TViewPager pager;
    private TextView networkTip;
    private List<ClickableListItem> titles;
    private List<WeatherEffect> effects;
    private Activity activity;
    private Dialog shareDialog;
    /**
     * Lets other code switch the network tip by broadcasting ACTION_UI_MAIN; it is registered in
     * setup and removed in onDestroy.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            // Intent.getPackage is only set when the sender named a package, so broadcasts without
            // one are dropped along with those aimed at other apps.
            if (!context.getPackageName().equals(intent.getPackage())) {
                return;
            }
            final String action = intent.getAction();
            if (ACTION_UI_MAIN.equals(action)) {
                // The value is -1 when the extra is missing, which hides the tip.
                int state = intent.getIntExtra(EXTRA_NETWORK_STATE, -1);
                updateNetworkTip(state);
            }
        }
    };

    /**
     * Created in registerReceivers, so it stays null until setup has run.
     */
    private BroadcastReceiver connectivityReceiver;

    /**
     * A state of 0 shows the tip and any other value hides it. The null checks keep this callable
     * whether the state comes from the receiver or from onResume.
     */
    private void updateNetworkTip (int connectState) {
        if (connectState == 0) {
            if (networkTip != null) {
                networkTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (networkTip != null) {
                networkTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after the constructor and before onResume. It stores the activity that most other
     * methods dereference and registers the receivers that onDestroy unregisters.
     */
    public void setup (Activity act) {
        this.activity = act;
        networkTip.setOnClickListener(this);
        addBannerAd(activity.getApplicationContext());
        registerReceivers(act);
    }

    /**
     * Request code passed when the city selector is started, so the activity can match the result
     * that comes back.
     */
    public static final int REQUEST_SELECT_CITY = 10;
    public void applyTitle (ClickableListItem title) {
        if (titleView != null) {
            titleView.setActTitle(title);
        }
    }

    /**
     * The index must be a valid position in titles, which fetchAndShowCities builds one per page,
     * so the dot indicator shows the page among titles.size() pages.
     */
    private void showPage (int index) {
        applyTitle(titles.get(index));
        titleView.showDots(index, titles.size());
    }

    /**
     * Every title routes its left icon and share icon back to onClick. A null city still yields a
     * title with the icons but no text.
     */
    private ClickableListItem createTitle (CityCurWeather city) {
        ClickableListItem title = new ClickableListItem();
        title.leftIconResId = R.drawable.act_left_icon_selector;
        title.rightIcon0ResId = R.drawable.act_title_share_selector;
        title.clickListener = this;
        title.hideDots = 0;
        if (city != null) {
            title.title = city.getCityName();
            // A type-0 city is marked selected. The same type decides which page refreshCities
            // jumps to.
            title.selected = (city.getType() == 0);
        }

        return title;
    }

    /**
     * Two stacked background layers. updateBackgroundBlend treats whichever layer currently has a
     * background as the current page's layer and draws the neighbour on the other.
     */
    private FrameLayout backgroundLayer, secondaryBackground;
    private FrameLayout adContainer;

    /**
     * Registers as page listener and for six ListenerRegistry events right away, so those events
     * are delivered from construction on. onDestroy drops the same six.
     */
    public MainManager (WeatherEffectView effectView, ActTitleView actTitle, TViewPager viewPager,
                        TextView networkTip,
                        FrameLayout background,
                        FrameLayout secondaryBackground,
                        FrameLayout adContainer) {
        this.effectView = effectView;
        this.titleView = actTitle;
        this.pager = viewPager;

        this.networkTip = networkTip;
        this.backgroundLayer = background;
        this.secondaryBackground = secondaryBackground;
        this.adContainer = adContainer;

        pager.addOnPageChangeListener(this);

        ListenerRegistry.getInstance().register(EventCodes.EVENT_SELECT_PAGE, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_WEATHERS_REFRESHED, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_CITY_ADDED, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_CITIES_DELETED, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_CITY_REFRESHED, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_CITY_REFRESH_FAILED, this);
    }

    private boolean isGoogleFlavor () {
        return "google".equals(StartApplication.channel);
    }

    /**
     * Built with the application context and added at full width. Its success callback sets the
     * bottom margins of the pages.
     */
    private void addBannerAd (Context context) {
        TsBannerAd ad = new TsBannerAd(context);
        ad.setTsBannerLocation(3);
        ad.setOnTsAdListener(adListener);
        ad.loadAdConfig();
        adContainer.addView(ad, new FrameLayout.LayoutParams(
                              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Zero until the first successful ad load, when applyBannerHeight reads it once. A positive
     * value then tells setupPager and the idle scroll callback to reapply the margin to pages
     * built later.
     */
    private int bannerHeight;
    private AdStateListener adListener = new AdStateListener() {
        @Override
        public void onAdFinish(boolean success) {
            // The callback can arrive after the activity is finishing or after onDestroy has
            // cleared it, and applyBannerHeight reads the activity's resources.
            if (success && activity != null && !activity.isFinishing()) {
                applyBannerHeight();
            }
        }

        @Override
        public void onAdClose() {

        }
    };

    /**
     * Pushes every existing page up by the banner height. Pages whose view is not created yet are
     * skipped and get the margin on a later call.
     */
    private void applyBannerHeight () {
        if (pager != null) {
            int pageCount = pager.getPagerCount();
            if (bannerHeight == 0) {
                bannerHeight = activity.getResources().getDimensionPixelSize(R.dimen.main_bottom_banner_height);
            }
            for (int i = 0; i < pageCount; i++) {
                if (pager.getPageView(i) != null) {
                    pager.getPageView(i).setBottomMargin(bannerHeight);
                }
            }
        }
    }

    @Override
    public void onClick (View v) {
        // Buttons are told apart by view id. Title icons, the tip and the six share buttons all
        // send their clicks here.
        switch (v.getId()) {
            case R.id.network_tip:
                // Taps that SystemUtil.isFastClick flags are ignored for the first three entries.
                // Only these three entries open a screen or dialog.
                if (SystemUtil.isFastClick()) {
                    return;
                }
                openWifiSettings();
                break;
            case R.id.act_title_left_layout:
                if (SystemUtil.isFastClick()) {
                    return;
                }
                openCityManager();
                break;
            case R.id.act_title_right_icon0:
                if (SystemUtil.isFastClick()) {
                    return;
                }
                showSharePopup();
                PointTracker.getInstance().recordShareEntry();
                break;
            case R.id.share_cancel:
                dismissSharePopup();
                PointTracker.getInstance().recordShareReturn();
                break;
            case R.id.share_facebook:
                // Each share target records its own code before anything else, so the tap is
                // counted even when the install check below stops the share.
                PointTracker.getInstance().recordShare("1");
                dismissSharePopup();
                ShareHelper.getInstance().shareToFacebook(activity);
                break;
            case R.id.share_twitter:
                PointTracker.getInstance().recordShare("2");
                dismissSharePopup();
                ShareHelper.getInstance().shareToTwitter(activity);
                break;
            case R.id.share_whatapp:
                PointTracker.getInstance().recordShare("3");
                // Without WhatsApp installed, a toast is shown and the popup stays open so another
                // target can be picked.
                if (!SystemUtil.isPackageInstalled(activity, SystemUtil.WHATSAPP_PACKAGE)) {
                    Toast.makeText(activity, R.string.en_install_whatsapp_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                dismissSharePopup();
                ShareHelper.getInstance().shareToWhatsApp(activity);
                break;
            case R.id.share_messenger:
                PointTracker.getInstance().recordShare("4");
                dismissSharePopup();
                ShareHelper.getInstance().shareToFacebookMessenger(activity);
                break;
            case R.id.share_google_plus:
                PointTracker.getInstance().recordShare("5");
                // Same rule as WhatsApp: the popup stays open and only a toast explains why
                // nothing happened.
                if (!SystemUtil.isPackageInstalled(activity, SystemUtil.GOOGLE_PLUS_PACKAGE)) {
                    Toast.makeText(activity, R.string.en_install_google_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                dismissSharePopup();
                ShareHelper.getInstance().shareToGooglePlus(activity);
                break;
            default:
                break;

        }

    }

    /**
     * Falls back to the general settings screen when no activity handles the Wi-Fi settings
     * intent. NEW_TASK is set on both intents.
     */
    private void openWifiSettings () {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Started for a result under REQUEST_SELECT_CITY. fetchAndShowCities calls it when no city
     * exists and the caller asked for the selector.
     */
    private void openCitySelector () {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        activity.startActivityForResult(intent, REQUEST_SELECT_CITY);
    }

    private void openCityManager () {
        Intent intent = new Intent(activity, CityManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds a full-screen dialog each time it is called and replaces shareDialog with it. The
     * content is stretched to the screen width and the window to the full screen size.
     */
    private void showSharePopup () {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        View contentView = View.inflate(activity, R.layout.popupwindow_share_layout, null);
        if (contentView == null) {
            return;
        }

        // A view inflated without a parent has no layout params, so a fresh set is made before the
        // width is forced to the screen width.
        ViewGroup.LayoutParams contentLp = contentView.getLayoutParams();
        if (contentLp == null) {
            contentLp = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        contentLp.width = screenWidth;
        contentView.setLayoutParams(contentLp);

        bindShareButtons(contentView);

        shareDialog = new Dialog(activity, R.style.Theme_Light_Dialog);
        Window window = shareDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params == null) {
                params = new WindowManager.LayoutParams();
            }

            params.alpha = 1.0f;
            params.width = screenWidth;
            params.height = screenHeight;

            View decoreView = window.getDecorView();
            decoreView.setPadding(0, 0, 0, 0);
            // A translucent backdrop fills the full-screen window around the share panel. Decor
            // padding is zeroed first so the content reaches the window edges.
            window.setBackgroundDrawable(new ColorDrawable(0x40000000));
            window.setAttributes(params);

        }

        ViewGroup.LayoutParams contentParentLp = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        shareDialog.setContentView(contentView, contentParentLp);
        // Tapping outside the content dismisses the dialog directly, without going through
        // dismissSharePopup.
        shareDialog.setCanceledOnTouchOutside(true);

        shareDialog.show();

        // startSharing pairs with stopSharing in dismissSharePopup.
        PointTracker.getInstance().startSharing();
    }

    /**
     * Acts only on a showing dialog, so stopSharing is recorded at most once for each dismissal
     * done here.
     */
    private void dismissSharePopup () {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            PointTracker.getInstance().stopSharing();
        }
    }

    /**
     * All six buttons report back to onClick. The findViewById results are used unchecked, so the
     * layout must contain every one of these ids.
     */
    private void bindShareButtons (View parent) {
        if (parent == null) {
            return;
        }

        ImageView share_facebook_btn = (ImageView) parent.findViewById(R.id.share_facebook);
        ImageView share_whatapp_btn = (ImageView) parent.findViewById(R.id.share_whatapp);
        ImageView share_twitter_btn = (ImageView) parent.findViewById(R.id.share_twitter);
        ImageView share_messenger_btn = (ImageView) parent.findViewById(R.id.share_messenger);
        ImageView share_google_plus_btn = (ImageView) parent.findViewById(R.id.share_google_plus);
        ImageView share_cancel_btn = (ImageView) parent.findViewById(R.id.share_cancel);

        share_facebook_btn.setOnClickListener(this);
        share_whatapp_btn.setOnClickListener(this);
        share_twitter_btn.setOnClickListener(this);
        share_messenger_btn.setOnClickListener(this);
        share_google_plus_btn.setOnClickListener(this);
        share_cancel_btn.setOnClickListener(this);
    }

    /**
     * One forecast per page, in page order. It is kept parallel to titles and effects.
     */
    private List<WeatherForecast> cityWeathers = new ArrayList<WeatherForecast>();

    /**
     * Returns null unless both lists have at least one entry. fetchAndShowCities gives a city a
     * page only when this returns a forecast.
     */
    private WeatherForecast createCityWeather (List<WeatherHour> hourlist, List<WeatherDay> dayList) {
        if (hourlist == null || hourlist.isEmpty()) {
            return null;
        }

        if (dayList == null || dayList.isEmpty()) {
            return null;
        }

        WeatherForecast vm = new WeatherForecast();

        // attachDayRange writes the first day's min and max onto the first hourly entry itself, so
        // the caller's list changes too. That same object then serves as both the current and the
        // previous hour.
        vm.setCurrentHour(attachDayRange(hourlist, dayList.get(0)));
        vm.setPreviousHour(hourlist.get(0));
        vm.setHourlyList(hourlist);
        vm.setDailyList(dayList);

        return vm;
    }

    /**
     * Returns the first hourly entry, with the day range added only when both that entry and today
     * are non-null. It returns null for a null or empty list.
     */
    public static WeatherHour attachDayRange (List<WeatherHour> hourlist, WeatherDay today) {
        if (hourlist == null || hourlist.isEmpty()) {
            return null;
        }

        WeatherHour currentHour = hourlist.get(0);

        if (null != currentHour && null != today) {
            float minValue = today.getMin_Value();
            float maxValue = today.getMax_Value();
            currentHour.setDayMin(minValue);
            currentHour.setDayMax(maxValue);
        }
        return currentHour;
    }

    /**
     * Either 0 or ViewPager.SCROLL_STATE_SETTLING. onPageSelected sets it, onPageScrolled clears
     * it at offset 0, and while it is SETTLING, scroll offsets do not move the effect or the
     * background.
     */
    private int scrollState = 0;

    public void pauseWeatherEffect () {
        if (effectView != null) {
            effectView.pause();
        }
    }

    /**
     * Expects setup to have registered both receivers, since Context.unregisterReceiver throws for
     * a receiver that was never registered.
     */
    private void unregisterReceivers (Activity act) {
        if (act != null) {
            act.unregisterReceiver(networkStateReceiver);
            act.unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * connectivityReceiver is a new NetworkReceiver on every call, so setup should run once for
     * each onDestroy.
     */
    private void registerReceivers (Activity act) {
        final IntentFilter intentFilter = new IntentFilter(ACTION_UI_MAIN);
        act.registerReceiver(networkStateReceiver, intentFilter);

        final IntentFilter connectFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new NetworkReceiver();
        act.registerReceiver(connectivityReceiver, connectFilter);
    }

    /**
     * The tip is set from the current network state first. Then a weather refresh is started, and
     * the pages are rebuilt only if the city count changed, opening the selector when there are no
     * cities.
     */
    public void onResume (Activity act) {

        if (effectView != null) {
            effectView.resume();
        }

        updateNetworkState(act);

        refreshWeatherData();
        loadCities(act, true, true);
    }

    private void updateNetworkState (Activity act) {
        int connectState = NetworkUtil.getNetworkState(act.getApplicationContext());
        updateNetworkTip(connectState);
    }

    /**
     * Stops the effect, removes the receivers and the dialog, and unregisters the six events added
     * in the constructor. effectView is nulled, so later effect calls on this instance are not
     * expected.
     */
    public void onDestroy (Activity act) {

        if (null != effectView) {
            effectView.stopRunning();
        }
        effectView = null;
        unregisterReceivers(act);
        if (shareDialog != null) {
            shareDialog.dismiss();
        }

        // With activity null, runnables from fetchAndShowCities that are still queued return
        // without touching the views.
        activity = null;

        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_SELECT_PAGE, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_WEATHERS_REFRESHED, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_CITY_ADDED, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_CITIES_DELETED, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_CITY_REFRESHED, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_CITY_REFRESH_FAILED, this);
    }

    /**
     * Rebuilds even if the city count is unchanged, keeps the current page index, and opens the
     * city selector when no city exists.
     */
    public void reloadCities (Activity activity) {
        fetchAndShowCities(activity, true, false, false);
    }

    /**
     * Rebuilds without opening the selector and moves to the page of the type-0 city.
     */
    public void refreshCities (Activity activity) {
        fetchAndShowCities(activity, false, false, true);
    }

    private void loadCities (final Activity activity, final boolean showCitySelectorIfEmpty, final boolean onResume) {
        fetchAndShowCities(activity, showCitySelectorIfEmpty, onResume, false);
    }

    /**
     * Shared rebuild for the three entry points. The flags choose whether an empty list opens the
     * selector, whether an unchanged count skips the rebuild, and whether the type-0 city's page
     * is chosen over the current one.
     */
    private void fetchAndShowCities (final Activity activity, final boolean showCitySelectorIfEmpty,
            final boolean onResume, final boolean defaultToCurrentCity) {
        // The list is read on the calling thread. runOnUiThread runs the view work at once when
        // already on the UI thread and posts it otherwise.
        final List<CityCurWeather> cities = WeatherManager.getInstance().getCurrentWeatherList();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // check activity life cycle
                if (MainManager.this.activity == null || MainManager.this.activity.isFinishing()) {
                    return;
                }

                if (cities == null || cities.isEmpty()) {
                    if (showCitySelectorIfEmpty) {
                        openCitySelector();
                    }
                    return;
                }

                // On resume, a matching page count is taken as no change and the pages are left
                // alone; only the count is compared.
                if (onResume && cities.size() == pager.getPagerCount()) {
                    return;
                }
                // Read before release, so a rebuild keeps the same page index, clamped later by
                // setupPager.
                int selectedPage = pager.getCurrentItem();
                if (pager.getPagerCount() > 0) {
                    pager.release();
                }

                // Each rebuild starts the three lists empty, reusing them when they already exist.
                if (titles == null) {
                    titles = new ArrayList<ClickableListItem>();
                } else {
                    titles.clear();
                }
                if (effects == null) {
                    effects = new ArrayList<WeatherEffect>();
                } else {
                    effects.clear();
                }
                if (cityWeathers == null) {
                    cityWeathers = new ArrayList<WeatherForecast>();
                } else {
                    cityWeathers.clear();
                }

                // index counts the pages made so far, so the page picked for a type-0 city is its
                // own page; setupPager clamps it.
                int index = 0;
                for (CityCurWeather city : cities) {
                    final List<WeatherHour> hourList = WeatherManager.getInstance().getWeatherHours(city.getCityId());
                    final List<WeatherDay> dailyList = WeatherManager.getInstance().getWeatherDays(city.getCityId());

                    // cities without weather data get no page
                    WeatherForecast weather = createCityWeather(hourList, dailyList);
                    // titles, effects and cityWeathers each get exactly one entry per city with a
                    // forecast, in city order, so page index i names the same city in all three.
                    // The hour list is known to be non-empty here because createCityWeather
                    // returned a forecast.
                    if (weather != null) {
                        titles.add(createTitle(city));

                        // effect
                        if (!hourList.isEmpty()) {
                            WeatherHour hour = hourList.get(0);
                            // The effect is chosen from the first hour's icon phrase and daylight
                            // flag, so each page's effect follows its city's current hour.
                            WeatherEffect effect = WeatherManager.createWeatherEffect(
                                                                   MainManager.this.activity.getApplicationContext(),
                                                                   hour.getIconPhrase(), hour.getIsDaylight());
                            effects.add(effect);
                        }
                        weather.setCityId(city.getCityId());
                        weather.setCityType(city.getType());
                        cityWeathers.add(weather);
                    }
                    if (defaultToCurrentCity && city.getType() == 0) {
                        selectedPage = index;
                    }

                    if (weather != null) {
                        index++;
                    }
                }

                setupPager(selectedPage);
            }

        });
    }

    /**
     * Clamps the page into 0..size-1 and then binds the pager. For example, a requested page 5
     * with three forecasts becomes 2, and -1 becomes 0. Nothing happens when no city produced a
     * forecast.
     */
    private void setupPager (final int page) {
        if (cityWeathers.isEmpty()) {
            return;
        }

        int selectedPage = page;
        if (selectedPage < 0) {
            selectedPage = 0;
        }
        selectedPage = selectedPage > (cityWeathers.size() - 1) ? (cityWeathers.size() - 1) : selectedPage;
        final int finalSelectedPage = selectedPage;

        // ui method
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                pager.setData(cityWeathers, MainManager.this);
                // Registry listeners are told only after the pager holds the new data.
                ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_WEATHER_LOADED, "");

                // The effect list is set before setCurrentItem, so page callbacks fired by the
                // move see the new effects. It is applied again afterwards so the background and
                // effect view match the final page.
                updateEffect(finalSelectedPage);
                pager.setCurrentItem(finalSelectedPage);
                updateEffect(finalSelectedPage);
                showPage(finalSelectedPage);
                if (bannerHeight > 0) {
                    applyBannerHeight();
                }
            }
        });
    }

    /**
     * Hands the whole effect list to the view and then shows the given page's background and
     * effect.
     */
    private void updateEffect (int index) {
        effectView.setEffectList(effects);
        updateBackground(index);
    }

    private void updateCurrentEffect () {
        updateEffect(pager.getCurrentItem());
    }

    /**
     * Scrolls the pager and sets the background at once, without waiting for the scroll callbacks.
     */
    public void selectPage (int page) {
        pager.scrollToPage(page);
        updateBackground(page);
    }

    /**
     * Indices outside effects and null effects are ignored. Otherwise the page's background
     * drawable goes on the main layer and the effect view seeks to that index.
     */
    private void updateBackground (int index) {
        if (effects == null || effects.isEmpty()) {
            return;
        }

        if (index >= 0 && index < effects.size()) {
            WeatherEffect effect = effects.get(index);
            if (effect == null) {
                return;
            }
            Drawable bg = activity.getResources().getDrawable(effect.getBackgroundRes());
            // setBackground exists from API 16 on, so older versions use the deprecated setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backgroundLayer.setBackground(bg);
            } else {
                backgroundLayer.setBackgroundDrawable(bg);
            }

            effectView.seekTo(index);
        }

    }

    /**
     * Starts a refresh of all current weathers through WeatherManager. onResume and refreshPages
     * call it.
     */
    private void refreshWeatherData () {
        WeatherManager.getInstance().refreshCurrentWeathers();
    }

    /**
     * Handles the six events registered in the constructor.
     */
    @Override
    public void onEvent (int type, Object data) {

        int index = -1;
        switch (type) {
            // data must be an Integer, since anything else fails the cast.
            case EventCodes.EVENT_SELECT_PAGE : // data is the page index
                selectPage(((Integer) data).intValue());
                break;
            case EventCodes.EVENT_WEATHERS_REFRESHED :
                reloadCities(activity);
                break;
            // loadCities goes through runOnUiThread, so the rebuild happens before selectPage only
            // when this event arrives on the UI thread; otherwise selectPage and
            // updateCurrentEffect act on the pages as they are now.
            case EventCodes.EVENT_CITIES_DELETED :
                loadCities(activity, false, false);
                selectPage(0);
                updateCurrentEffect();
                break;
            case EventCodes.EVENT_CITY_REFRESHED : // data is the page index of the updated city

                // Without an Integer, index stays -1, and refreshPages then finishes every page.
                if (data instanceof Integer) {
                    index = ((Integer) data).intValue();
                }

                // refresh the page of the updated city
                final WeatherInfoView2 pageView = pager.getPageView(index);
                if (pageView != null) {
                    final long updateCityID = pageView.getCityId();
                    final WeatherForecast cityWeather = createCityWeather(
                                                            WeatherManager.getInstance().getWeatherHours(updateCityID),
                                                            WeatherManager.getInstance().getWeatherDays(updateCityID));
                    // Only the updated page gets the new data. The other pages and the three lists
                    // are left as they were.
                    if (cityWeather != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pageView.setWeatherData(cityWeather, false);
                            }
                        });
                    }
                }
                // finishRefresh change pageView status; otherwise you will not accept status change
                refreshPages(index);

                break;
            // index is still -1 here, so every page leaves its refresh state.
            case EventCodes.EVENT_CITY_REFRESH_FAILED :
                refreshPages(index);
                break;
            case EventCodes.EVENT_CITY_ADDED :
                reloadCities(activity);
                // Pages follow the manager's city order, so the newest city is expected on the
                // last page.
                selectPage(pager.getPagerCount() - 1);
                updateCurrentEffect();
                break;
            default:
                break;
        }
    }

    /**
     * Ends the refresh indicator on the given page, or on every page when the index is out of
     * range such as -1, then starts another refresh of all weathers.
     */
    private void refreshPages (final int index) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int pageCount = pager.getPagerCount();

                if (index >= 0 && index < pageCount) {
                    pager.getPageView(index).finishRefresh();
                } else {
                    for (int i = 0; i < pageCount; i++) {
                        pager.getPageView(i).finishRefresh();
                    }
                }

                refreshWeatherData();
            }
        });
    }

    /**
     * Asks WeatherManager to refresh the city at the current page index.
     */
    @Override
    public void onRefresh () {
        WeatherManager.getInstance().refreshCityAt(pager.getCurrentItem());
    }

    /**
     * Puts the fixed default drawable on the main layer and empties the secondary one, so the next
     * blend treats the main layer as current.
     */
    private void clearBackground () {
        backgroundLayer.setBackgroundResource(R.drawable.weather_backgroud_sun_night_color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            secondaryBackground.setBackground(null);
        } else {
            secondaryBackground.setBackgroundDrawable(null);
        }
    }

    /**
     * Cross-fades the current page's background with the neighbour the swipe is revealing. left
     * means the previous page, otherwise the next one. Any missing effect, layer or activity falls
     * back to clearBackground.
     */
    private void updateBackgroundBlend (boolean left, float offset) {
        if (null == pager) {
            return;
        }
        int selectIndex = pager.getCurrentItem();
        if (effects == null || effects.isEmpty() || (selectIndex < 0) || (selectIndex >= effects.size())) {
            clearBackground();
            return;
        }
        WeatherEffect curEffect = effects.get(selectIndex);
        WeatherEffect blendEffect = null;
        // without a left neighbour the right one is blended
        if (left && (selectIndex - 1) >= 0 && (selectIndex - 1) < effects.size()) {
            blendEffect = effects.get(selectIndex - 1);
        } else if ((selectIndex + 1) >= 0 && (selectIndex + 1) < effects.size()) {
            blendEffect = effects.get(selectIndex + 1);
        }

        if (curEffect == null) {
            clearBackground();

            return;
        }

        // A neighbour with the same background drawable needs no blend, so the layers are left as
        // they are.
        if (blendEffect != null && blendEffect.getBackgroundRes() == curEffect.getBackgroundRes()) {
            return;
        }

        // For example, a rightward swipe at offset 0.25 gives 255 - 63 = 192. A leftward swipe at
        // offset 0.5 gives 255 - 127 = 128, and a leftward swipe at 0.25 goes negative (255 - 267)
        // and is snapped to 0 below.
        int cur_alpha = 0;
        if (left) {
            cur_alpha = 255 - (int)((1.0 - ((offset) < 0.5 ? offset - 0.3 : offset)) * 255F);
        } else {
            cur_alpha = 255 - (int)(((offset) > 0.5 ? offset + 0.3 : offset) * 255F);
        }
        // Values near either end snap to fully clear or fully opaque, so a swipe reaches a clean
        // end state without a faint leftover layer.
        if (cur_alpha <= 20) {
            cur_alpha = 0;
        } else if (cur_alpha >= 230) {
            cur_alpha = 255;
        }

        FrameLayout curLayout = null;
        FrameLayout blendLayout = null;

        // Whichever layer holds a background is treated as the current page's layer and the other
        // as the neighbour's, so the two swap roles once the current layer has been emptied.
        if (backgroundLayer.getBackground() != null) {
            curLayout = backgroundLayer;
            blendLayout = secondaryBackground;
        } else {
            curLayout = secondaryBackground;
            blendLayout = backgroundLayer;
        }

        if (curLayout == null || blendLayout == null || activity == null) {
            clearBackground();
            return;
        }

        Drawable curBg = activity.getResources().getDrawable(curEffect.getBackgroundRes());
        if (curBg == null) {
            clearBackground();
            return;
        }
        // The current layer is emptied first and only gets the drawable back when its alpha is
        // above 20. At 0 the next call finds it empty and swaps the roles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            curLayout.setBackground(null);
        } else {
            curLayout.setBackgroundDrawable(null);
        }

        if (cur_alpha > 20) {
            curBg.setAlpha(cur_alpha);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                curLayout.setBackground(curBg);
            } else {
                curLayout.setBackgroundDrawable(curBg);
            }
        }

        // The neighbour is drawn fully opaque whenever the current background leaves more than 20
        // of 255 uncovered, that is, cur_alpha below 235. After snapping, that is every value
        // except 255.
        if (blendEffect != null) {
            Drawable blendBg = activity.getResources().getDrawable(blendEffect.getBackgroundRes());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                blendLayout.setBackground(null);
            } else {
                blendLayout.setBackgroundDrawable(null);
            }

            if ((255 - cur_alpha) > 20) {
                blendBg.setAlpha(255);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    blendLayout.setBackground(blendBg);

                } else {
                    blendLayout.setBackgroundDrawable(blendBg);
                }
            }
        }
    }

    /**
     * Fires for each frame of a swipe. Only positive offsets outside a settle move the effect and
     * the background.
     */
    @SuppressWarnings ("deprecation")
    @Override
    public void onPageScrolled (int position, float offset, int offsetPix) {

        if (offset > 0 && scrollState != ViewPager.SCROLL_STATE_SETTLING) {
            // ViewPager reports the left page of the pair being shown, so a position one below the
            // current item means the previous page is coming into view.
            boolean left = position == pager.getCurrentItem() - 1;
            effectView.setTransition(left, offset);
            updateBackgroundBlend(left, offset);
        } else if (offset <= 0) {
            scrollState = 0;
        }
    }

    /**
     * Updates the title and effect for the new page right away. If the pager has not yet made this
     * index its current item, scrolling is marked as settling, so the remaining scroll frames
     * leave the background alone.
     */
    @Override
    public void onPageSelected (int index) {
        showPage(index);
        if (index != pager.getCurrentItem()) {
            scrollState = ViewPager.SCROLL_STATE_SETTLING;
        }
        effectView.showIndex(index);

    }

    /**
     * When scrolling stops, the title, banner margins and (unless a settle is still marked) the
     * effect and background are brought in line with the final page before postScroll runs.
     */
    @Override
    public void onPageScrollStateChanged (int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            showPage(pager.getCurrentItem());
            if (bannerHeight > 0) {
                applyBannerHeight();
            }
            if (scrollState != ViewPager.SCROLL_STATE_SETTLING) {
                effectView.showIndex(pager.getCurrentItem());
                updateBackground(pager.getCurrentItem());

            }
            pager.postScroll(200);
        }
    }

}
