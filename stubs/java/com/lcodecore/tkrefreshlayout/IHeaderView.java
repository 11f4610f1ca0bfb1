// Stand-in for the tkrefreshlayout library (not served here): its header-view interface, under the
// library's own names.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * The pull-down header that TwinklingRefreshLayout drives.
 */
public interface IHeaderView {

    View getView();

    /**
     * On each move while pulling; fraction is the pulled distance over headHeight.
     */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /**
     * On release of a pull.
     */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /**
     * Released at or past headHeight: the refresh starts.
     */
    void startAnim(float maxHeadHeight, float headHeight);

    /**
     * The refresh ended; the header calls animEndListener.onAnimEnd() to let the content slide
     * back.
     */
    void onFinish(OnAnimEndListener animEndListener);

    /**
     * Released short of headHeight: back to idle.
     */
    void reset();
}
