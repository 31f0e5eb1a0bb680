/*
 * Callbacks from the promotion strip: an item tap with its data, and a search "more" tap.
 */
package com.draleren.expressnews.home.viewholder;

public interface OnDealSpClickListener {
    void onItemClick(int position, Object data);
    void onSearchMoreClick();
}
