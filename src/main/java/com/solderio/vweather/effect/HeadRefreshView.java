/*
 * Serves as the pull-down header of the refresh layout: its height follows the pull, clamped
 * between 0 and headHeight, and the tip text switches to ready once the full height is reached.
 * startAnim moves it into the refreshing state, pins it at full height and notifies the
 * RefreshListener once. onFinish runs the end callback, after which reset hides the header and
 * restores the idle drawable and text. The refreshing flag freezes the tip text while a refresh is
 * running.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.solderio.vweather.R;

public class HeadRefreshView extends BaseView implements IHeaderView {

    private static final String TAG = "HeadRefreshView";

    private RefreshListener refreshListener;

    private ProgressBar progressBar;
    private TextView refreshText;

    /**
     * init runs inside the BaseView constructor, before this class's field initializers, so giving
     * these fields initial values would overwrite what init and reset set.
     */
    private int headHeight;
    private boolean refreshing;
    /**
     * True once the header has reached full height while idle; onRelease treats it as a reason to
     * refresh.
     */
    private boolean ready;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Construction goes through BaseView, which calls init, so no extra setup is needed here.
     */
    public HeadRefreshView(@NonNull Context context) {
        super(context);
    }

    public HeadRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.view_refresh_layout, this);
        progressBar = (ProgressBar) findViewById(R.id.refresh_progress);
        refreshText = (TextView) findViewById(R.id.refresh_text);
        headHeight = context.getResources().getDimensionPixelSize(R.dimen.refresh_head_height);
        // At this point the view has no layout params yet, so reset only sets the tips, the
        // drawables and GONE visibility.
        reset();
    }

    public void startRefreshing() {
        // 开始刷新
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(getContext().getResources()
                    .getDrawable(R.drawable.progressbar_circle_1));
            progressBar.setProgressDrawable(getContext().getResources()
                    .getDrawable(R.drawable.progressbar_circle_1));
        }
        if (refreshText != null) {
            refreshText.setText(R.string.refresh_loading_tip);
        }
        // The refreshing check means repeated calls, such as startAnim after onRelease, notify the
        // listener only once.
        if (refreshListener != null && !refreshing) {
            refreshListener.onRefresh();
        }
        refreshing = true;
        // Setting refreshing before setHeight keeps setHeight from replacing the loading text with
        // a pull tip.
        setHeight(headHeight);
    }

    @Override
    public void reset() {
        showNormalTip();
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(getContext().getResources()
                    .getDrawable(R.mipmap.img_loading_sun));
            progressBar.setProgressDrawable(getContext().getResources()
                    .getDrawable(R.mipmap.img_loading_sun));
        }
        if (refreshText != null) {
            refreshText.setText(R.string.refresh_nor_tip);
        }
        refreshing = false;
        setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Zeroing the height as well as hiding the view makes getLayoutHeight report 0 after a
            // reset.
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
        }
        postInvalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float pullHeight) {
        // With headHeight 200, fraction 0.6 and pullHeight 400, the height is 240, clamped to 200,
        // which shows the ready tip; fraction 0.3 gives 120 and the normal tip.
        int height = (int) (fraction * pullHeight);
        setHeight(height);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float pullHeight) {

    }

    @Override
    public void startAnim(float maxHeadHeight, float pullHeight) {
        startRefreshing();
    }

    @Override
    public void onFinish(OnAnimEndListener endListener) {
        // endListener.onAnimEnd() runs before reset, while the header is still open and refreshing
        // is still true.
        if (endListener != null) {
            endListener.onAnimEnd();
        }
        reset();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            // Before the header is attached there are no params, so full-width FrameLayout params
            // are created, with only the height filled in below.
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = height;
        if (layoutParams.height > headHeight) {
            layoutParams.height = headHeight;
        } else if (layoutParams.height <= 0) {
            layoutParams.height = 0;
        }
        if (layoutParams.height > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        setLayoutParams(layoutParams);
        if (refreshing) {
            return;
        }
        if (layoutParams.height >= headHeight) {
            showReadyTip();
        } else {
            showNormalTip();
        }
    }

    public void showReadyTip() {
        ready = true;
        if (refreshText != null) {
            refreshText.setText(R.string.refresh_ready_tip);
        }
    }

    public void showNormalTip() {
        ready = false;
        if (refreshText != null) {
            refreshText.setText(R.string.refresh_nor_tip);
        }
    }

    public void onRelease() {
        int h = getLayoutHeight();
        // Integer math sets the threshold: headHeight 200 gives 150, so a released height of 151
        // refreshes and 150 resets.
        if (ready || h > headHeight * 3 / 4) {
            startRefreshing();
        } else {
            reset();
        }
    }

    public int getLayoutHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            return lp.height;
        }
        return 0;
    }

}
