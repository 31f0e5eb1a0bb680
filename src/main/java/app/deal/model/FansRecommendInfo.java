/*
 * Serializable holder for one fan recommendation of a product. It carries the comment and product
 * ids, the reason text, a resource type string and the author. Values go in through the setters
 * and come back out of the getters unchanged, with no checks and no defaults, so each field stays
 * null until it is set.
 */
package app.deal.model;

import user.AuthorInfo;

import java.io.Serializable;

/**
 * Because this is a field of the Serializable SingleProductDetail, a non-null AuthorInfo must
 * itself be serializable, or Java serialization of the enclosing product fails.
 */
public class FansRecommendInfo implements Serializable {
    private String commentId;
    private String productId;
    private String recommendReason;
    private String resType;
    private AuthorInfo userInfo;

    public String getCommentId() {
        return this.commentId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRecommendReason() {
        return this.recommendReason;
    }

    public String getResType() {
        return this.resType;
    }

    public AuthorInfo getUserInfo() {
        return this.userInfo;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setUserInfo(AuthorInfo userInfo) {
        this.userInfo = userInfo;
    }
}
