package com.renvatec.model.comment

import androidx.annotation.Keep
import comments.Comment
import message.CommentReward

@Keep
class BeanComment(
  var reward: CommentReward? = null,
  var comment: Comment? = null
)
