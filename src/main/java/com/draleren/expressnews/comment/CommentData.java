/*
 * Serializable record of one comment: resource id and type, reply-target and root comment ids,
 * text, image, source, pin and like flags, like count, author, quoted reply and state.
 */
package com.draleren.expressnews.comment;

import java.io.Serializable;

import commentmodel.Comment;
import user.AuthorInfo;
public class CommentData implements Serializable{
    public String id;

    public String resId;
    public String type;

    /**
     * 回复目标ID
     */
    public String replyTo;

    /**
     * 根评论ID
     */
    public String rootId;

    public String msg;
    public String image;
    public String source;
    public boolean isTop;
    public boolean isLike;
    public int likeNum;

    public String time;
    public AuthorInfo author;
    public Comment replyComment;
    public String state;
}
