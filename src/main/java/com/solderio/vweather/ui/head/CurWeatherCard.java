/*
 * Fills the current-weather header from an HourForecast and drives a pulsing locating indicator.
 * show starts location, registers for location and weather events and starts the animation.
 * onEvent schedules hide once weather loads or location or weather fails; hide unregisters, hides
 * the indicator and cancels the animation. The animating flag links these steps: it stops show
 * from registering twice and makes onEvent ignore events after hide. bindViews has to run before
 * show and hide, which use the bound views without a null check.
 */
package com.solderio.vweather.ui.head;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.StartApplication;
import com.solderio.vweather.effect.BaseView;
import com.solderio.vweather.sdk.location.LocationManager;
import com.solderio.vweather.ui.callback.DataListener;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.view.location.LocProView;
import com.solderio.vweather.ui.view.weather.HourForecast;

public class CurWeatherCard implements DataListener {
    private TextView tempView;
    private ImageView weatherIcon;
    private TextView tempTextView;
    private TextView tempRangeView;
    private LinearLayout locLayout;
    private LocProView locCircle;
    private ImageView locNavIcon;
    private AnimatorSet animatorSet;

    /**
     * True from show until hide. It stops show from running again and makes onEvent ignore events
     * that arrive after hide.
     */
    private boolean animating;
    /**
     * Time at which show was called; onEvent uses it to hold the indicator for a minimum time.
     */
    private long startTime;
    /**
     * Created on the main looper the first time it is needed, so hideRunnable runs on the UI
     * thread whatever thread delivers the event.
     */
    private Handler handler;

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void bindViews(View parent) {
        if (parent == null) {
            return;
        }
        tempView = (TextView) parent.findViewById(R.id.cur_temperature);
        weatherIcon = (ImageView) parent.findViewById(R.id.weather_head_icon);
        tempTextView = (TextView) parent.findViewById(R.id.cur_temp_text);
        tempRangeView = (TextView) parent.findViewById(R.id.cur_temp_max_min);
        locLayout = (LinearLayout) parent.findViewById(R.id.loc_layout);
        locNavIcon = (ImageView) parent.findViewById(R.id.loc_img_nav);
        locCircle = (LocProView) parent.findViewById(R.id.loc_circle);

    }

    public void show() {
        if (animating) {
            return;
        }
        animating = true;
        startTime = System.currentTimeMillis();
        locLayout.setVisibility(View.VISIBLE);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_LOCATION_SUCCESS, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_LOCATION_FAILED, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_WEATHER_FAILED, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_WEATHER_LOADED, this);
        LocationManager.getInstance().init(locLayout.getContext());
        LocationManager.getInstance().start();
        startLocAnimation(locCircle, locNavIcon);
    }

    /**
     * Two linked animations run for 600 ms and reverse forever. The circle's width shrinks from
     * 8dp to 5dp while the icon's bottom margin grows from 5dp to 8dp.
     */
    private void startLocAnimation(LocProView circle, ImageView icon) {
        animatorSet = new AnimatorSet();
        int circleFrom = BaseView.dpToPx(circle.getContext(), 8);
        int circleTo = BaseView.dpToPx(circle.getContext(), 5);

        int iconTo = BaseView.dpToPx(circle.getContext(), 8);
        int iconFrom = BaseView.dpToPx(circle.getContext(), 5);
        LinearInterpolator interpolator = new LinearInterpolator();
        // ofFloat receives the int pixel sizes widened to float, and the update listener truncates
        // each value back to int.
        ValueAnimator ani_width = ValueAnimator.ofFloat(circleFrom, circleTo);
        ani_width.setDuration(600);
        ani_width.setRepeatCount(ValueAnimator.INFINITE);
        ani_width.setRepeatMode(ValueAnimator.REVERSE);
        ani_width.setInterpolator(interpolator);
        ani_width.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // The cast requires the circle's layout params to be FrameLayout params. When none
                // are set yet, new params are created with the animated width and wrap-content
                // height.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) circle.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams((int) v, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params.width = (int) v;
                }
                circle.setLayoutParams(params);
            }
        });
        ValueAnimator ani_icon = ValueAnimator.ofInt(iconFrom, iconTo);
        ani_icon.setDuration(600);
        ani_icon.setRepeatCount(ValueAnimator.INFINITE);
        ani_icon.setRepeatMode(ValueAnimator.REVERSE);
        ani_icon.setInterpolator(interpolator);
        ani_icon.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (icon != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    }
                    // Only the bottom margin changes; the other three margins are kept.
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, value);
                    icon.setLayoutParams(params);
                }
            }
        });

        animatorSet.play(ani_width).with(ani_icon);
        // The set applies this duration and interpolator to both children, which already use the
        // same values.
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();

    }

    /**
     * Unregisters all four events, including EVENT_LOCATION_SUCCESS, and cancels the animation if
     * one was started.
     */
    public void hide() {
        animating = false;
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_LOCATION_SUCCESS, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_LOCATION_FAILED, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_WEATHER_LOADED, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_WEATHER_FAILED, this);
        locLayout.setVisibility(View.GONE);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Each view is hidden when its field is empty. The icon is also hidden when its resource id is
     * 0 or less.
     */
    public void updateWeather(HourForecast cur, boolean showLocProgress) {
        if (cur == null || tempTextView == null || tempView == null) {
            return;
        }
        if (!TextUtils.isEmpty(cur.temp)) {
            tempView.setText(cur.temp);
            tempView.setVisibility(View.VISIBLE);
        } else {
            tempView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cur.phrase)) {
            tempTextView.setText(cur.phrase);
            tempTextView.setVisibility(View.VISIBLE);
        } else {
            tempTextView.setVisibility(View.GONE);
        }
        if (cur.iconRes > 0) {
            weatherIcon.setImageResource(cur.iconRes);
            weatherIcon.setVisibility(View.VISIBLE);
        } else {
            weatherIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cur.dayMin) && !TextUtils.isEmpty(cur.dayMax)) {
            // For example, dayMin "18" and dayMax "25" give "18°/25°".
            tempRangeView.setText(cur.dayMin + "°" + "/" + cur.dayMax + "°");
            tempRangeView.setVisibility(View.VISIBLE);
        } else {
            tempRangeView.setVisibility(View.GONE);
        }
        // The indicator starts only when the caller asks for it and
        // StartApplication.refreshOnResume is set. show returns at once if the indicator is
        // already animating.
        if (showLocProgress && StartApplication.refreshOnResume) {
            show();
        }
    }

    @Override
    public void onEvent(int type, Object o) {
        if (!animating) {
            return;
        }
        // A successful location alone does not end the indicator. It stays until weather loads or
        // a failure event arrives.
        if (type != EventCodes.EVENT_WEATHER_LOADED
                && type != EventCodes.EVENT_LOCATION_FAILED
                && type != EventCodes.EVENT_WEATHER_FAILED) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // keep the locating indicator visible for at least 3 seconds
        long curTime = System.currentTimeMillis();
        // For example, an event 1200 ms after show posts hide with a 1800 ms delay, and an event
        // at 4000 ms posts it at once.
        if (curTime - startTime < 3000) {
            handler.postDelayed(hideRunnable, 3000 - (curTime - startTime));
        } else {
            handler.post(hideRunnable);
        }
    }
}
