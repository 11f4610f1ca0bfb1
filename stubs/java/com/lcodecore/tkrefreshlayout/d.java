// Stand-in for the tkrefreshlayout library (not served here): its "finish animation" callback,
// under the short name the app calls.
package com.lcodecore.tkrefreshlayout;

public interface d {

    void a();
}
