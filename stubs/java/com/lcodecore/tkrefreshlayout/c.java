// Stand-in for the tkrefreshlayout library (not served here): its header-view interface, under the
// short names the app calls.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * The pull-down header that TwinklingRefreshLayout drives.
 */
public interface c {

    View getView();

    /**
     * On each move while pulling; fraction is the pulled distance over headHeight.
     */
    void a(float fraction, float maxHeadHeight, float headHeight);

    /**
     * On release of a pull.
     */
    void b(float fraction, float maxHeadHeight, float headHeight);

    /**
     * Released at or past headHeight: the refresh starts.
     */
    void a(float maxHeadHeight, float headHeight);

    /**
     * The refresh ended; the header calls animEndListener.a() to let the content slide back.
     */
    void onFinish(d animEndListener);

    /**
     * Released short of headHeight: back to idle.
     */
    void a();
}
