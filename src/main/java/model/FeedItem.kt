package model

/**
 * One row of a mixed search list: type says what kind of row it is (15 a deal, 40 single products,
 * 74 a subscribe keyword, 75 a single product...) and value holds that row's data.
 */
class FeedItem(var type: Int, var value: Any?)
