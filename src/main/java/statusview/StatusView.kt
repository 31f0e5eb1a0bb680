package statusview

interface StatusView {
    fun showLoading()
    fun showEmpty(itemCount: Int, hint: String)
    val status: Int
    fun hide()
}
