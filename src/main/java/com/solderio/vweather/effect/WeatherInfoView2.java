/*
 * Page body for one city that wraps a TwinklingRefreshLayout with a HeadRefreshView header and
 * binds a WeatherForecast through a lazily created WeatherBodyHolder. A pull on the header calls
 * onRefresh, which forwards to the registered listener and starts a 15-second timeout. The caller
 * ends the spinner with finishRefresh, and the timeout task also ends it once 15 seconds have
 * passed since the latest pull. The city id is only stored so callers can read it back.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.solderio.vweather.R;
import com.solderio.vweather.ui.head.WeatherBodyHolder;
import com.solderio.vweather.ui.model.WeatherForecast;

public class WeatherInfoView2 extends BaseView implements RefreshListener {

    private static final String TAG = "WeatherInfoView2";
    private WeatherBodyHolder presenter;

    private TwinklingRefreshLayout refreshLayout;
    private RefreshListener refreshListener;

    public WeatherInfoView2(@NonNull Context context) {
        super(context);
    }

    public WeatherInfoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherInfoView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWeatherData(WeatherForecast weatherForecast, boolean isActive) {
        if (weatherForecast == null) {
            return;
        }
        if (presenter == null) {
            presenter = new WeatherBodyHolder();
            presenter.bindViews(this);
        }
        presenter.bind(weatherForecast, isActive);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.activity_main_2, this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.tk_refresh_layout);
        HeadRefreshView headView = new HeadRefreshView(context);
        // This view receives the header's refresh callback and relays it outward through
        // refreshListener.
        headView.setRefreshListener(this);
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setMaxHeadHeight(50);
        refreshLayout.setHeaderView(headView);
    }

    public void setBottomMargin(int margin) {
        if (refreshLayout == null) {
            return;
        }
        // Only FrameLayout params get the margin; any other params type leaves the margin
        // unchanged.
        ViewGroup.LayoutParams layoutParams = refreshLayout.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            lp.bottomMargin = margin;
            refreshLayout.setLayoutParams(lp);
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
    }

    /**
     * 15 seconds, in milliseconds.
     */
    private final long refreshTimeout = 15 * 1000L;
    /**
     * Time of the latest onRefresh, compared against by the timeout task.
     */
    private long lastRefreshTime;
    private Handler handler;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (refreshLayout != null) {
                long now = System.currentTimeMillis();
                // Compares the elapsed time since the latest recorded refresh against the
                // 15-second limit.
                if ((now - lastRefreshTime) >= refreshTimeout) {
                    refreshLayout.finishRefreshing();
                }
            }
        }
    };


    @Override
    public void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        // The timeout is scheduled even when no listener is registered, so the spinner still
        // stops.
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        lastRefreshTime = System.currentTimeMillis();
        if (handler == null) {
            // new Handler() binds to the looper of the thread making the first onRefresh call.
            handler = new Handler();
        }
        // Drops any pending timeout so repeated pulls restart the window: pulls at 0 s and 10 s
        // leave a single task running at 25 s.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, refreshTimeout);
    }


    /**
     * Plain stored id with no effect on this view's behaviour.
     */
    private long cityId;

    public void setCityId(long id) {
        this.cityId = id;
    }

    public long getCityId() {
        return cityId;
    }


}
