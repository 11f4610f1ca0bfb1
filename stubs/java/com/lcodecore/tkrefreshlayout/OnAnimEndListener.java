// Stand-in for the tkrefreshlayout library (not served here): its "finish animation" callback,
// under the library's own name.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {

    void onAnimEnd();
}
