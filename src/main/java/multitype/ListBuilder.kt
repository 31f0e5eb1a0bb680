package multitype

/**
 * Tags every item with the view type for a multi-type adapter; block may then add more rows.
 */
fun <T : Any> List<T>.buildList(viewType: Int, block: (MutableList<Pair<Int, Any>>) -> Unit = {}): List<Pair<Int, Any>> {
    val rows = ArrayList<Pair<Int, Any>>(size + 1)
    for (item in this) {
        rows.add(Pair(viewType, item))
    }
    block(rows)
    return rows
}
