package events;

import app.deal.model.SingleProductDetail;

/**
 * Posted when a product added to a post or guide was saved again while re-editing it: the content
 * type ("post" or "guide"), the region it sits in (2, or 3 for a post's deal) and the saved product.
 */
public class ProductCollectedEvent {

    public final String contentType;
    public final int regionType;
    public final SingleProductDetail product;

    public ProductCollectedEvent(String contentType, int regionType, SingleProductDetail product) {
        this.contentType = contentType;
        this.regionType = regionType;
        this.product = product;
    }
}
