/*
 * Feeds a RecyclerView with GeoAddress rows, which can be led by a title header from a TagInfo and
 * by an open-location row. Adapter positions are offset by getHeaderCount(), so getAddress,
 * selection and the click callbacks convert between adapter positions and dataList indices.
 * getItemViewType assigns each position a type, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder hands it to that type's bind method. Data rows use either a plain address
 * layout or an image-bearing location layout, fixed by useLocationLayout at construction. Row
 * clicks go to the inherited itemClickListener, and the open row goes to openClickListener.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.model.pribenex.GeoAddress;

import app.logging.CrashLogger;
import app.tipview.MoreClickListener;
import image.ImageLoader;
import image.ImageUrlUtils;
import feed.TagInfo;

import java.util.List;

import uk.co.com.belvonor.android.R;

public class SearchAddressAdapter extends BaseSubAdapter<GeoAddress> {
    protected TagInfo headerItem;
    /**
     * This holds an adapter position with header rows included, as stored by setSelectedPosition
     * and compared against the bound position.
     */
    private int selectedPosition;
    private boolean selectable;
    private MoreClickListener openClickListener;
    /**
     * It starts true, so the open-location row is absent until setOpenItemHidden(false) is called.
     */
    private boolean openItemHidden = true;
    private boolean imagesEnabled = true;
    /**
     * When true, every data row gets type 302 and the image layout; when false, it gets type 301.
     */
    private final boolean useLocationLayout;

    /**
     * Delegates with useLocationLayout set to false, so data rows use the plain address layout.
     */
    public SearchAddressAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        this(context, layoutHelper, false);
    }

    /**
     * Counts the rows before the first data row, giving 0 to 2. Example: with a header set and the
     * open row shown the result is 2, so adapter position 2 maps to dataList index 0.
     */
    private int getHeaderCount() {
        int count = 0;
        if (headerItem != null) {
            count++;
        }
        if (!openItemHidden) {
            count++;
        }
        return count;
    }

    protected GeoAddress getAddress(int position) {
        int pos = position - getHeaderCount();
        // A position that lands on a header row gives a negative index. It is logged and null is
        // returned, which the bind methods turn into a hidden row.
        if (pos < 0) {
            CrashLogger.logThrowable(new Throwable("get invalid pos:" + pos));
            return null;
        }
        return dataList.get(pos);
    }

    private void onAddressClick(int position, GeoAddress address, View v) {
        if (itemClickListener == null) {
            return;
        }
        // Converts to a dataList index before notifying. Example: with one header, a tap at
        // adapter position 3 reports 2, and in a non-selectable list it reports 0x7fff0002.
        position -= getHeaderCount();
        if (!selectable) {
            // high bits mark a click in a non-selectable list
            position |= 0x7fff0000;
        }
        itemClickListener.onItemClick(position, address);
    }

    private void onLocationItemClick(int position, GeoAddress address, View v) {
        if (itemClickListener == null) {
            return;
        }
        // Same conversion as onAddressClick, applied to rows bound with the location layout.
        position -= getHeaderCount();
        if (!selectable) {
            // high bits mark a click in a non-selectable list
            position |= 0x7fff0000;
        }
        itemClickListener.onItemClick(position, address);
    }

    private void onOpenClick(View view) {
        if (openClickListener != null) {
            openClickListener.onClick();
        }
    }

    /**
     * Reports index -1 with a null address instead of a dataList index.
     */
    private void onNoLocationClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(-1, null);
        }
    }

    private void bindAddressViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AddressViewHolder holder = (AddressViewHolder) viewHolder;
        GeoAddress data = getAddress(position);
        // Such rows are set to GONE instead of being removed, so the item count and positions stay
        // the same.
        if (data == null || data.getRelationType() == 100) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // The check mark shows only in a selectable list and only on the row whose adapter
            // position equals selectedPosition. INVISIBLE keeps the mark's space in the layout.
            holder.checkedIcon.setVisibility((selectable && selectedPosition == position) ? View.VISIBLE : View.INVISIBLE);
            // Relation type 2 prefers the full address and falls back to the short one; any other
            // type does the reverse. If both are empty, the subtitle is hidden.
            String address = data.getRelationType() == 2 ? data.getRelationFullAddress() : data.getRelationAddress();
            if (TextUtils.isEmpty(address)) {
                address = data.getRelationType() == 2 ? data.getRelationAddress() : data.getRelationFullAddress();
            }
            if (!TextUtils.isEmpty(address)) {
                holder.subtitle.setText(address);
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
            holder.title.setText(data.getDisplayName());
            // The lambda captures this bind's position and data, so a recycled holder gets a fresh
            // listener on every bind.
            holder.itemView.setOnClickListener(v -> onAddressClick(position, data, v));
        }
    }

    private void bindLocationViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        LocationViewHolder holder = (LocationViewHolder) viewHolder;
        GeoAddress data = getAddress(pos);
        if (data == null || data.getRelationType() == 100) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);

            // Same address fallback as bindAddressViewHolder. This layout has no check mark, so
            // the selection is never drawn here.
            String address = data.getRelationType() == 2 ? data.getRelationFullAddress() : data.getRelationAddress();
            if (TextUtils.isEmpty(address)) {
                address = data.getRelationType() == 2 ? data.getRelationAddress() : data.getRelationFullAddress();
            }
            if (!TextUtils.isEmpty(address)) {
                holder.subtitle.setText(address);
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
            holder.title.setText(data.getDisplayName());
            holder.itemView.setOnClickListener(v -> onLocationItemClick(pos, data, v));

            List<String> images = data.getImages();
            // Only the first image URL is used. When images are disabled or the list is null or
            // empty, the address drawable is set directly, which also replaces any image left by a
            // recycled row.
            if (isImagesEnabled() && images != null && images.size() > 0) {
                String imageUrl = ImageUrlUtils.getResizedUrl(images.get(0), 320, 1);
                ImageLoader.loadImage(context, R.drawable.search_tag_address, holder.image, imageUrl);
            } else {
                holder.image.setImageResource(R.drawable.search_tag_address);
            }
        }
    }

    private void bindOpenViewHolder(RecyclerView.ViewHolder holder) {
        OpenViewHolder viewHolder = (OpenViewHolder) holder;
        viewHolder.openLocation.setOnClickListener(this::onOpenClick);
    }

    private void bindTitleViewHolder(RecyclerView.ViewHolder viewHolder) {
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        if (headerItem != null) {
            // A resId of 0 or less means no icon, so the icon view is hidden.
            if (headerItem.resId > 0) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(headerItem.resId);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.title.setText(headerItem.text);
        } else {
            holder.title.setCompoundDrawables(null, null, null, null);
            holder.title.setText("");
        }
    }

    /**
     * Reuses the address layout with a fixed label and no subtitle or check mark; a tap goes to
     * onNoLocationClick.
     */
    private void bindNoLocationViewHolder(RecyclerView.ViewHolder viewHolder) {
        AddressViewHolder holder = (AddressViewHolder) viewHolder;
        holder.checkedIcon.setVisibility(View.GONE);
        holder.subtitle.setVisibility(View.GONE);
        holder.title.setText("不显示位置");
        holder.itemView.setOnClickListener(this::onNoLocationClick);
    }

    protected boolean isImagesEnabled() {
        return imagesEnabled;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Turns a dataList index into an adapter position using the current header count, so call
        // setHeader and setOpenItemHidden first. Example: with a header and the open row shown,
        // index 0 is stored as 2.
        this.selectedPosition = selectedPosition + getHeaderCount();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOpenItemHidden(boolean openItemHidden) {
        this.openItemHidden = openItemHidden;
    }

    @Override
    public int getItemCount() {
        // isHidden comes from the base adapter and hides the whole section.
        if (isHidden) {
            return 0;
        }
        int count = dataList != null ? dataList.size() : 0;
        if (!openItemHidden) {
            count++;
        }
        // The header counts only when some other row exists, so an empty list with the open row
        // hidden shows nothing rather than a lone title.
        if (count != 0 && headerItem != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header sits at 0 and the open row, if shown, at 1. Without a header, the open row
        // sits at 0. Every other position is a data row of type 301 or 302.
        if (headerItem != null) {
            if (position == 0) {
                return 24;
            }
            if (!openItemHidden && position == 1) {
                return 315;
            }
            return !useLocationLayout ? 301 : 302;
        }
        if (!openItemHidden && position == 0) {
            return 315;
        }
        return !useLocationLayout ? 301 : 302;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // Types 20 and 301 share AddressViewHolder. Type 20 also zeroes the divider's margins,
            // and the cast expects the divider's params to be LinearLayout params.
            case 20: // no location
            case 301: { // address
                AddressViewHolder holder = new AddressViewHolder(context, viewGroup);
                viewHolder = holder;
                if (viewType == 20) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.divider.setLayoutParams(layoutParams);
                }
                break;
            }
            case 302: { // hot location
                viewHolder = new LocationViewHolder(context, viewGroup);
                break;
            }
            case 315: { // open location
                viewHolder = new OpenViewHolder(context, viewGroup);
                break;
            }
            case 24: { // title
                viewHolder = new TitleViewHolder(context, viewGroup);
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // Margins are in dp scaled by App.density and truncated. Example: at density 3
                    // this gives 45 px on the top, left and right sides and 12 px at the bottom.
                    marginParams.topMargin = (int) (15 * App.density);
                    marginParams.leftMargin = (int) (15 * App.density);
                    marginParams.rightMargin = (int) (15 * App.density);
                    marginParams.bottomMargin = (int) (4 * App.density);
                    viewHolder.itemView.setLayoutParams(marginParams);
                }
                break;
            }
            default:
                // Unknown types fall back to the base adapter's holder.
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
        }
        return viewHolder;
    }

    public void setImagesEnabled(boolean imagesEnabled) {
        this.imagesEnabled = imagesEnabled;
    }

    public void setHeader(TagInfo tag) {
        this.headerItem = tag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed with the same rules that chose this holder, so each bind method's
        // cast matches the class that onCreateViewHolder built.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 20: {
                bindNoLocationViewHolder(viewHolder);
                break;
            }
            case 301: {
                bindAddressViewHolder(viewHolder, position);
                break;
            }
            case 302: {
                bindLocationViewHolder(viewHolder, position);
                break;
            }
            case 315: {
                bindOpenViewHolder(viewHolder);
                break;
            }
            case 24: {
                bindTitleViewHolder(viewHolder);
                break;
            }
        }
    }

    public void setOpenClickListener(MoreClickListener openClickListener) {
        this.openClickListener = openClickListener;
    }

    public SearchAddressAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, boolean useLocationLayout) {
        super(context, layoutHelper);
        this.useLocationLayout = useLocationLayout;
    }

    /**
     * Holds the views of the address row layout, looked up once when the holder is built so
     * binding does no view lookups.
     */
    protected static class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public View checkedIcon;
        public View divider;

        public AddressViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(
                    R.layout.listitem_geo_address_item, parent, false));
        }

        public AddressViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(androidx.media.R.id.title);
            subtitle = (TextView) v.findViewById(R.id.subtitle);
            checkedIcon = v.findViewById(R.id.checked_icon);
            divider = v.findViewById(R.id.divider);
        }
    }

    /**
     * Holds the views of the location row, which has an image next to its title and subtitle.
     */
    public static class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView image;

        public LocationViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(
                    R.layout.listitem_hot_location_item, parent, false));
        }

        public LocationViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(androidx.media.R.id.title);
            subtitle = (TextView) v.findViewById(R.id.subtitle);
            image = (ImageView) v.findViewById(com.yalantis.ucrop.R.id.image);
        }
    }

    /**
     * Holds the open-location text, whose click listener is set at bind time.
     */
    protected static class OpenViewHolder extends RecyclerView.ViewHolder {
        public TextView openLocation;

        public OpenViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(
                    R.layout.item_open_location, parent, false));
        }

        public OpenViewHolder(View v) {
            super(v);
            openLocation = (TextView) v.findViewById(R.id.open_location);
        }
    }

    /**
     * Holds the title text and the icon view of the header row.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public TitleViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(
                    R.layout.listitem_sub_search_tag_title, parent, false));
        }

        public TitleViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.item_title);
            icon = (ImageView) v.findViewById(R.id.item_icon);
        }
    }
}
