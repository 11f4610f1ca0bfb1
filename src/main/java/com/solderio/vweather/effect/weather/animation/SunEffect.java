/*
 * Draws the sunny scene from bitmap sprites that slide sideways and wrap around, with a 33 ms
 * frame delay. onStart loads the images and then builds the sprites, and both read daytime. By
 * day, it makes three bitmaps and three sprites with types 0 to 2; by night, it makes two of each,
 * so each sprite's type has a bitmap to index. Each draw paints every sprite at its
 * getAcceleration vector and then adds getScale.x to its x.
 */
package com.solderio.vweather.effect.weather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceView;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.BaseView;
import com.solderio.vweather.effect.weather.particle.BasicParticle;

import java.util.ArrayList;

public class SunEffect extends WeatherEffect{
    protected ArrayList<Bitmap> bitmaps = new ArrayList<>();
    protected ArrayList<BasicParticle> sprites = new ArrayList<>();

    public SunEffect(Context context) {
        super(context);
        initMetrics();
    }

    public SunEffect(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
        initMetrics();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // Only canvas is checked, since Canvas.drawBitmap accepts a null paint.
        if(canvas==null)return;
        drawSprites(canvas,paint);
        for(int i=0;i<sprites.size();i++){
            BasicParticle sprite = sprites.get(i);
            moveSprite(sprite);
        }
    }

    // A sprite moving left that has fully left the screen wraps back to the right edge.
    protected void moveSprite(BasicParticle sprite) {
        // This local width is the sprite's bitmap width and hides the display width field, which
        // is reached below as this.width.
        int width = bitmaps.get(sprite.getType()).getWidth();
        // With a 300 px bitmap and a step of -1, the sprite moves until x is below -300. The next
        // call then puts it at the right edge, with no step that frame.
        if(sprite.getScale().x<=0&&sprite.getAcceleration().x<-width){
            sprite.getAcceleration().x = this.width;
            return;
        }else{
            sprite.getAcceleration().x+=sprite.getScale().x;
        }
    }

    private void drawSprites(Canvas canvas, Paint paint) {
        for(int i=0;i<sprites.size();i++){
            BasicParticle sprite = sprites.get(i);
            canvas.drawBitmap(bitmaps.get(sprite.type),sprite.getAcceleration().x,sprite.getAcceleration().y,paint);
        }
    }

    @Override
    protected void onStart() {
        loadBitmaps();
        createSprites();
    }

    private void createSprites() {
        // The night branch leaves out the type-2 sprite, matching the third bitmap that
        // loadBitmaps adds only by day.
        if(daytime){
            sprites.add(new BasicParticle(
                    0,
                    0,
                    0,
                    -0f
            ));
            sprites.add(new BasicParticle(
                    1,
                    0,
                    0,
                    -0f
            ));
            sprites.add(new BasicParticle(
                    2,
                    width/2,
                    BaseView.dpToPx(context, 200),
                    -1
            ));
        }else{
            sprites.add(new BasicParticle(
                    0,
                    0,
                    0,
                    -0f
            ));
            sprites.add(new BasicParticle(
                    1,
                    0,
                    0,
                    -0f
            ));
        }

    }

    private void loadBitmaps() {
        releaseResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_sunshine,options));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_sunshine1,options));
        // Without this image, a type-2 sprite would make bitmaps.get throw in drawSprites and
        // moveSprite.
        if(daytime){
            bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_mostly_cloudy2,options));
        }
    }
    @Override
    public void releaseResources() {
        // Null and already-recycled entries are skipped, and clearing afterwards stops the draw
        // code from reaching recycled bitmaps.
        if (bitmaps != null&&bitmaps.size()>0) {
            for (Bitmap bitmap : bitmaps) {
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
        return 7;
    }

    @Override
    public int getLayer() {
        return 0;
    }

    @Override
    public int getBackgroundRes() {
        return daytime? R.drawable.weather_backgroud_sun_color:R.drawable.weather_backgroud_sun_night_color;
    }
}
