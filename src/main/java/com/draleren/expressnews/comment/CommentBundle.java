package com.draleren.expressnews.comment;

import java.io.Serializable;

/**
 * What the comment image preview needs to know about the comment it shows and where it came from.
 */
public class CommentBundle implements Serializable {
    public int pagerPosition;
    public boolean onlyPreviewImage;
    public boolean isDetail;
    public boolean isSpDeal;
    public String mCommentId;
    public String mType;
    public String spId;
    public String resId;
    public int mEventId;
}
