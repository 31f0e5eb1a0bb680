package com.draleren.expressnews.dealdetail

/**
 * The device id once DeviceIdHelper has read it in this run; null before that.
 */
object DeviceIdCache {
    @Volatile
    var cachedId: String? = null
}
