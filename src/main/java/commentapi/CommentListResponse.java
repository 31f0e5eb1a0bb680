/*
 * A read-only page of comments that a parser fills in. Its two lists hold CommentBean rows, each
 * carrying its own replies and product.
 */
package commentapi;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A page of comments on a resource: its hot and new comment lists, with its counts and flags.
 */
public class CommentListResponse implements Serializable {

    private int commentTotalNum;
    private int commentNewNum;
    private boolean hasImageComment;
    private boolean hasLotteryComment;
    private boolean forbidComment;
    private boolean hotCommentPribeNex;
    /**
     * Loose key-to-value data about the commented resource; callers have to cast its values
     * themselves.
     */
    private Map<String, Object> resInfo;
    /**
     * The hot and new lists are separate and are returned as they were filled.
     */
    private List<CommentBean> hotCommentList;
    private List<CommentBean> newCommentList;

    public int getCommentTotalNum() {
        return commentTotalNum;
    }

    public int getCommentNewNum() {
        return commentNewNum;
    }

    public boolean isHasImageComment() {
        return hasImageComment;
    }

    public boolean isHasLotteryComment() {
        return hasLotteryComment;
    }

    public boolean isForbidComment() {
        return forbidComment;
    }

    public boolean isHotCommentPribeNex() {
        return hotCommentPribeNex;
    }

    public Map<String, Object> getResInfo() {
        return resInfo;
    }

    public List<CommentBean> getHotCommentList() {
        return hotCommentList;
    }

    public List<CommentBean> getNewCommentList() {
        return newCommentList;
    }
}
