package app.local.venue;

import app.deal.model.SingleProductDetail;

/**
 * Callbacks for item selection, cancel, and scroll deltas; product lists report buys, taps and
 * rows shown through the same listener. Each user overrides the calls its list makes.
 */
public interface ItemActionListener {
    default void onItemSelected(String dealId) {
    }

    default void onCancel() {
    }

    default void onScrolled(int dx, int dy) {
    }

    default void onBuyClick(int position, SingleProductDetail product) {
    }

    default void onItemClick(int position, SingleProductDetail product) {
    }

    default void onItemLongClick(int position, SingleProductDetail product) {
    }

    default void onSpClick(int position, SingleProductDetail product) {
    }

    default void onSpShown(int position, SingleProductDetail product) {
    }
}
