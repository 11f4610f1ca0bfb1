package com.solderio.vweather.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.vweather.MainActivity;
import com.solderio.vweather.R;
import com.solderio.vweather.db.DatabaseManager;
import com.solderio.vweather.effect.viewpager.TViewPager;
import com.solderio.vweather.effect.weather.WeatherEffectView;
import com.solderio.vweather.effect.weather.animation.CloudEffect;
import com.solderio.vweather.effect.weather.animation.SnowEffect;
import com.solderio.vweather.effect.weather.animation.SunEffect;
import com.solderio.vweather.effect.weather.animation.WeatherEffect;
import com.solderio.vweather.ui.adapter.MainViewPagerAdapter;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.head.CurWeatherCard;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.service.StoredWeather;
import com.solderio.vweather.ui.view.weather.DayForecast;
import com.solderio.vweather.ui.view.weather.HourForecast;
import com.solderio.vweather.util.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The city pages of the main screen (read, swipe, pull to refresh, refresh on resume), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private TViewPager start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return controller.get().findViewById(R.id.view_pager);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String degrees(float v) {
        return Math.round(v) + "°";
    }

    private static int resOf(View v) {
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    /** Drags v by (dx, dy) px from (x, y) in ten steps and lets go; beforeRelease runs with the finger still down. */
    private static void drag(View v, float x, float y, float dx, float dy, Runnable beforeRelease) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        beforeRelease.run();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Stores 42° over the city's served hours, so a refetch shows on its page; returns the served reading. */
    private static String store42(long cityId) {
        List<WeatherHour> hours = WeatherManager.getInstance().getWeatherHours(cityId);
        String served = degrees(hours.get(0).getValue());
        for (WeatherHour h : hours) {
            h.setValue(42f);
        }
        DatabaseManager.getInstance().getDaoSession().getWeatherHourDao().updateInTx(hours);
        return served;
    }

    @Test
    public void eachPageShowsItsOwnCitysWeather() throws Exception {
        long[] ids = {StoredWeather.add("520174", "Berlin"), StoredWeather.add("520211", "Cairo")};
        TViewPager pager = start();
        assertEquals(2, pager.getPagerCount());
        for (int i = 0; i < ids.length; i++) {
            View page = pager.getPageView(i);
            List<WeatherHour> hours = WeatherManager.getInstance().getWeatherHours(ids[i]);
            List<WeatherDay> days = WeatherManager.getInstance().getWeatherDays(ids[i]);
            WeatherHour now = hours.get(0);
            // the card: temperature, phrase, today's low/high
            assertEquals(degrees(now.getValue()), text(page, R.id.cur_temperature));
            assertEquals(now.getIconPhrase(), text(page, R.id.cur_temp_text));
            assertEquals(Math.round(days.get(0).getMin_Value()) + "°/" + degrees(days.get(0).getMax_Value()),
                    text(page, R.id.cur_temp_max_min));
            // the hourly strip: one "HH:mm" cell per hour
            ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.h_scroll)).getChildAt(0);
            assertEquals(hours.size(), strip.getChildCount());
            assertEquals(DateUtil.extractHourMinute(hours.get(1).getDateTime()), text(strip.getChildAt(1), R.id.hour_time));
            assertEquals(degrees(hours.get(1).getValue()), text(strip.getChildAt(1), R.id.hour_temp));
            // six detail tiles, humidity first
            ViewGroup tiles = page.findViewById(R.id.linear_layout);
            assertEquals(6, tiles.getChildCount());
            assertEquals(now.getHumidity(), text(tiles, R.id.des_item_value));
            assertEquals("Humidity", text(tiles, R.id.des_item_label));
            // daily rows from tomorrow on: weekday, high, low; laid out with a height
            ViewGroup rows = page.findViewById(R.id.weather_day_min_info);
            assertEquals(days.size() - 1, rows.getChildCount());
            View tomorrow = rows.getChildAt(0);
            assertEquals(DateUtil.getWeekdayName(days.get(1).getDate()), text(tomorrow, R.id.day_mini_week));
            assertEquals(degrees(days.get(1).getMax_Value()), text(tomorrow, R.id.day_mini_max));
            assertEquals(degrees(days.get(1).getMin_Value()), text(tomorrow, R.id.day_mini_min));
            assertTrue(tomorrow.getHeight() > 0 && tiles.getHeight() > 0 && strip.getHeight() > 0);
        }
        // preloading the page beside the current one leaves it in the pager
        ((MainViewPagerAdapter) pager.getAdapter()).preloadPage(1);
        assertSame(pager, pager.getPageView(1).getParent());
        // a forecast without the day's low and high hides the range
        CurWeatherCard card = new CurWeatherCard();
        card.bindViews(pager.getPageView(0));
        card.updateWeather(new HourForecast(null, 0, "20°", "Sunny"), false);
        assertEquals(View.GONE, pager.getPageView(0).findViewById(R.id.cur_temp_max_min).getVisibility());
    }

    @Test
    public void swipeToTheNextCityBlendsTheBackgroundThenTitleDotsAndAnimationFollow() throws Exception {
        long[] ids = {StoredWeather.add("520174", "Berlin"), StoredWeather.add("520211", "Cairo")};
        // rain here, sun there: two backgrounds to blend between
        String[] phrases = {"Rain", "Sunny"};
        final int[] backgrounds = new int[2];
        for (int i = 0; i < 2; i++) {
            List<WeatherHour> hours = WeatherManager.getInstance().getWeatherHours(ids[i]);
            for (WeatherHour h : hours) {
                h.setIconPhrase(phrases[i]);
                h.setIsDaylight(true);
            }
            DatabaseManager.getInstance().getDaoSession().getWeatherHourDao().updateInTx(hours);
            backgrounds[i] = WeatherManager.createWeatherEffect(RuntimeEnvironment.getApplication(), phrases[i], true)
                    .getBackgroundRes();
        }
        TViewPager pager = start();
        View decor = controller.get().getWindow().getDecorView();
        final View bg = decor.findViewById(R.id.main_bg_layer);
        final View bg2 = decor.findViewById(R.id.main_bg_layer2);
        ViewGroup dots = decor.findViewById(R.id.act_title_dots);
        assertEquals("Berlin", text(decor, R.id.act_title_text));
        assertEquals(backgrounds[0], resOf(bg));
        assertEquals(R.drawable.dot_selected, resOf(dots.getChildAt(0)));

        // drag right to left past half the width: the current background fades over the next one
        drag(pager, pager.getWidth() * 0.9f, 100, -pager.getWidth() * 0.6f, 0, () -> {
            assertEquals(backgrounds[0], resOf(bg));
            assertTrue(bg.getBackground().getAlpha() < 255);
            assertEquals(backgrounds[1], resOf(bg2));
        });
        // the page settles over the next frames (the pager scrolls as each frame is drawn)
        for (int frame = 0; frame < 3; frame++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas());
        }
        ShadowLooper.idleMainLooper();

        assertEquals(1, pager.getCurrentItem());
        assertEquals("Cairo", text(decor, R.id.act_title_text));
        assertEquals(R.drawable.dot_normal, resOf(dots.getChildAt(0)));
        assertEquals(R.drawable.dot_selected, resOf(dots.getChildAt(1)));
        assertEquals(backgrounds[1], resOf(bg));
        assertEquals(1, (int) ReflectionHelpers.getField(decor.findViewById(R.id.weather_effect_view), "index"));
    }

    @Test
    public void reloadPostedAsTheScreenIsDestroyedIsDropped() throws Exception {
        StoredWeather.add("520174", "Berlin");
        start();
        // a refetch ends off the UI thread (1004) just before the screen goes away
        Thread worker = new Thread(() -> ListenerRegistry.getInstance().dispatch(1004, null));
        worker.start();
        worker.join();
        controller.pause().stop().destroy();
        controller = null;
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pullPastTheHeaderHeightRefreshesTheCityFromTheServer() throws Exception {
        final String served = store42(StoredWeather.add("520211", "Cairo"));
        final View page = start().getPageView(0);
        assertEquals("42°", text(page, R.id.cur_temperature));
        View refreshLayout = page.findViewById(R.id.tk_refresh_layout);
        final HeadRefreshView header = (HeadRefreshView) page.findViewById(R.id.refresh_text).getParent().getParent();
        final View content = (View) page.findViewById(R.id.weather_head_view).getParent().getParent();
        final float headPx = BaseView.dpToPx(page.getContext(), 50);

        // short of the header height: the header follows the finger, then springs back, no refresh
        float x = refreshLayout.getWidth() / 2f;
        drag(refreshLayout, x, 10, 0, headPx / 2, () -> {
            assertEquals(View.VISIBLE, header.getVisibility());
            assertEquals(page.getContext().getString(R.string.refresh_nor_tip), text(page, R.id.refresh_text));
        });
        assertFalse(header.isRefreshing());
        assertEquals(View.GONE, header.getVisibility());

        // past it: "release to refresh", then the refresh runs and the server's reading replaces 42°
        drag(refreshLayout, x, 10, 0, headPx * 2, () -> assertEquals(page.getContext().getString(R.string.refresh_ready_tip),
                text(page, R.id.refresh_text)));
        assertTrue(header.isRefreshing());
        assertEquals(page.getContext().getString(R.string.refresh_loading_tip), text(page, R.id.refresh_text));
        StoredWeather.waitFor("refreshed page", () -> served.equals(text(page, R.id.cur_temperature)));
        StoredWeather.waitFor("header closed", () -> !header.isRefreshing() && header.getVisibility() == View.GONE
                && content.getTranslationY() == 0);
    }

    @Test
    public void staleCityRefetchedOnResumeIsRebound() throws Exception {
        long id = StoredWeather.add("520174", "Berlin");
        final String served = store42(id);
        TViewPager pager = start();
        final View page = pager.getPageView(0);
        assertEquals("42°", text(page, R.id.cur_temperature));

        // two hours later the stored weather is stale: back on the screen it is fetched again (1004)
        // and the same page view, still showing the same city, is bound to it
        List<WeatherHour> hours = WeatherManager.getInstance().getWeatherHours(id);
        for (WeatherHour h : hours) {
            h.setSaveTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        }
        DatabaseManager.getInstance().getDaoSession().getWeatherHourDao().updateInTx(hours);
        controller.pause().resume();
        StoredWeather.waitFor("refetched weather on the page", () -> served.equals(text(page, R.id.cur_temperature)));
        assertSame(page, pager.getPageView(0));
    }

    @Test
    public void dailyRowsAndInfoViewHoldTheirChildrenAndHeights() {
        Context ctx = RuntimeEnvironment.getApplication();
        DayForecast day = new DayForecast("Mon", 0, "20°", "10°");
        WeatherDailyForecast daily = new WeatherDailyForecast(ctx);
        daily.setData(Arrays.asList(day, day, day));
        int threeRows = daily.getViewHeight();
        // a city with one day fewer: the rows are rebuilt and the height drops by one row
        daily.setData(Arrays.asList(day, day));
        assertEquals(threeRows - ctx.getResources().getDimensionPixelOffset(R.dimen.day_min_item_height),
                daily.getViewHeight());
        assertEquals(2, new WeatherInfoView(ctx).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void effectsStartAgainAndTheDrawLoopOutlivesANullCanvasAPauseAndAStop() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        // a second start recycles the first bitmaps and draws with the new ones
        for (WeatherEffect e : Arrays.asList(new CloudEffect(ctx), new SnowEffect(ctx), new SunEffect(ctx))) {
            e.start();
            e.start();
            e.draw(canvas, new Paint());
        }

        // the surface comes while the screen is paused: resuming starts the draw loop
        SunEffect sun = new SunEffect(ctx);
        WeatherEffectView view = new WeatherEffectView(ctx);
        view.setEffectList(Collections.singletonList(sun));
        view.pause();
        view.surfaceCreated(view.getHolder());
        ShadowLooper.idleMainLooper();
        view.resume();
        ShadowLooper.idleMainLooper();
        Thread loop = ReflectionHelpers.getField(view, "drawThread");
        assertTrue(loop != null && loop.isAlive());
        // the stand-in surface hands out no canvas (as in a teardown): the loop goes on
        StoredWeather.waitFor("first frame", sun::isStarted);
        loop.join(300);
        assertTrue(loop.isAlive());
        // stopped, then moved to a page: a new loop draws
        view.stopRunning();
        loop.join();
        view.seekTo(0);
        ShadowLooper.idleMainLooper();
        assertTrue(((Thread) ReflectionHelpers.getField(view, "drawThread")).isAlive());
        view.surfaceDestroyed(view.getHolder());
    }
}
