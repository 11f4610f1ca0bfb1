/*
 * Draws drifting cloud bitmaps as sprites and serves as the base for the fog and mostly-cloudy
 * effects. onStart loads the bitmaps and then creates the sprites, whose type field indexes into
 * the bitmap list. Each draw call paints every sprite at its getAcceleration() position, then
 * moves it with moveSprite, so a frame shows positions from before that frame's step. getType()
 * picks a paint alpha factor in drawSprites, and releaseResources recycles and clears the bitmaps.
 */
package com.solderio.vweather.effect.weather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceView;

import com.solderio.vweather.R;
import com.solderio.vweather.effect.weather.particle.BasicParticle;

import java.util.ArrayList;

public class CloudyEffect extends WeatherEffect {
    private static final String TAG = "CloudyDayEffect";
    /**
     * A sprite's type must be a valid index into bitmaps, or drawSprites and moveSprite fail.
     */
    protected ArrayList<Bitmap> bitmaps = new ArrayList<>();
    protected ArrayList<BasicParticle> sprites = new ArrayList<>();
    private static final float SPEED = 5f;

    public CloudyEffect(Context context) {
        super(context);
        initMetrics();
    }

    public CloudyEffect(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
        initMetrics();
    }

    /**
     * Only x changes. A sprite with an x step (scale.x) at or below zero that is fully past the
     * left edge (x < -bitmapWidth) jumps to x = width; otherwise it advances by its x step. Sprites
     * moving right never wrap. Every sprite's bitmap index must be below bitmaps.size().
     */
    protected void moveSprite(BasicParticle sprite) {
        int bitmapWidth = bitmaps.get(sprite.type).getWidth();
        if (sprite.getScale().x <= 0 && sprite.getAcceleration().x < -bitmapWidth) {
            sprite.getAcceleration().x = width;
        } else {
            sprite.getAcceleration().x += sprite.getScale().x;
        }
    }

    /**
     * Called after loadBitmaps in onStart, so the two sprites refer to the two bitmaps loaded
     * there.
     */
    protected void createSprites() {
        sprites.add(new BasicParticle(0, -80F, 0, -1F));
        sprites.add(new BasicParticle(1, 0F, 0, -1F));
    }

    protected void drawSprites(Canvas canvas, Paint paint) {
        // Alpha is scaled by getType(): with paint alpha 200, type 2 draws at 160, type 3 at 60,
        // and any other type, such as 4, at 200.
        int alphaValue = paint.getAlpha();
        for (int i = 0; i < sprites.size(); i++) {
            BasicParticle particle = sprites.get(i);
            if (getType() == 2) {
                if (alphaValue >= 0) {
                    paint.setAlpha((int) (0.8 * alphaValue));
                } else {
                    paint.setAlpha(204);
                }
            } else if (getType() == 3) {
                if (alphaValue >= 0) {
                    paint.setAlpha((int) (0.3 * alphaValue));
                } else {
                    paint.setAlpha(76);
                }
            } else {
                paint.setAlpha(alphaValue);
            }
            canvas.drawBitmap(bitmaps.get(particle.type), particle.getAcceleration().x, particle.getAcceleration().y, paint);
        }
    }

    protected void loadBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Load order sets the indices sprite types refer to: the first bitmap is 0 and the second
        // is 1.
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_cloud1, options));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_cloud2, options));
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas != null) {
            // Drawing comes before moving, so the first frame shows sprites at their created
            // positions.
            drawSprites(canvas, paint);
            for (int i = 0; i < sprites.size(); i++) {
                moveSprite(sprites.get(i));
            }
        }
    }

    @Override
    protected void onStart() {
        // Bitmaps come first because createSprites in subclasses can depend on what was loaded.
        loadBitmaps();
        createSprites();
    }

    @Override
    public void releaseResources() {
        // Bitmaps are recycled and dropped from the list, so a reload puts new ones at index 0.
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
        }
    }

    @Override
    public void drawFrame(Canvas canvas) {
    }

    @Override
    public int getLayer() {
        return 0;
    }

    @Override
    public int getBackgroundRes() {
        // The background resource is picked from the inherited daytime flag.
        return daytime ? R.drawable.weather_backgroud_cloud_day_color : R.drawable.weather_backgroud_cloud_night_color;
    }

    @Override
    public long getFrameDelay() {
        return 33;
    }

    @Override
    public int getType() {
        return 2;
    }
}
