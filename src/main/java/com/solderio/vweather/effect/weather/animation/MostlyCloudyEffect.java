/*
 * Cloud effect with a daytime-dependent bitmap set and three sprites, two of which move twice as
 * fast as the third. getType() returns 4, which falls to the else branch in drawSprites, so it
 * draws at the full paint alpha.
 */
package com.solderio.vweather.effect.weather.animation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.BaseView;
import com.solderio.vweather.effect.weather.particle.BasicParticle;

public class MostlyCloudyEffect extends CloudyEffect {
    public MostlyCloudyEffect(Context context) {
        super(context);
    }

    public MostlyCloudyEffect(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
    }

    @Override
    protected void loadBitmaps() {
        // Clearing first stops repeated onStart calls from piling up bitmaps, so indices 0 and 1
        // refer to this load.
        releaseResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (daytime) {
            bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_mostly_cloudy1, options));
            bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_mostly_cloudy2, options));
        } else {
            bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_mostly_cloudy1_night, options));
        }
    }

    @Override
    protected void createSprites() {
        // At night the list holds one bitmap, and every night sprite is built with 0 where the day
        // sprites use 1; the sprite at x = width starts just past the right edge.
        if (daytime) {
            sprites.add(new BasicParticle(1, -BaseView.dpToPx(context, 100), 0, -2F));
            sprites.add(new BasicParticle(1, width, 0, -2F));
            sprites.add(new BasicParticle(0, BaseView.dpToPx(context, 100), BaseView.dpToPx(context, 160), -1F));
        } else {
            sprites.add(new BasicParticle(0, -BaseView.dpToPx(context, 100), 0, -2F));
            sprites.add(new BasicParticle(0, width, 0, -2F));
            sprites.add(new BasicParticle(0, BaseView.dpToPx(context, 100), BaseView.dpToPx(context, 160), -1F));
        }
    }

    @Override
    public int getBackgroundRes() {
        return daytime ? R.drawable.bg_mostly_cloudy_day : R.drawable.bg_mostly_cloudy_night;
    }

    @Override
    public int getType() {
        return 4;
    }
}
