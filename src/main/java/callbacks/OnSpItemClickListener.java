package callbacks;

import app.deal.model.SingleProductDetail;

/**
 * Taps on a product row of a deal's product list: the product itself ("sp", or "comment" when it
 * was tapped inside a comment) or its author.
 */
public interface OnSpItemClickListener {
    void onSpItemClick(int position, SingleProductDetail data, String type);

    void onUserClick(int position, String userId);
}
