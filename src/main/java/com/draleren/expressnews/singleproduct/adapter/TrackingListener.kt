/*
 * Callback forwarding an event's category, action, label and an integer extra.
 */
package com.draleren.expressnews.singleproduct.adapter

interface TrackingListener {
    fun onTrackEvent(eventCategory: String, eventAction: String, eventLabel: String, extra: Int)
}
