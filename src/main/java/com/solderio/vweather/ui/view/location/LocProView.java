/*
 * Draws a white, anti-aliased filled oval inside the view, inset on every side by the padding plus
 * offsetX or offsetY. All three constructors build the single Paint through initPaint. onDraw
 * works out the oval bounds from the current width and height each time it draws.
 */
package com.solderio.vweather.ui.view.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class LocProView extends View {

    private Paint paint;
    /**
     * Added to both the left and the right padding, so it narrows the oval evenly instead of
     * moving it sideways; offsetY does the same for top and bottom.
     */
    private int offsetX;
    private int offsetY;

    public LocProView(Context context) {
        super(context);
        initPaint(null, 0);
    }

    public LocProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(attrs, 0);
    }

    public LocProView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(attrs, defStyle);
    }

    private void initPaint(AttributeSet attrs, int defStyle) {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft() + offsetX;
        int top = getPaddingTop() + offsetY;
        int right = getPaddingRight() + offsetX;
        int bottom = getPaddingBottom() + offsetY;
        // Width 100, padding 10 on each side and offsetX 5 give left 15, right inset 15, resetW
        // 70, so the oval spans x 15 to 85.
        int resetW = getWidth() - left - right;
        int resetH = getHeight() - top - bottom;
        // API 21 and later accept the four float bounds directly. Older levels need a RectF, which
        // is allocated on every draw.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawOval(left, top, left + resetW, top + resetH, paint);
        } else {
            RectF mOvalRectF = new RectF(left, top, left + resetW, top + resetH);
            canvas.drawOval(mOvalRectF, paint);
        }
    }
}
