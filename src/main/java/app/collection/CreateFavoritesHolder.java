/*
 * Inflates the create-favorites layout as a detail section and turns a tap anywhere on it into an
 * item-click callback, so the listener decides what creating does.
 */
package app.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draleren.expressnews.pribenex.detail.BaseDetailSection;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class CreateFavoritesHolder extends BaseDetailSection<Object> {

    private ItemClickListener itemClickListener;

    public CreateFavoritesHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_create_favorites;
    }

    @Override
    protected void bindView(View itemView) {
        itemView.setOnClickListener(this::onFavoriteClicked);
    }

    private void onFavoriteClicked(View v) {
        // Position 0 and null data are fixed, so the listener cannot tell taps apart by these
        // arguments.
        if(itemClickListener != null) itemClickListener.onItemClick(0, null);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
