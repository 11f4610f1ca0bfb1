// Stand-in for the tkrefreshlayout library (not served here): a small pull-to-refresh layout with
// the members the app calls, under the library's own names.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one scrolling content child (from XML) and a header slot on top. A downward drag while the
 * content cannot scroll up pulls the header open; a release at or past the header height starts a
 * refresh through the header, and finishRefreshing() ends it.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;

    private final FrameLayout headerSlot;
    private IHeaderView header;
    private float headHeightPx;
    private float maxHeadHeightPx;
    private final int touchSlop;

    private int state = IDLE;
    private boolean tracking;
    private float downY;
    private float pulled;

    private final OnAnimEndListener slideBack = new OnAnimEndListener() {
        @Override
        public void onAnimEnd() {
            getContent().animate().translationY(0).setDuration(200).start();
        }
    };

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerSlot = new FrameLayout(context);
        addView(headerSlot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Pull distance in dp at which a release starts the refresh.
     */
    public void setHeaderHeight(float dp) {
        headHeightPx = dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Cap in dp on the pull distance.
     */
    public void setMaxHeadHeight(float dp) {
        maxHeadHeightPx = dp * getResources().getDisplayMetrics().density;
    }

    public void setHeaderView(IHeaderView headerView) {
        header = headerView;
        headerSlot.addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Finishes a running refresh; does nothing when no refresh runs.
     */
    public void finishRefreshing() {
        if (state != REFRESHING) {
            return;
        }
        state = IDLE;
        header.onFinish(slideBack);
    }

    private View getContent() {
        // The header slot is child 0; the content from XML follows it.
        return getChildAt(1);
    }

    private boolean canPull() {
        return state == IDLE && !getContent().canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = canPull();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && ev.getY() - downY > touchSlop && canPull()) {
                    state = PULLING;
                    return true;
                }
                break;
            default:
                tracking = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch; keep the gesture if it may become a pull.
                downY = ev.getY();
                tracking = canPull();
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE && tracking && ev.getY() - downY > touchSlop && canPull()) {
                    state = PULLING;
                }
                if (state == PULLING) {
                    onPull(ev.getY() - downY);
                }
                return tracking || state == PULLING;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (state == PULLING) {
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP ? ev.getY() - downY : 0);
                    return true;
                }
                return false;
            default:
                return state == PULLING;
        }
    }

    private void onPull(float dy) {
        pulled = Math.max(0, Math.min(dy, maxHeadHeightPx));
        header.onPullingDown(pulled / headHeightPx, maxHeadHeightPx, headHeightPx);
        getContent().setTranslationY(pulled);
    }

    private void onRelease(float dy) {
        header.onPullReleasing(pulled / headHeightPx, maxHeadHeightPx, headHeightPx);
        if (dy >= headHeightPx) {
            state = REFRESHING;
            getContent().setTranslationY(Math.min(headHeightPx, maxHeadHeightPx));
            header.startAnim(maxHeadHeightPx, headHeightPx);
        } else {
            state = IDLE;
            header.reset();
            slideBack.onAnimEnd();
        }
        pulled = 0;
    }
}
