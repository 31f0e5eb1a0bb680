package commentapi;

import java.io.Serializable;

/**
 * One comment opened on its own (a comment detail page), with the data of the item it is on.
 */
public class CommentDetailResponse implements Serializable {

    private CommentBean comment;
    private Object resData;

    public CommentBean getComment() {
        return comment;
    }

    public Object getResData() {
        return resData;
    }
}
