package model;

import java.io.Serializable;
import java.util.ArrayList;

import com.renvatec.model.deal.DealEntry;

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
    /** The deal commented on; tip is the label of an official reward, if any. */
    public DealEntry dealInfo;
    public String tip;
    public boolean isBought;
    public boolean isComplainFix;

    /** The comment answered; replyToAuthorName is whom that comment answered in turn. */
    public static class ReplyComment extends Comment {
        public String replyToAuthorName;
    }
}
