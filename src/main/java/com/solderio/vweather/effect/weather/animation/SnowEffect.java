/*
 * Animates 10 to 29 snowflake bitmaps drifting over the display, with a 33 ms frame delay. start
 * runs onStart, which decodes two flake images and then creates flakes whose type picks one of
 * them. Each draw paints every flake and then advances it. A flake keeps three vectors:
 * getAcceleration is read as its position, getScale is added to that each frame, and getPosition
 * is added to getScale, so the step keeps changing.
 */
package com.solderio.vweather.effect.weather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceView;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.weather.particle.LayeredParticle;
import com.solderio.vweather.effect.weather.particle.Particle2;

import java.util.ArrayList;
import java.util.Random;

public class SnowEffect extends WeatherEffect{
    Random random = new Random();
    protected ArrayList<Bitmap> bitmaps = new ArrayList<>();
    protected ArrayList<LayeredParticle> flakes = new ArrayList<>();

    public SnowEffect(Context context) {
        super(context);
        initMetrics();
    }

    public SnowEffect(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
        initMetrics();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // super.draw only calls drawFrame, which is empty here, so the flake drawing below does
        // the visible work.
        super.draw(canvas, paint);
        if(canvas==null||paint==null)return;
        drawFlakes(canvas,paint);
        updateFlakes();
    }

    // Flakes on screen advance and accelerate; flakes off screen are placed anew.
    private void updateFlakes() {
        for(Particle2 flake:flakes){
            if(flake.getAcceleration().x<0||flake.getAcceleration().x>width||flake.getAcceleration().y<0||flake.getAcceleration().y>height){
                flake.getAcceleration().x = width * random.nextFloat();//x
                // A reset flake lands in the upper half one time in ten and anywhere in the height
                // otherwise. Its getScale is left as is, so it keeps the speed it had built up.
                flake.getAcceleration().y = random.nextFloat() * (random.nextInt(10)>8?height / 2f:height);//y
            }else{
                flake.getAcceleration().x += flake.getScale().x;
                flake.getAcceleration().y += flake.getScale().y;
                flake.getScale().x += flake.getPosition().x;
                flake.getScale().y += flake.getPosition().y;
            }
        }
    }

    protected void drawFlakes(Canvas canvas, Paint paint) {

        for(Particle2 flake:flakes){
            canvas.drawBitmap(bitmaps.get(flake.type),flake.getAcceleration().x,flake.getAcceleration().y,paint);
        }

    }

    @Override
    protected void onStart() {
        // Bitmaps are loaded before the flakes exist because drawFlakes indexes the list by
        // flake.type, which must stay below the two images added.
        loadBitmaps();
        createFlakes();
    }

    protected void createFlakes() {
        // nextInt(20) yields 0 to 19, giving 10 to 29 flakes. They are appended to flakes, which
        // neither this method nor releaseResources clears.
        int flakesNum = 10 + random.nextInt(20);
        for(int i = 0; i<flakesNum; i++){
            // The type is 0 when nextInt(10) exceeds 5 (four in ten) and 1 otherwise. The starting
            // y falls in the upper half two times in ten, and the fourth argument is negative two
            // times in ten.
            flakes.add(new LayeredParticle(
                    random.nextInt(10)>5?0:1,
                    width * random.nextFloat(),//x
                    random.nextFloat() * (random.nextInt(10)>7?height / 2f:height),//y
                    random.nextInt(10)>7?-random.nextFloat():random.nextFloat(),
                    random.nextFloat(),
                    0,
                    0
            ));
        }
    }

    protected void loadBitmaps() {
        releaseResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_snow1,options));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_snow2,options));
    }

    @Override
    public void releaseResources() {
        if (bitmaps != null&&bitmaps.size()>0) {
            for (Bitmap bitmap : bitmaps) {
                // Null and already-recycled entries are skipped, and clearing afterwards keeps
                // recycled bitmaps out of drawFlakes' reach.
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
            bitmaps.clear();
        }
    }

    @Override
    public long getFrameDelay() {
        return (long) (1000f/30f);
    }

    @Override
    public void drawFrame(Canvas canvas) {

    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getLayer() {
        return 0;
    }

    @Override
    public int getBackgroundRes() {
        return daytime? R.drawable.bg_snow_day_color:R.drawable.bg_snow_night_color;
    }
}
