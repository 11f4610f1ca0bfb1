/*
 * A wind-cloud variant of CloudyEffect. It loads two wind bitmaps, adds three sprites of its own
 * and picks the mostly-cloudy backgrounds by the daytime flag. The inherited start, draw and move
 * logic then works with the bitmaps and sprites set up here.
 */
package com.solderio.vweather.effect.weather.animation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.BaseView;
import com.solderio.vweather.effect.weather.particle.BasicParticle;

public class CloudEffect extends CloudyEffect{

    public CloudEffect(Context context) {
        super(context);
    }

    public CloudEffect(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
    }

    @Override
    protected void loadBitmaps() {
        // The inherited releaseResources runs before decoding, so a repeated load starts from
        // whatever that method leaves in bitmaps. The two adds then fill the next indexes in
        // order.
        releaseResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_wind,options));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_wind2,options));
    }

    @Override
    protected void createSprites() {
        sprites.add(new BasicParticle(
                1,
                -BaseView.dpToPx(context, 100),
                0,
                -2
        ));
        sprites.add(new BasicParticle(
                1,
                width,
                0,
                -2
        ));
        sprites.add(new BasicParticle(
                0,
                BaseView.dpToPx(context, 100),
                BaseView.dpToPx(context, 160),
                -1
        ));
    }

    @Override
    public int getBackgroundRes() {
        // The choice is made at call time, so a later toNight takes effect here right away.
        return daytime?R.drawable.bg_mostly_cloudy_day:R.drawable.bg_mostly_cloudy_night;
    }

    @Override
    public int getType() {
        return 8;
    }
}
