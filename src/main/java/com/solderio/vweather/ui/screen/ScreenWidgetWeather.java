/*
 * Home-screen weather widget that shows the time, the date, current conditions for the first city
 * in the current weather list and up to three forecast days. onUpdate stores the widget ids as a
 * "#"-joined string in a preferences file, starts AppWidgetService and renders. A later
 * ACTION_SCREEN_UPDATE broadcast reads those ids back and renders again, and a tap broadcast opens
 * SplashActivity. The static prefs helper is created lazily on first use and shared by all
 * instances; loadWidgetIds needs it set first.
 */
package com.solderio.vweather.ui.screen;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.solderio.vweather.R;
import com.solderio.vweather.SplashActivity;
import com.solderio.vweather.prefs.SpHelper;
import com.solderio.vweather.ui.manager.MainManager;
import com.solderio.vweather.ui.manager.PointTracker;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.CityCurWeather;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.service.AppWidgetService;
import com.solderio.vweather.util.DateUtil;

import java.util.Calendar;
import java.util.List;

public class ScreenWidgetWeather extends AppWidgetProvider {

    private static final String LOG_TAG = "ScreenWidgetWeather";
    private static final boolean DEBUG = false;

    /**
     * Action of the tap broadcast this provider sends to itself; onReceive handles it.
     */
    private static final String ACTION_ITEM_CLICK = "ACTION_SCREEN_ITEM";
    /**
     * A broadcast with this action re-renders the widgets whose ids saveWidgetIds stored.
     */
    public static final String ACTION_SCREEN_UPDATE = "android.weather.action.ACTION_SCREEN_UPDATE";

    /**
     * Preference key for the stored widget id list; the trailing space is part of the key, so
     * reads and writes must both go through this constant.
     */
    private static final String KEY_WIDGET_IDS = "KEY_SP_WIDGET ";
    private static final String PREFS_FILE_NAME = "SF_APP_WIDGET_FILE_NAME";

    private static SpHelper prefs = null;

    /**
     * Widget size options in dp, set only in onAppWidgetOptionsChanged; until then they are 0, so
     * updateWidgets uses the regular clock size.
     */
    private int maxWidth;
    private int maxHeight;
    private int minHeight;
    private int minWidth;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        if(prefs == null){
            prefs = SpHelper.getInstance(context, PREFS_FILE_NAME);
        }

        // Ids are saved before rendering so a later ACTION_SCREEN_UPDATE redraws this same set;
        // each call overwrites the previous list.
        saveWidgetIds(context, appWidgetIds);

        context.startService(new Intent(context, AppWidgetService.class));
        updateWidgets(appWidgetManager, context, appWidgetIds);

    }

    /**
     * Joins the ids with "#", e.g. {12, 57} gives "12#57" and {12} gives "12"; an empty array
     * stores "", which loadWidgetIds reads as no ids, and null stores nothing.
     */
    private void saveWidgetIds(Context context, int[] ids){
        if(ids == null) return;
        if(prefs == null){
            prefs = SpHelper.getInstance(context, PREFS_FILE_NAME);
        }

        StringBuffer buf = new StringBuffer();
        if(ids.length > 0){
            for(int id: ids){
                if(buf.length() > 0) {
                    buf.append("#");
                }
                buf.append(id+"");
            }
        }

        prefs.putString(KEY_WIDGET_IDS, buf.toString());
    }

    private void updateWidgets(AppWidgetManager appWidgetManager, Context context, int[] appWidgetIds){
        if(prefs == null){
            prefs = SpHelper.getInstance(context, PREFS_FILE_NAME);
        }

        if (appWidgetIds == null || appWidgetIds.length <= 0)
            return;

        for (int widget : appWidgetIds) {
            ComponentName thisWidget = new ComponentName(context, ScreenWidgetWeather.class);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.screen_widget_layout);
            // Widgets reported as 1 to 250 dp wide get the small clock size; a width of 0 (no
            // options received yet) or over 250 gets the regular size. Text size can only be set
            // from Jelly Bean on.
            if (minWidth > 0 && minWidth <= 250) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    views.setTextViewTextSize(R.id.screen_widget_cur_time, TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.screen_widget_time_size_small));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    views.setTextViewTextSize(R.id.screen_widget_cur_time, TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.screen_widget_time_size));
            }

            StringBuilder timeSb = new StringBuilder();

            // The hour is unpadded and the minute is padded to two digits, e.g. "9:05".
            timeSb.append(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                    .append(":")
                    .append(Calendar.getInstance().get(Calendar.MINUTE) < 10 ? 0+""+ (Calendar.getInstance().get(Calendar.MINUTE)): (Calendar.getInstance().get(Calendar.MINUTE)));

            views.setTextViewText(R.id.screen_widget_cur_time, timeSb.toString());
            // Calendar months count from 0, hence the +1, giving year/month/day with the month
            // from 1 to 12 and no padding.
            views.setTextViewText(R.id.screen_widget_data, Calendar.getInstance().get(Calendar.YEAR) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

            List<CityCurWeather> cityCurWeathers = WeatherManager.getInstance().getCurrentWeatherList();
            CityCurWeather cityCurWeather = null;
            // Only the first city of the current weather list is shown; with no entry, the weather
            // fields keep the layout's defaults.
            if (cityCurWeathers != null && cityCurWeathers.size() > 0)
                cityCurWeather = cityCurWeathers.get(0);

            if (cityCurWeather != null) {
                List<WeatherHour> weatherHours = WeatherManager.getInstance().getWeatherHours(cityCurWeather.getCityId());
                List<WeatherDay> forcastDaysList = WeatherManager.getInstance().getWeatherDays(cityCurWeather.getCityId());
                WeatherManager.getInstance().getLatestWeatherHead(cityCurWeather.getCityId().longValue());

                // Each block needs the list to be longer than the index it reads. For example,
                // three days fill the current block and the first forecast slot (index 1), while
                // the second slot (index 2) needs four days.
                if (forcastDaysList != null && forcastDaysList.size() > 1) {
                    // attachDayRange matches an hour to today's forecast; a null result leaves the
                    // current block unfilled.
                    WeatherHour weatherHour = MainManager.attachDayRange(weatherHours, forcastDaysList.get(0));
                    if(weatherHour != null){
                        views.setTextViewText(R.id.screen_widget_cur_temp, Math.round(weatherHour.getValue())+ "\u00b0");
                        views.setImageViewResource(R.id.screen_widget_weather_icon, getWeatherIconRes(weatherHour.getIconPhrase(), weatherHour.getIsDaylight()));
                        String minTemp = Math.round(weatherHour.getDayMin()) + "\u00b0";
                        String maxTemp = Math.round(weatherHour.getDayMax()) + "\u00b0";
                        // The current block shows min/max rounded, e.g. 4.2 and 12.5 give
                        // "4°/13°".
                        views.setTextViewText(R.id.screen_widget_min_max_temp, minTemp+"/"+maxTemp);
                        views.setTextViewText(R.id.screen_widget_cloundy, weatherHour.getIconPhrase());
                        views.setTextViewText(R.id.screen_widget_city_name, cityCurWeather.getCityName());
                    }

                }
                if (forcastDaysList != null && forcastDaysList.size() > 2) {
                    WeatherDay forcastDay = forcastDaysList.get(1);
                    if (forcastDay != null) {
                        views.setImageViewResource(R.id.screen_widget_last_0_iv, WeatherManager.getIconForCodeSize(forcastDay.getIcon(), false, false));
                        views.setTextViewText(R.id.screen_widget_last_0_week, DateUtil.getWeekdayName(forcastDay.getDate()));
                        // Forecast slots show max before min, e.g. 12.5 and 4.2 give "13°-4°".
                        views.setTextViewText(R.id.screen_widget_last_0_temp, Math.round(forcastDay.getMax_Value())+ "\u00b0"+"-" + Math.round(forcastDay.getMin_Value())+ "\u00b0");

                    }
                }
                if (forcastDaysList != null && forcastDaysList.size() > 3) {
                    WeatherDay forcastDay = forcastDaysList.get(2);
                    if (forcastDay != null) {
                        views.setImageViewResource(R.id.screen_widget_last_1_iv, WeatherManager.getIconForCodeSize(forcastDay.getIcon(), false, false));
                        views.setTextViewText(R.id.screen_widget_last_1_week, DateUtil.getWeekdayName(forcastDay.getDate()));
                        views.setTextViewText(R.id.screen_widget_last_1_temp, Math.round(forcastDay.getMax_Value()) + "\u00b0" +"-"+ Math.round(forcastDay.getMin_Value())+"\u00b0");

                    }
                }

                if (forcastDaysList != null && forcastDaysList.size() > 4) {
                    WeatherDay forcastDay = forcastDaysList.get(3);
                    if (forcastDay != null) {
                        views.setImageViewResource(R.id.screen_widget_last_2_iv, WeatherManager.getIconForCodeSize(forcastDay.getIcon(), false, false));
                        views.setTextViewText(R.id.screen_widget_last_2_week, DateUtil.getWeekdayName(forcastDay.getDate()));
                        views.setTextViewText(R.id.screen_widget_last_2_temp, Math.round(forcastDay.getMax_Value()) + "\u00b0" +"-"+ Math.round(forcastDay.getMin_Value())+"\u00b0");

                    }
                }
            }

            // A tap on the root layout sends ACTION_ITEM_CLICK back to this provider.
            views.setOnClickPendingIntent(R.id.screen_widget_p_layout, createItemClickIntent(context));
            // The update goes by ComponentName, so each pass of the loop pushes the same views to
            // every instance of this provider.
            appWidgetManager.updateAppWidget(thisWidget, views);
        }
    }

    /**
     * Maps the phrase and daylight flag to a category, then maps that category to a widget icon
     * resource.
     */
    private static int getWeatherIconRes(String iconPhrase, boolean isDaylight){
        return WeatherManager.getWidgetIcon(WeatherManager.mapToCategory(iconPhrase, isDaylight));
    }

    private static PendingIntent createItemClickIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ScreenWidgetWeather.class);
        intent.setAction(ACTION_ITEM_CLICK);
        // The intent's own URI form is set as its data; with request code 0 and
        // FLAG_UPDATE_CURRENT, the same PendingIntent is reused for every widget.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Size options exist only from Jelly Bean on; below that, the fields keep their
            // earlier values.
            maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
            maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        }

        // Re-renders for this id alone, which also replaces the stored id list with just this id.
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();

        // AppWidgetService is started for every broadcast this provider receives, before the
        // action is examined.
        Intent service = new Intent(context, AppWidgetService.class);
        context.startService(service);

        // A standard update broadcast renders only the ids carried in its extras; missing or empty
        // ids render nothing here.
        if(action != null && action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int[] updatedWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (updatedWidgetIds != null && updatedWidgetIds.length > 0)
                    onUpdate(context, AppWidgetManager.getInstance(context), updatedWidgetIds);
            }
        } else if(action != null && ACTION_ITEM_CLICK.equals(action)){
            // A tap records a page view, opens SplashActivity in a new task (required when
            // starting an activity from a receiver context) and then starts the service again.
            PointTracker.getInstance().recordPageView("widget");

            Intent i = new Intent(context, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

            context.startService(new Intent(context, AppWidgetService.class));

        } else if(action != null && ACTION_SCREEN_UPDATE.equals(action)){
            // prefs is set here because loadWidgetIds reads it directly.
            if(prefs == null){
                prefs = SpHelper.getInstance(context, PREFS_FILE_NAME);
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // When no ids were stored, loadWidgetIds returns null and updateWidgets does nothing.
            updateWidgets(appWidgetManager, context, loadWidgetIds());
        }

    }

    /**
     * Reverses saveWidgetIds, e.g. "12#57" gives {12, 57} and "12" gives {12}; an empty or missing
     * value gives null. prefs must be set before the call.
     */
    private static int[] loadWidgetIds(){
        int[] ids;

        String stored = prefs.getString(KEY_WIDGET_IDS, "");
        if(TextUtils.isEmpty(stored))      return null;

        if(stored.contains("#")){
            String[] arr = stored.split("#");
            ids = new int[arr.length];

            for(int i=0; i<arr.length; i++){
                ids[i] = Integer.valueOf(arr[i]);
            }

        } else{
            ids = new int[]{Integer.valueOf(stored)};
        }

        return ids;
    }
}
