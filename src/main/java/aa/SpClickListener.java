package aa;

import app.deal.model.SingleProductDetail;
import callbacks.OnSpItemClickListener;

/**
 * The deal detail's product-row listener, told of product taps under its own name.
 */
public interface SpClickListener extends OnSpItemClickListener {
    void onSpClick(int position, SingleProductDetail data, String type);

    @Override
    default void onSpItemClick(int position, SingleProductDetail data, String type) {
        onSpClick(position, data, type);
    }
}
