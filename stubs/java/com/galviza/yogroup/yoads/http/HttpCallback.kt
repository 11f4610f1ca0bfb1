// Stand-in for the yoads ad SDK (an ad service that is not served here): its request callback.
// The payload of a successful request arrives in msg.
package com.galviza.yogroup.yoads.http

interface HttpCallback {
    fun onHttpResult(code: Int, msg: Any?, obj: Any?)
}
