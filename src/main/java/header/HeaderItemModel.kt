package header

/**
 * A section title row: title, subtitle, text colour and background colour (as #RRGGBB or
 * #AARRGGBB), and an optional image on the right.
 */
class HeaderItemModel(
    val first: String,
    val second: String,
    val textColor: String,
    val backgroundColor: String
) {
    var rightImageResId: Int? = null
}
