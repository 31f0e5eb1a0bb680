/*
 * Backs a ListView with two row types: one product row per SimpleProduct, plus a last "more" row
 * while allLoaded is false. Rows are recycled by type. Each bind resets the click listener, so a
 * recycled row reports its current position. A tap goes to the tracker, if one is set, before the
 * buy link opens. setList swaps the data without refreshing, while setAllLoaded refreshes.
 */
package product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatec.model.product.SimpleProduct;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import image.ImageLoader;
import listener.OnDmItemClickListener;
import uk.co.com.belvonor.android.R;

/**
 * ListView rows for the products under a guide (productType 2) or a post (1): picture, store,
 * title and price. A tap opens the product's buy link and is reported to the tracker with its
 * index. Until everything is loaded a last "see more" row is shown, reported as index -1.
 */
public class ProductAdapter extends BaseAdapter {

    /**
     * View type ids. They must stay within 0 to getViewTypeCount() - 1 for ListView recycling.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_MORE = 1;

    private final Context context;
    private final int layoutRes;
    /**
     * Never null, because setList replaces a null with an empty list.
     */
    private List<SimpleProduct> list = new ArrayList<>();
    private boolean allLoaded;
    private OnDmItemClickListener trackerListener;

    /**
     * resource is the row layout; 0 takes the default one. The rows look alike for guides and
     * posts; productType and contentId are the caller's own tracking values.
     */
    public ProductAdapter(Context context, int resource, List<SimpleProduct> list, int productType, String contentId) {
        this.context = context;
        // 0 means no layout was given. A custom layout needs the same view ids as the default,
        // because getView looks them up.
        this.layoutRes = resource != 0 ? resource : R.layout.product_list_item;
        setList(list);
    }

    public void setList(List<SimpleProduct> list) {
        // Does not call notifyDataSetChanged, so the list shows the new data at its next refresh.
        this.list = list != null ? list : new ArrayList<>();
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
        notifyDataSetChanged();
    }

    public void setTrackerListener(OnDmItemClickListener listener) {
        trackerListener = listener;
    }

    @Override
    public int getCount() {
        // An empty list shows nothing, not even the more row.
        if (list.isEmpty()) {
            return 0;
        }
        // For example, 3 products give 3 rows when all are loaded. Otherwise they give 4, with the
        // more row at position 3.
        return allLoaded ? list.size() : list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The more row has no item, so its position gives null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep a recycled more view from being handed to a product row, and the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < list.size() ? TYPE_PRODUCT : TYPE_MORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_MORE) {
            View more = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.product_list_more_item, parent, false);
            // Index -1 marks the more row for the tracker. This row opens nothing itself.
            more.setOnClickListener(v -> track(-1));
            return more;
        }
        // A recycled view keeps its old children, so every field below is rewritten to leave no
        // text from an earlier product.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        SimpleProduct product = list.get(position);
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, (ImageView) view.findViewById(R.id.img_product), product.getImageUrl());
        ((TextView) view.findViewById(R.id.tv_store_name)).setText(product.getStoreName());
        ((TextView) view.findViewById(R.id.tv_title)).setText(product.getTitle());
        TextView priceView = view.findViewById(R.id.tv_price);
        // titleEx is used instead of the plain price when it is set. If both are empty, the price
        // view is hidden.
        String price = !TextUtils.isEmpty(product.getTitleEx()) ? product.getTitleEx() : product.getPrice();
        priceView.setText(price);
        priceView.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
        // Set on every bind, replacing the listener of the product this view showed before.
        view.setOnClickListener(v -> onProductClick(position, product));
        return view;
    }

    private void onProductClick(int position, SimpleProduct product) {
        track(position);
        // A product with an empty buy link still reports the tap but opens nothing.
        if (!TextUtils.isEmpty(product.getBuyUrl())) {
            DeepLinkRouter.openUrl(product.getBuyUrl(), context);
        }
    }

    private void track(int index) {
        if (trackerListener != null) {
            trackerListener.onDmItemClick(index);
        }
    }
}
