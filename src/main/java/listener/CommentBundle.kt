package listener

/**
 * Told when a suggested keyword is tapped.
 */
fun interface CommentBundle {
    fun onKeywordClick(keyword: String?)
}
