/*
 * Pairs a nullable comment with its nullable reward, both defaulting to null.
 */
package com.renvatec.model.comment

import androidx.annotation.Keep
import commentmodel.Comment
import reward.CommentReward
@Keep
class BeanComment(
  var reward: CommentReward? = null,
  var comment: Comment? = null
)
