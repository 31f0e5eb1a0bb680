/*
 * Groups a comment list with total, score and golds counters, which default to zero.
 */
package com.renvatec.model.comment

import androidx.annotation.Keep
import model.CommentItem2
@Keep
class BestComment(
  var total: Int = 0,
  var score: Int = 0,
  var golds: Int = 0,
  var comments: ArrayList<CommentItem2>? = null,
  var shareUrl: String? = null
)
