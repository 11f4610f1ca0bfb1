/*
 * Reuses the cloud sprite machinery with a single fog bitmap and three sprites spaced by a width
 * of 100 dp. getType() returns 3, so CloudyEffect.drawSprites draws the fog at 0.3 of the paint
 * alpha.
 */
package com.solderio.vweather.effect.weather.animation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.BaseView;
import com.solderio.vweather.effect.weather.particle.BasicParticle;

public class FogEffect extends CloudyEffect {
    private static final String TAG = "FogEffect";

    int fogWidth = 0;

    public FogEffect(Context context) {
        super(context);
        // Set after super returns, so anything run inside the super constructor sees fogWidth as
        // 0.
        fogWidth = BaseView.dpToPx(this.context, 100);
    }

    public FogEffect(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
        fogWidth = BaseView.dpToPx(this.context, 100);
    }

    @Override
    protected void loadBitmaps() {
        // Clearing first keeps the fog bitmap at index 0 even when onStart runs again, since
        // releaseResources empties the list.
        releaseResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_fog_day, options));
    }

    @Override
    protected void createSprites() {
        // All three sprites use bitmap 0, placed at -1, 1.5 and 4 fog widths along x, so they stay
        // spread out across the screen.
        sprites.add(new BasicParticle(0, -fogWidth, 0, -1F));
        sprites.add(new BasicParticle(0, (float) (fogWidth * 1.5), 0, -1F));
        sprites.add(new BasicParticle(0, fogWidth * 4, 0, -1F));
    }

    @Override
    public int getBackgroundRes() {
        return daytime ? R.drawable.bg_foggy_day : R.drawable.bg_foggy_night;
    }

    @Override
    public long getFrameDelay() {
        return 33;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getLayer() {
        return 0;
    }
}
