/*
 * Draws a static field of stars, using the flake list and bitmap list inherited from the snow
 * effect. createFlakes scatters the stars over the top third of the view. Each drawFlakes call may
 * pick one star to flash: that star is drawn with bitmaps[1] at full paint alpha for the next 30
 * calls, while the rest are drawn with their own bitmap at half the paint alpha.
 */
package com.solderio.vweather.effect.weather.animation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceView;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.weather.particle.LayeredParticle;

public class StarEffect extends SnowEffect {
    /**
     * Time of the most recent flash; flashes are kept at least 1.5 s apart.
     */
    private long lastFlashTime;

    public StarEffect(Context context) {
        super(context);
    }

    public StarEffect(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
    }

    @Override
    protected void loadBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_star1, options));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_star2, options));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_star3, options));
    }

    @Override
    protected void createFlakes() {
        // N is 30 to 39; each star gets bitmap 0, a random x across the width, and a random y in
        // [0, height / 3).
        int N = 30 + random.nextInt(10);
        for (int i = 0; i < N; i++) {
            flakes.add(new LayeredParticle(0, width * random.nextFloat(), height / 3.0F * random.nextFloat(), 0.0001F, 0.0001F, 0, 0));
        }
    }

    @Override
    protected void drawFlakes(Canvas canvas, Paint paint) {
        int flashIndex = random.nextInt(flakes.size());
        int starIndex = 0;
        // Past the 1.5 s gap, nextInt(100) > 95 succeeds for 96 to 99, a 4 in 100 chance on each
        // frame.
        boolean flash = System.currentTimeMillis() - lastFlashTime > 1500L && random.nextInt(100) > 95;
        int alphaValue = paint.getAlpha();
        for (LayeredParticle particle : flakes) {
            if (particle.type == 0 && flash) {
                // starIndex counts only type 0 particles; createFlakes makes only type 0, so the
                // chosen index always matches one.
                if (starIndex == flashIndex) {
                    particle.active = true;
                    lastFlashTime = System.currentTimeMillis();
                    // layer counts the remaining flash frames; 30 frames at 33 ms is about a
                    // second.
                    particle.layer = 30;
                }
                starIndex++;
            }
            // Once layer reaches 0 the star falls back to its own bitmap at half alpha even though
            // active stays true.
            if (particle.active && particle.layer > 0) {
                particle.layer--;
                if (alphaValue >= 0) {
                    paint.setAlpha(alphaValue);
                } else {
                    paint.setAlpha(255);
                }
                canvas.drawBitmap(bitmaps.get(1), particle.getAcceleration().x, particle.getAcceleration().y, paint);
            } else {
                if (alphaValue >= 0) {
                    paint.setAlpha(alphaValue / 2);
                } else {
                    paint.setAlpha(127);
                }
                canvas.drawBitmap(bitmaps.get(particle.type), particle.getAcceleration().x, particle.getAcceleration().y, paint);
            }
        }
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.weather_backgroud_sun_night_color;
    }

    @Override
    public long getFrameDelay() {
        return 33;
    }

    @Override
    public int getType() {
        return 1;
    }
}
