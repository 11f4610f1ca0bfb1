/*
 * Provides a ViewGroup base that lays its visible children out side by side from the left edge,
 * each at its measured size. It also offers two static helpers: one converts dp to pixels and one
 * tests whether a screen point falls inside a view. Each constructor calls the abstract init hook,
 * so subclasses build their content during the superclass constructor, before their own field
 * initializers run.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseView extends ViewGroup {

    private static final String TAG = "BaseView";

    public BaseView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    // 根据实际业务重写具体实现
    protected abstract void init(Context context, AttributeSet attrs, int defStyle);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // customWidth is the running left edge, so measured widths 100 and 60 give bounds 0–100
        // and 100–160. GONE children take no space, and each child keeps its own measured height
        // from the top.
        int customWidth = 0;
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(customWidth, 0, customWidth + childWidth, child.getMeasuredHeight());
                customWidth += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets the parent's own measure specs unchanged, so every child is offered the
        // same width and height limits as the group itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 逐个测量子控件
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 50 dp
        // at density 1.5 gives 75.5, stored as 75, and at density 2.0 gives 100.
        return (int) (dp * scale + 0.5f);
    }

    public static boolean isPointInView(float x, float y, View v) {
        if (v == null) {
            return false;
        }
        // 获得view在屏幕上的位置及宽高
        int[] location = new int[2];
        // Bounds come from the view's position on screen, so x and y must be screen coordinates,
        // such as MotionEvent raw values. All four edges count as inside.
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        if (x >= left && x <= right && y >= top && y <= bottom) {
            // 触摸点在view内
            return true;
        }
        return false;
    }

}
