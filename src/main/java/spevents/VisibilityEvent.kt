package spevents

/**
 * Posted on RxBus by a product list to show or hide its screen's filter bar.
 */
class VisibilityEvent(val requestId: Int, val visible: Boolean)
