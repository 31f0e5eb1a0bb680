package hg;

import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;

/**
 * Product-row clicks of a search result's product strip; its "more" cell opens the full product
 * search.
 */
public interface SpClickListener extends OnDealSpClickListener {
    void onMoreClick();

    @Override
    default void onSearchMoreClick() {
        onMoreClick();
    }
}
