/*
 * Carries the resource a comment belongs to (its id, type, title, image and scheme) together with
 * the comment itself.
 */
package com.renvatec.model.push

import androidx.annotation.Keep
import commentmodel.Comment
import feed.Scheme

@Keep
class CommentResInfo {

    var resId: String? = null

    var resType: String? = null

    var resTitle: String? = null

    var resImageUrl: String? = null

    var resScheme: Scheme? = null

    var comment: Comment? = null
}
