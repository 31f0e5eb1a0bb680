package spevents

/**
 * Posted on RxBus by a product list once a page arrives: how many products match the list's
 * current filters. requestId tells the screen that owns the list apart from others on the bus.
 */
class CountEvent(val requestId: Int, val count: Int)
