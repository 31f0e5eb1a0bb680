package commentmodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import app.norvalix.UserItem;
import user.Author;

/**
 * A comment as the server sends it. A reply carries the comment it answers (replyComment) and the
 * id of its thread's root comment (rootId).
 */
public class Comment implements Serializable {

    public String id;
    public String resId;
    public String type;
    public String replyTo;
    public String rootId;
    public String msg;
    public String source;
    public String time;
    /** "user_trash" once the author has deleted it. */
    public String state;
    public Author author;
    public Comment replyComment;
    public ArrayList<String> images;
    public ArrayList<UserItem> atUsers;
    public int likeNum;
    public int relatedNum;
    public boolean best;
    public boolean isWinner;
    public boolean isLocked;
    public boolean replyCommentEnableForRoot;
    private boolean isLike;
    private boolean isTop;
    private boolean bought;
    private boolean complain;
    private boolean complainFix;
    private String tip;
    private String email;
    private String orderId;

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public Comment getReplyComment() {
        return replyComment;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<UserItem> getAtUsers() {
        return atUsers;
    }

    public String getTip() {
        return tip;
    }

    public String getEmail() {
        return email;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isBought() {
        return bought;
    }

    public boolean isComplain() {
        return complain;
    }

    public boolean isComplainFix() {
        return complainFix;
    }

    public boolean isDeleted() {
        return "user_trash".equals(state);
    }

    /** A thread's first comment: it has no root of its own, or is its own root. */
    public boolean isRootComment() {
        return TextUtils.isEmpty(rootId) || "0".equals(rootId) || TextUtils.equals(rootId, id);
    }
}
