/*
 * Base for the weather animations. It keeps the context, its resources, the display size and the
 * day or night flag that subclasses read when they load images and choose backgrounds. Subclasses
 * call initMetrics in their constructors; start then runs their onStart and marks the effect
 * started. The default draw simply calls drawFrame and ignores the paint.
 */
package com.solderio.vweather.effect.weather.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

public abstract class WeatherEffect{
    private SurfaceView surfaceView;
    private boolean started;

    protected Context context;
    protected Resources resources;
    public RectF bounds;
    protected float width, height;
    public boolean daytime=true;
    protected int densityDpi;
    public int alpha=255;

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public abstract long getFrameDelay();

    /**
     * 绘制
     *
     * @param canvas
     */
    public abstract void drawFrame(Canvas canvas);

    public abstract int getType();

    public abstract int getBackgroundRes();


    public abstract int getLayer();

    public abstract void releaseResources();

    public void toNight() {
        // This only flips the flag; subclasses see it the next time they read daytime, as in
        // onStart or getBackgroundRes.
        daytime = false;
    }

    WeatherEffect(Context context) {
        this(context, null);
    }

    WeatherEffect(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.resources = context.getResources();
        this.surfaceView = surfaceView;
    }

    /**
     * Reads the metrics of the default display, not of the surface, so width, height and bounds
     * cover the whole display once the constructor has run.
     */
    protected void initMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager mgr = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display dis = mgr.getDefaultDisplay();
        dis.getMetrics(metrics);

        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
        this.densityDpi = metrics.densityDpi;
        this.bounds = new RectF(0, 0, width, height);
    }

    protected int getSurfaceHeight() {
        // Returns 0 when the effect was built without a surface view, since the one-argument
        // constructor passes null.
        return (surfaceView != null) ? surfaceView.getHeight()
                : 0;
    }

    protected int getSurfaceWidth() {
        return (surfaceView != null) ? surfaceView.getWidth() : 0;
    }

    public void start() {
        // started is set only after onStart returns, so isStarted stays false if onStart throws.
        onStart();
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    protected abstract void onStart();


    public void onResume() {

    }

    public void onStop() {

    }
    public void draw(Canvas canvas, Paint paint){
        drawFrame(canvas);
    }
    public boolean isAnimated() {
        return false;
    }
}
