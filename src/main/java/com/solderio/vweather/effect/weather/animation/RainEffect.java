/*
 * Draws rain as a hundred translucent white line segments that fall along each drop's angle, with
 * a 33 ms frame delay. start calls onStart, which builds the drops across the whole display
 * measured by initMetrics in the constructor. Each draw then paints every drop before moving it,
 * so a frame shows positions from before that frame's step. Drops that leave the display restart
 * on the top edge, and releaseResources only empties the drop list.
 */
package com.solderio.vweather.effect.weather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceView;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.weather.particle.SizedParticle;

import java.util.ArrayList;
import java.util.Random;

public class RainEffect extends WeatherEffect{
    private static final int DROP_SPEED_RANGE = 5;
    private static final int DROP_ANGLE_STEP = 2;
    private static final int DROP_LENGTH_RANGE = 30;
    private static Random random = new Random();
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<SizedParticle> drops = new ArrayList<>();
    private Bitmap bitmap;
    private static final int MIN_SPEED = 2;
    private static final int DROP_MIN_LENGTH = 57;
    private static final int STROKE_WIDTH = 3;
    private static final int DROP_ALPHA = 0X3c;
    public RainEffect(Context context) {
        super(context);
        initMetrics();
    }

    public RainEffect(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
        initMetrics();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if(canvas==null||paint==null)return;
        drawDrops(canvas,paint);
        for(int i=0;i<drops.size();i++){
            moveDrop(drops.get(i));
        }
    }

    // Each drop is drawn as a short line pointing along its angle.
    private void drawDrops(Canvas canvas, Paint paint){
        drawBackground(canvas,paint);
        int alpha = paint.getAlpha();
        int colorAlpha = 31;
        // Scales the base alpha 31 by the paint's alpha. For example, paint alpha 255 gives 31,
        // and 128 gives 15, since 31*128/255 is about 15.6 and the cast truncates.
        if(alpha>=0)colorAlpha = (int) (31 * alpha * 1.0f / 255f);
        Color.argb(colorAlpha,255,255,255);
        paint.setColor(Color.argb(colorAlpha,255,255,255));
        float ang;
        for(SizedParticle drop : drops){
            paint.setStrokeWidth(drop.radius);
            // angle
            ang = drop.angle;
            // The angle is measured from vertical: sin feeds x and cos feeds y, so 0 degrees
            // points straight down. For example, ang 30 with length 60 gives dx 30 and dy about
            // 52.
            float l2x = drop.getVelocity().x+(float) Math.sin(Math.toRadians(ang)) * drop.length;
            float l2y = drop.getVelocity().y+(float) Math.cos(Math.toRadians(ang)) * drop.length;

            canvas.drawLine(drop.getVelocity().x, drop.getVelocity().y,l2x, l2y,paint);
        }
    }

    // Drops leaving the screen start again at a random x on the top edge.
    private void moveDrop(SizedParticle drop) {
        // The bounds test runs before the step, so a drop that has just crossed an edge is still
        // drawn once outside the display before it is reset. Setting y to 0 puts it back inside,
        // so the next call moves it again.
        if(drop.getVelocity().x<0||drop.getVelocity().x>width||drop.getVelocity().y<0||drop.getVelocity().y>height){
            drop.getVelocity().x = random.nextFloat() * width;
            drop.getVelocity().y = 0;
        }else{
            float ang = drop.angle;

            // The step is the drop length scaled per axis by getScale; for example, ang 0, length
            // 60 and scale 1.2 move the drop 72 px straight down.
            float l2x = drop.getVelocity().x + drop.length * (float) Math.sin(Math.toRadians(ang))*drop.getScale().x;
            float l2y = drop.getVelocity().y + drop.length * (float) Math.cos(Math.toRadians(ang))*drop.getScale().y;
            drop.getVelocity().x = l2x;
            drop.getVelocity().y = l2y;
        }
    }

    @Override
    public long getFrameDelay() {
        // 1000/30 is about 33.3, and the cast truncates it to 33 ms.
        return (long) (1000f /30f);// 30fps
    }

    @Override
    public void drawFrame(Canvas canvas) {

    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getLayer() {
        return 0;
    }

    @Override
    protected void onStart() {
        createDrops();
    }

    private void createDrops() {
        // Clearing first keeps a repeated start from piling a second hundred drops onto the list.
        releaseResources();
        for(int i = 0;i<100;i++){
            // pressure lies in [0.7, 1.7) and is passed for two arguments. The fourth argument is
            // 2 to 6 plus 1 in nine cases of ten (3 to 7), and minus 9 otherwise (-7 to -3); the
            // last is 30 to 79.
            float pressure = 0.7f + random.nextFloat();
            drops.add(new SizedParticle(
                    width * random.nextFloat(),//x
                    height * random.nextFloat(),//y
                    1,
                    2 + random.nextInt(5) + (random.nextInt(10) > 8 ? -9 : 1),
                    pressure,
                    pressure,
                    30 + random.nextInt(50)
            ));
        }
    }

    @Override
    public void releaseResources() {
        if (drops != null&&drops.size()>0) {
            drops.clear();
        }
    }

    private void drawBackground(Canvas canvas,Paint paint) {
    }

    @Override
    public int getBackgroundRes() {
        return daytime? R.drawable.weather_backgroud_rain_color:R.drawable.weather_backgroud_rain_night_color;
    }
}
