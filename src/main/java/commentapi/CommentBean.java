package commentapi;

import java.util.List;

import app.deal.model.SingleProductDetail;
import commentmodel.Comment;

/**
 * A top comment of a comment list page, with the product it names, the replies shown with it and,
 * for an order-show comment, whether its lottery was announced.
 */
public class CommentBean extends Comment {

    private SingleProductDetail singleProduct;
    private List<Comment> relationComments;
    private Boolean hasAnnounced;
    private String historyOrderShowLotteryURL;

    public SingleProductDetail getSingleProduct() {
        return singleProduct;
    }

    public List<Comment> getRelationComments() {
        return relationComments;
    }

    public Boolean getHasAnnounced() {
        return hasAnnounced;
    }

    public String getHistoryOrderShowLotteryURL() {
        return historyOrderShowLotteryURL;
    }
}
