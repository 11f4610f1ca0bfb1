// Stand-in for the yoads ad SDK (an ad service that is not served here): one served ad. The
// stand-in serves none, so nothing creates it.
package com.galviza.yogroup.yoads.model

class YoAdBean {
    var adName: String? = null
    var rawTitle: String? = null
    var rawDesc: String? = null
    var rawIcon: String? = null
    var rawInnerImage: String? = null
    var adJumpUrl: String? = null
}
