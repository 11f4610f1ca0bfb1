/*
 * A transparent SurfaceView drawn above the window, which renders a list of effects on a worker
 * thread and cross-fades the effect at index with a neighbour. setEffectList supplies the list.
 * seekTo and surfaceCreated call scheduleDraw, which posts drawTask to the main thread; drawTask
 * calls onStop on the current effect and starts a Thread that executes run(). run() loops while
 * running is true, reading index, direction and progress each frame, so setTransition, seekTo and
 * showIndex steer it from other threads. surfaceDestroyed ends the loop by clearing running and
 * joining the thread.
 */
package com.solderio.vweather.effect.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solderio.vweather.effect.weather.animation.WeatherEffect;

import java.util.List;

/**
 * Draws the weather effects on a background thread and cross-fades between neighbouring pages.
 */
public class WeatherEffectView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Values for direction; -1, set by init, seekTo and showIndex, means no transition is in
     * progress.
     */
    private static final int FORWARD = 0;
    private static final int BACKWARD = 1;

    private Thread drawThread;
    private SurfaceHolder holder;
    private int index;

    private int direction;//0 顺向(前->后) 1 逆向（后->前）
    private Paint paint;
    private boolean surfaceReady;
    /**
     * Loop condition for run(); set true by scheduleDraw and cleared by stopRunning or stopThread,
     * and volatile so the worker thread sees the change.
     */
    private volatile boolean running = false;
    private List<WeatherEffect> effects;
    /**
     * Transition fraction; any value above 0 switches run() into cross-fade mode using direction.
     */
    private float progress;
    /**
     * When set, drawTask returns without starting a thread and the loop skips drawing but keeps
     * sleeping each frame delay.
     */
    private boolean paused = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    public WeatherEffectView(Context context) {
        super(context);
        init();
    }

    public WeatherEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        index = 0;
        direction = -1;
        holder = getHolder();
        holder.addCallback(this);
        setEnabled(false);
        setFocusable(false);
        // Z-order on top plus a TRANSPARENT pixel format lets the surface sit above the window
        // with see-through pixels wherever nothing is drawn.
        setZOrderOnTop(true);
        paint = new Paint();
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Does nothing until setEffectList has supplied a list, because scheduleDraw returns early
        // while effects is null.
        scheduleDraw(index);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // paused must be false here because stopThread only joins while !paused; a paused view
        // would otherwise skip the join.
        paused = false;
        stopThread();
        cleanup();
    }

    /**
     * Joins the worker until it ends, retrying after an interrupt; if paused is true the loop body
     * never runs and only the reference is dropped.
     */
    private void stopThread() {
        running = false;
        boolean retry = true;
        while (retry && !paused) {
            try {
                if (drawThread != null && drawThread.isAlive()) {
                    drawThread.join();
                }
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        drawThread = null;
    }

    /**
     * Only clears the flag, without joining: the loop ends after its current sleep and then calls
     * releaseEffects.
     */
    public void stopRunning() {
        running = false;
    }

    public void setTransition(boolean backward, float progress) {
        // backward = true maps to BACKWARD, which run() pairs with the effect at index - 1.
        this.direction = backward ? BACKWARD : FORWARD;
        this.progress = progress;
    }

    /**
     * Clears any transition first; while the loop is running no new draw is scheduled, because the
     * loop reads the new index on its next frame.
     */
    public void seekTo(int position) {
        this.direction = -1;
        this.progress = 0.0f;
        if (position == index) {
            if (!running) {
                scheduleDraw(index);
            }
        } else {
            index = position;
            if (!running) {
                scheduleDraw(index);
            }
        }
    }

    private void scheduleDraw(int index) {
        // index is stored before the early returns, so a surfaceCreated or resume that arrives
        // later draws the requested page.
        this.index = index;
        try {
            if (!surfaceReady || effects == null) {//还未准备好
                return;
            }

            if (handler == null) {
                return;
            }

            running = true;
            // Removing a pending drawTask before posting keeps at most one queued.
            handler.removeCallbacks(drawTask);
            handler.post(drawTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable drawTask = new Runnable() {
        @Override
        public void run() {
            if (paused) return;

            // Holding the holder lock, the current effect's onStop is called before the thread
            // starts, and an empty list or an out-of-range index aborts the start.
            synchronized (holder) {
                if (effects != null && !effects.isEmpty() && index >= 0 && index < effects.size()) {
                    effects.get(index).onStop();
                } else {
                    return;
                }
                holder.notifyAll();
                // A new Thread is made once stopThread has cleared the field or the last loop has
                // ended. Calling start on a running Thread throws IllegalThreadStateException,
                // which is swallowed below.
                if (drawThread == null || !drawThread.isAlive()) {
                    drawThread = new Thread(WeatherEffectView.this);
                }
                try {
                    drawThread.start();
                } catch (Exception e) {
                    //Causes illegal thread state exception when called when the
                    //thread has already started.
                }
            }
        }
    };

    public void resume() {
        paused = false;
        // A draw scheduled while paused was dropped by drawTask; schedule it again.
        if (running) {
            scheduleDraw(index);
        }
    }

    public void pause() {
        paused = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void run() {
        // Guard for a start with no surface or an index outside the list.
        if (!running || !surfaceReady || effects == null
                || effects.isEmpty() || index < 0 || index >= effects.size()) {
            return;
        }
        // lockCanvas can return null; clearCanvas and the unlock both allow for that, so the first
        // frame starts from an empty surface when one is available.
        Canvas canvas = holder.lockCanvas();
        clearCanvas(canvas);
        if (canvas != null) {
            holder.unlockCanvasAndPost(canvas);
        }
        while (running) {
            // index is read again each frame, so a seekTo or showIndex from another thread takes
            // effect on the next pass; if it is out of range the loop waits 100 ms and retries.
            WeatherEffect current = effects != null && !effects.isEmpty() && index >= 0 && index < effects.size() ?
                    effects.get(index) : null;
            WeatherEffect other = null;
            if (current == null) {
                try {
                    Thread.sleep(100);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Example: index 2, FORWARD and progress 0.3 pair with effects[3]. At progress 0, the
            // left neighbour is checked first and kept only while its alpha is above 20, so a
            // neighbour that was fading out goes on being drawn.
            if (progress > 0f) {
                //part activated
                if (direction == BACKWARD && index - 1 >= 0 && index - 1 < effects.size()) {
                    //动画开始，逆向切动画
                    other = effects.get(index - 1);
                } else if (direction == FORWARD && index + 1 >= 0 && index + 1 < effects.size()) {
                    //动画开始，顺向切动画
                    other = effects.get(index + 1);
                }
            } else {
                //no transition: keep drawing a neighbour that is still visible
                if (index - 1 >= 0 && index - 1 < effects.size() && effects.get(index - 1).getAlpha() > 20) {
                    other = effects.get(index - 1);
                } else if (index + 1 >= 0 && index + 1 < effects.size() && effects.get(index + 1).getAlpha() > 20) {
                    other = effects.get(index + 1);
                }
            }
            // Drawing happens only while current.isAnimated() is false and the view is not paused;
            // otherwise the pass only sleeps.
            if (!current.isAnimated() && !paused) {
                //只有当前停止才播放
                if (!current.isStarted()) {
                    current.start();
                }

                if (other != null && !other.isStarted()) {
                    other.start();
                }

                if (paint == null) {
                    paint = new Paint();
                }
                paint.reset();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                try {
                    canvas = holder.lockCanvas();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int alpha = current.getAlpha();

                    // The whole surface is cleared every frame; on a transparent surface the
                    // previous frame would otherwise remain under the new one.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // Worked values: FORWARD at 0.2 gives 255 - 51 = 204; FORWARD at 0.6 gives
                    // base 0.9 and 255 - 229 = 26; BACKWARD at 0.8 gives base 0.2 and 204;
                    // BACKWARD at 0.2 gives base 1.1 and -25, which the snapping below turns into
                    // 0.
                    if (progress > 0f) {
                        if (direction == FORWARD) {
                            double alphaBase = progress > 0.5 ? progress + 0.3 : progress;
                            alpha = 255 - (int) (255 * alphaBase);
                        } else if (direction == BACKWARD) {
                            double alphaBase = 1f - (progress < 0.5 ? progress - 0.3 : progress);
                            alpha = 255 - (int) (255 * alphaBase);
                        }

                        // Snapping near the ends lets an effect fully vanish or fully show before
                        // progress reaches 0 or 1.
                        if (alpha <= 20) {
                            alpha = 0;
                        } else if (alpha >= 230) {
                            alpha = 255;
                        }
                    }
                    //切动画时，改变当前动画的透明度进行切换
                    current.setAlpha(alpha);
                    paint.setAlpha(alpha);
                    current.draw(canvas, paint);
                    // The neighbour gets the complementary alpha, e.g. current 204 and other 51,
                    // and its stored alpha is what the no-transition branch checks against 20 on
                    // later frames.
                    if (other != null) {
                        paint.reset();
                        other.setAlpha(255 - alpha);
                        paint.setAlpha(255 - alpha);
                        other.draw(canvas, paint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Unlocked in finally, so a failed draw still posts the canvas and
                        // releases the surface lock.
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                // Each pass sleeps for the current effect's frame delay, e.g. 33 ms, even when
                // nothing was drawn.
                Thread.sleep(current.getFrameDelay());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Reached only after running is cleared; it calls onResume on every effect in the list.
        releaseEffects();
    }

    private void releaseEffects() {
        for (WeatherEffect effect : effects) {
            effect.onResume();
        }
    }

    private void clearCanvas(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Snaps straight to a page: the page goes fully opaque and each neighbour that is not already
     * at 255 is set to 0. It needs effects to be set, because effects.size() is called directly,
     * and unlike seekTo it schedules no draw.
     */
    public void showIndex(int index) {
        progress = 0f;
        direction = -1;

        if (index >= 0 && index < effects.size()) {
            WeatherEffect currentEffect = effects.get(index);
            if (currentEffect != null) {
                currentEffect.setAlpha(255);
            }
        }

        if (index - 1 >= 0 && index - 1 < effects.size()) {
            WeatherEffect leftEffect = effects.get(index - 1);
            if (leftEffect != null && leftEffect.getAlpha() != 255) {
                leftEffect.setAlpha(0);
            }
        }

        if (index + 1 >= 0 && index + 1 < effects.size()) {
            WeatherEffect rightEffect = effects.get(index + 1);
            if (rightEffect != null && rightEffect.getAlpha() != 255) {
                rightEffect.setAlpha(0);
            }
        }

        this.index = index;
    }

    public void setEffectList(List<WeatherEffect> effectList) {
        // The list is stored by reference and read by both drawTask and the worker thread.
        effects = effectList;
    }

    private void cleanup() {

    }

    public void reset() {

    }
}
