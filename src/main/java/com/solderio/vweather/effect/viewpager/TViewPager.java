/*
 * Wraps a ViewPager whose pages come from a forecast adapter that is built lazily on the first
 * setData call. That first call also keeps one offscreen page on each side and, 400 ms later, runs
 * scrollTask on the main looper to preload the pages two steps from the current one. Later setData
 * calls only hand the new list to the existing adapter. getPagerCount, getPageView and
 * scrollToPage handle a null adapter by returning 0, returning null or doing nothing.
 */
package com.solderio.vweather.effect.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solderio.vweather.effect.RefreshListener;
import com.solderio.vweather.effect.WeatherInfoView2;
import com.solderio.vweather.ui.adapter.MainViewPagerAdapter;
import com.solderio.vweather.ui.model.WeatherForecast;

import java.util.List;

public class TViewPager extends ViewPager {
    private static final String TAG = "TViewPager";
    private MainViewPagerAdapter adapter;
    private Handler handler;

    public TViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private void init(Context context) {

    }

    public int getPagerCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public WeatherInfoView2 getPageView(int index) {
        return adapter == null ? null : adapter.getPageView(index);
    }


    public void setData(List<WeatherForecast> list, RefreshListener l) {
        if (adapter == null) {
            adapter = new MainViewPagerAdapter(getContext(), list, l);
            setAdapter(adapter);
            setOffscreenPageLimit(1);

            postScroll(400);
        } else {
            adapter.setCityPages(list);
        }
    }

    public void scrollToPage(int index) {
        if (index >= 0 && adapter != null && index < adapter.getCount()) {
            setCurrentItem(index);
        }
    }

    /**
     * Removes any pending scrollTask before posting, so repeated calls leave a single pending run,
     * timed by the latest timeOut.
     */
    public void postScroll(int timeOut) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, timeOut);
    }

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                // Pages at ±1 are already kept by the offscreen limit, so ±2 are the nearest ones
                // not yet held; near either end these indices are below 0 or at or past the count
                // and are passed on as they are.
                adapter.preloadPage(getCurrentItem() + 2);
                adapter.preloadPage(getCurrentItem() - 2);
            }
        }
    };

    public void release() {
    }
}
