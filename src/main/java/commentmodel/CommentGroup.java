package commentmodel;

import app.deal.model.SingleProductDetail;

import java.io.Serializable;
import java.util.List;

/**
 * A thread: its top comment, the replies shown with it (topRelatedComments) and those loaded page
 * by page (related), and how its replies are sorted ("asc" or "desc").
 */
public class CommentGroup implements Serializable {

    public String id;
    public Comment topComment;
    public Comment inreplyComment;
    public SingleProductDetail singleProductVo;
    public List<Comment> topRelatedComments;
    public List<Comment> related;
    public int relatedTotal;
    public int currentPageNum = 1;
    public boolean hasMoreRelated;
    public boolean isWinner;
    public String sortOrder;
    private OrderShow orderShow;

    public OrderShow getOrderShow() {
        return orderShow;
    }

    public void setOrderShow(OrderShow orderShow) {
        this.orderShow = orderShow;
    }

    /** Set on the order-show (lottery) comments of a deal. */
    public static class OrderShow implements Serializable {

        public String historyOrderShowLotteryURL;
        private boolean hasAnnounced;

        public boolean isHasAnnounced() {
            return hasAnnounced;
        }

        public void setHasAnnounced(boolean hasAnnounced) {
            this.hasAnnounced = hasAnnounced;
        }
    }
}
