/*
 * Posts the app's status-bar notices: a weather summary, threshold alarm messages and a news
 * notice. onReceive accepts only this app's own broadcasts with ACTION_NOTIFICATION and uses the
 * type extra to pick one of the three show methods, which are also public for direct calls. Each
 * show method fills a RemoteViews layout from WeatherManager and CityManager data and hands it to
 * showNoti, which picks the tap target, channel and priority and then posts it.
 * createNotificationChannel sets up the two channels whose ids showNoti refers to.
 */
package com.solderio.vweather.ui.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.solderio.vweather.R;
import com.solderio.vweather.SplashActivity;
import com.solderio.vweather.ui.manager.CityManager;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.City;
import com.solderio.vweather.ui.model.CityCurWeather;
import com.solderio.vweather.ui.model.WeatherAlarm;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.util.DateUtil;
import com.solderio.vweather.webview.WebViewUI;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.peldelin.common.log.TagLogger;

public class NotiReceiver extends BroadcastReceiver {

    /**
     * Int extra read in onReceive to choose which notice to show; a missing extra reads as 0 and
     * matches none of the three types below.
     */
    public static final String EXTRA_WEATHER_TYPE       = "NOTI_WEATHER_TYPE";
    public static final int TYPE_THRESHOLD          = 1000;
    public static final int TYPE_WEATHER            = 1001;
    public static final int TYPE_NEWS               = 1002;

    public static final String ACTION_NOTIFICATION = "com.solderio.vweather.notification";

    /**
     * Fixed id for the weather notice, so each new weather notice replaces the last one; threshold
     * and news notices use random ids from UUID hashCodes instead, so they stack up.
     */
    private static final int NOTIFICATION_ID_WEATHER    = 3042;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only broadcasts whose package is explicitly set to this app go further; an intent with
        // no package gives null here, which never equals the package name, so it is dropped.
        if(!context.getPackageName().equals(intent.getPackage())){
            return;
        }

        if (ACTION_NOTIFICATION.equals(intent.getAction())) {

            int type = intent.getIntExtra(EXTRA_WEATHER_TYPE, 0);
            if (type == TYPE_THRESHOLD) {
                showThresholdNoti(context);
            } else if (type == TYPE_WEATHER) {
                showWeatherNoti(context);
            } else if (type == TYPE_NEWS){
                showNewsNoti(context);
            }

        }
    }

    /** 新闻通知 */
    public static void showNewsNoti(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.noti_news_layout);
        showNoti(context, views, true, true, UUID.randomUUID().hashCode(), "YoWeather", "notice_news");
    }

    /** 阈值通知 */
    public static void showThresholdNoti(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.noti_txt_msg_layout);
        // Threshold alarms are looked up city by city from the current weather list; a null or
        // empty list shows nothing.
        List<CityCurWeather> cityCurWeatherList = WeatherManager.getInstance().getCurrentWeatherList();

        // The time label is the hour without padding and the minute padded to two digits, e.g. 9 h
        // 5 min gives "9:05" and 14 h 30 min gives "14:30".
        StringBuilder timeSb = new StringBuilder();
        timeSb.append(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                .append(":")
                .append(Calendar.getInstance().get(Calendar.MINUTE) < 10 ? "0"+Calendar.getInstance().get(Calendar.MINUTE) : Calendar.getInstance().get(Calendar.MINUTE));

        if (cityCurWeatherList != null && !cityCurWeatherList.isEmpty()) {
            for (CityCurWeather cityCurWeather : cityCurWeatherList) {
                List<WeatherAlarm> weatherAlarmList = WeatherManager.getInstance().getAlarms(cityCurWeather.getCityId());
                if (weatherAlarmList == null || weatherAlarmList.isEmpty()) continue;

                for (WeatherAlarm alarm : weatherAlarmList) {
                    // Alarms already shown, or whose date DateUtil does not report as today, are
                    // skipped, so each alarm notifies at most once and only on its own day.
                    if (alarm.getIsNotied() || !DateUtil.isTodayDate(alarm.getDate()))  continue;

                    String alarmType = alarm.getAlarmType();
                    if(TextUtils.isEmpty(alarmType))    continue;
                    // One type string may pack several types joined by "#", e.g. "rain#snow" posts
                    // two notices, one per known type; the same RemoteViews object is refilled
                    // before each post.
                    if(alarmType.contains("#")) {
                        String[] types = alarmType.split("#");
                        for (String type : types) {
                            views.setTextViewText(R.id.noti_msg_time, timeSb.toString());

                            String msg = getAlarmMessage(type);
                            // Types without a known message give null and post nothing.
                            if(!TextUtils.isEmpty(msg)) {
                                views.setTextViewText(R.id.noti_msg_txt, msg);

                                showNoti(context, views, true, true, UUID.randomUUID().hashCode(), "YoWeather", "notice_threshold");
                            }
                        }
                    } else {
                        views.setTextViewText(R.id.noti_msg_time, timeSb.toString());

                        String msg = getAlarmMessage(alarmType);
                        if(!TextUtils.isEmpty(msg)) {
                            views.setTextViewText(R.id.noti_msg_txt, msg);

                            showNoti(context, views, true, true, UUID.randomUUID().hashCode(), "YoWeather", "notice_threshold");
                        }
                    }

                    // The alarm is marked and saved through WeatherManager after all its types are
                    // handled, even when none of them had a message, so later broadcasts skip it.
                    alarm.setIsNotied(true);
                    WeatherManager.getInstance().updateAlarm(alarm);
                }
            }
        }
    }

    /**
     * Compares the type against the five constants below while ignoring case, e.g. "Wind Gust"
     * matches WIND_GUST; an empty or unknown type returns null, which callers treat as nothing to
     * post.
     */
    private static String getAlarmMessage(String type){
        if(TextUtils.isEmpty(type))         return null;

        if(RAIN.equalsIgnoreCase(type)){
            return "Do not forget to bring rain gear in the next 5 days";
        } else if(SNOW.equalsIgnoreCase(type)){
            return "There is snow in the next 5 days, go out carefully slipped";
        } else if(ICE.equalsIgnoreCase(type)){
            return "Too cold, there must be a warm coat";
        } else if(WIND_GUST.equalsIgnoreCase(type)){
            return "The wind came and was blown away";
        } else if(THUNDERSTORM.equalsIgnoreCase(type)){
            return "There may be thunderstorms in the next five days, and the plane will not be able to take off";
        }

        return null;
    }

    private static final String RAIN        = "rain";
    private static final String SNOW        = "snow";
    private static final String ICE         = "ice";
    private static final String WIND_GUST   = "wind gust";
    private static final String THUNDERSTORM= "thunderstorm probability";

    /**
     * 天气通知栏
     */
    public static void showWeatherNoti(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.noti_weather_layout);

        // The current city is used when its id is 0 or more; otherwise the first entry of the
        // reloaded current weather list supplies both the id and the name.
        String cityName = null;
        long cityId = -1L;
        City currentCity = CityManager.getInstance().getCurrentCity();
        if(currentCity != null && currentCity.get_id() >= 0){
            cityId = currentCity.get_id();
            cityName = currentCity.getCityName();
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (cityId < 0) {
            List<CityCurWeather> list = WeatherManager.getInstance().loadCurrentWeathers(true);
            // With no city at all, every notification this app has posted is removed and nothing
            // new is shown.
            if(list == null || list.isEmpty()){
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }

                return;
            }

            cityId = list.get(0).getCityId();
            cityName = list.get(0).getCityName();
        }

        List<WeatherDay> weatherDays = WeatherManager.getInstance().getWeatherDays(cityId);
        // Both the daily and the hourly lists must be non-empty, because index 0 of each feeds the
        // view.
        if(weatherDays == null || weatherDays.isEmpty())
            return;

        List<WeatherHour> weatherHours = WeatherManager.getInstance().getWeatherHours(cityId);
        if (weatherHours == null || weatherHours.isEmpty())
            return;

        // The previous weather notice is removed before the new one is built; any error from the
        // manager is ignored.
        try {
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID_WEATHER);
            }
        } catch (Exception ignored) {

        }

        // Current temperature is the first hour's value rounded, e.g. 21.6 gives "22°".
        String currentWeather = Math.round(weatherHours.get(0).getValue()) + "°";
        int iconResId = WeatherManager.getNoticeIconForPhrase(weatherHours.get(0).getIconPhrase(),weatherHours.get(0).getIsDaylight());
        // If no icon exists for the first hour's phrase and daylight flag, the method returns
        // here; the earlier notice has already been cancelled, so no weather notice is shown.
        if(iconResId <= 0)        return;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
        String weatherDesp = weatherHours.get(0).getIconPhrase();
        fillWeatherViews(views, currentWeather, weatherDays.get(0), cityName, bitmap, weatherDesp);

        // Posted without auto-cancel and without max priority, so the notice is ongoing, goes to
        // the default channel and reuses the fixed id.
        showNoti(context, views, false, false, NOTIFICATION_ID_WEATHER, "YoWeather", "notice_weatherinfo");
    }

    private static void fillWeatherViews(RemoteViews controlView, String currentWeather, WeatherDay weatherDay, String cityName, Bitmap icon, String weatherDesp) {
        controlView.setTextViewText(R.id.noti_weather_cur_temp, currentWeather);
        // The day range reads min then max, each rounded, e.g. 3.4 and 11.6 give "3°/ 12°".
        String maxMinWeather = Math.round(weatherDay.getMin_Value()) + "°/ " + Math.round(weatherDay.getMax_Value()) + "°";
        controlView.setTextViewText(R.id.noti_weather_max_min_temp, maxMinWeather);

        controlView.setTextViewText(R.id.noti_weather_cloudy, weatherDesp);
        StringBuilder timeSb = new StringBuilder();
        // Same hour:minute format as the threshold notice, e.g. 7 h 8 min gives "7:08".
        timeSb.append(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                .append(":")
                .append(Calendar.getInstance().get(Calendar.MINUTE)< 10 ? 0+""+ (Calendar.getInstance().get(Calendar.MINUTE)): (Calendar.getInstance().get(Calendar.MINUTE)));
        controlView.setTextViewText(R.id.noti_weather_ctime, timeSb.toString());
        controlView.setTextViewText(R.id.noti_weather_city, cityName);
        controlView.setImageViewBitmap(R.id.noti_temp_icon, icon);

    }

    /**
     * Builds and posts one notification with the given custom views. The type string picks the tap
     * target and is also passed on as the CLICK_TYPE extra. id is both the notification id and the
     * PendingIntent request code, so notices with different ids keep separate tap intents, and
     * FLAG_CANCEL_CURRENT replaces any earlier intent that has the same id.
     */
    public static void showNoti(Context context, RemoteViews views, boolean isAutoCancel, boolean isMaxPriority, int id, String appName, String type) {
        Intent intent;
        // News notices open WebViewUI with a url extra and the new-task flag; every other type
        // opens SplashActivity.
        if("notice_news".equals(type)){
            intent = new Intent(context, WebViewUI.class);
            intent.putExtra("url", "http://news.example");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        intent.putExtra("CLICK_TYPE", type);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        int iconRes = R.mipmap.icon_notify_small_icon;

        String channelId;
        // The channel follows isMaxPriority; on Android O and later the channel must already exist
        // through createNotificationChannel, or the system does not show the notice.
        if(isMaxPriority){
            channelId = context.getResources().getString(R.string.channel_id_max);
        } else {
            channelId = context.getResources().getString(R.string.channel_id);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(iconRes);

        builder.setAutoCancel(isAutoCancel);
        // A notice that does not cancel on tap is made ongoing, so it stays in the shade until
        // code cancels it, as showWeatherNoti does before each refresh.
        if(!isAutoCancel) {
            builder.setOngoing(true);
        }

        // From Android O on, the priority follows isMaxPriority, although there the channel's
        // importance governs how the notice is shown; below O every notice gets maximum priority.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder.setPriority(isMaxPriority ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_LOW);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        builder.setContentIntent(contentIntent);
        builder.setContent(views);
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);

        if(isMaxPriority) {
            builder.setVibrate(new long[] { 0L, 0L, 0L, 0L } );
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null) {
            try {
                // Any exception from posting is swallowed, so a failed post leaves only the
                // verbose log line below.
                notificationManager.notify(id, builder.build());
            } catch (Exception ignored){
            }
        }

        TagLogger.verbose("notify", "isMaxPriority = "+isMaxPriority+", id = "+id);
    }

    /**
     * On Android O and later, creates the default-importance channel and then the max-importance
     * one; below O it does nothing. It must run before showNoti so that both channel ids exist.
     */
    public static void createNotificationChannel(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getResources().getString(R.string.channel_id);
            String channelName = context.getResources().getString(R.string.channel_name);
            String description = context.getResources().getString(R.string.channel_des);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(description);
            // Both channels get the same sound URI, with null audio attributes.
            channel.setSound(Uri.parse("content://304261930"), null);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            createMaxNotificationChannel(context);
        }
    }

    private static void createMaxNotificationChannel(Context context){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getResources().getString(R.string.channel_id_max);
            String channelName = context.getResources().getString(R.string.channel_name_max);
            String description = context.getResources().getString(R.string.channel_des_max);
            int importance = NotificationManager.IMPORTANCE_MAX;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(description);
            channel.setSound(Uri.parse("content://304261930"), null);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
