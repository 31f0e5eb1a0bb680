/*
 * Supplies a new LocalAdImpression each time it is invoked, for use with lazy.
 */
package com.draleren.expressnews.local.main.home

import app.deal.impression.LocalAdImpression

/** impressionTracker 的懒加载初始化器 */
object ImpressionTrackerFactory : () -> LocalAdImpression {
    override fun invoke(): LocalAdImpression = LocalAdImpression()
}
