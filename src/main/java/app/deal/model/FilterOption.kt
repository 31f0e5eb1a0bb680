/*
 * Selectable filter choice adding value, name and selected flag to PreferenceItem.
 */
package app.deal.model

open class FilterOption : PreferenceItem() {
    var value = ""
    var name = ""
    var selected = false
}
