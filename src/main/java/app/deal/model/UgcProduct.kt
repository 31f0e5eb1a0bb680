/*
 * Extends SpLogBean with a nullable title and nullable ShowContent.
 */
package app.deal.model

class UgcProduct: SpLogBean() {
    var title : String? = null
    var ugcInfo: ShowContent?= null
}
