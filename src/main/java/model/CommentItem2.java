package model;

import java.io.Serializable;
import java.util.ArrayList;

import commentmodel.Comment;
import user.Author;

/**
 * A comment on the hot-comments wall: the comment, the reply it answers and the deal it belongs
 * to. time is in milliseconds.
 */
public class CommentItem2 implements Serializable {

    public String id;
    public String msg;
    public long time;
    public Author author;
    public ArrayList<String> images;
    public ReplyComment replyComment;
    public boolean isLike;
    public int likeNum;

    /** The comment answered; replyToAuthorName is whom that comment answered in turn. */
    public static class ReplyComment extends Comment {
        public String replyToAuthorName;
    }
}
