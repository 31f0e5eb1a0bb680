/*
 * Binds each DealCategory to a tile with an image, a title and an optional highlight badge, and
 * handles taps on the tile. When a tapped scheme's path starts with "/feed", the tap is resolved
 * here. The last path segment opens LocalCategoryActivity for "category" or "scene", and
 * LocalTabsListActivity for any other segment. Other schemes go to DeepLinkRouter. Every tap then
 * logs a menu click with the category name and the tile's 1-based position, even when the category
 * has no scheme.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.DeepLinkRouter;
import app.local.venue.LocalBizUtils;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.renvatec.model.category.DealCategory;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.City;

import java.net.URLDecoder;
import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import number.NumberParser;

import com.mb.library.utils.DensityUtils;

import image.ImageLoader;

public class LocalHomeTagItemAdapter extends BaseSubAdapter<DealCategory> {

    /**
     * Sent as the "pgn" param on click events, and setPGN changes it.
     */
    private String pgn = "localhome";

    public LocalHomeTagItemAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context, helper);
    }

    /**
     * Holds the tile views. The badge text is fixed at 8sp once, when the holder is created.
     */
    private class ItemViewHolder extends BaseSubViewHolder {

        final RelativeLayout container;
        final ImageView imageView;
        final TextView tipView;
        final TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.img_relativeview);
            imageView = itemView.findViewById(R.id.image_item);
            tipView = itemView.findViewById(R.id.entrance_tip);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            titleView = itemView.findViewById(R.id.text_item);
        }
    }

    /**
     * The type maps to mConViewType as new→1, activity→2 and guide→3. Any other type adds no
     * mConViewType extra. The city id and title are always passed.
     */
    private void openTabsList(String mTitle, String cityId, String type) {
        Intent intent = new Intent(context, LocalTabsListActivity.class);
        if ("new".equals(type)) {
            intent.putExtra("mConViewType", 1);
        } else if ("activity".equals(type)) {
            intent.putExtra("mConViewType", 2);
        } else if ("guide".equals(type)) {
            intent.putExtra("mConViewType", 3);
        }
        intent.putExtra("cityId", cityId);
        intent.putExtra("mTitle", mTitle);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless a selected city with a non-empty id exists. The path is URL-decoded,
     * split on "/", and its last segment is used as the type. For example, "/feed/category?id=12"
     * opens LocalCategoryActivity with isScenceList false and categoryId "12". "/feed/scene?id=7"
     * passes scenceId "7", and "/feed/new" opens the tabs list with view type 1. Any exception is
     * printed and swallowed, so a bad path opens nothing.
     */
    private void openFeedScheme(Uri uri, String mTitle) {
        try {
            City city = AppPrefs.getUserSelectedCity(context);
            String path = uri.getPath();
            if (city != null && !TextUtils.isEmpty(city.getId())) {
                String cityId = city.getId();
                String tmp = URLDecoder.decode(path, "utf-8");
                String[] array = tmp.split("/");
                String type = array[array.length - 1];
                if ("category".equals(type) || "scene".equals(type)) {
                    Intent intent = new Intent(context, LocalCategoryActivity.class);
                    intent.putExtra("cityId", cityId);
                    if ("category".equals(type)) {
                        intent.putExtra("isScenceList", false);
                        intent.putExtra("categoryId", uri.getQueryParameter("id"));
                    } else {
                        intent.putExtra("isScenceList", true);
                        intent.putExtra("scenceId", uri.getQueryParameter("id"));
                    }
                    context.startActivity(intent);
                } else {
                    openTabsList(mTitle, cityId, type);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title passed on is the text currently shown in the tile's title view. The tracking call
     * runs whether or not a scheme exists.
     */
    private void onItemClicked(DealCategory category, ItemViewHolder holder, int position, View view) {
        if(category.getScheme() != null) {
            Uri uri = Uri.parse(category.getScheme().scheme);
            if(uri.getPath() != null && uri.getPath().startsWith("/feed")) {
                openFeedScheme(uri, holder.titleView.getText().toString());
            }
            else {
                DeepLinkRouter.routeRequest(context, category.getScheme());
            }
        }
        trackMenuClick(category.getName_ch(), position);
    }

    /**
     * The position is turned into 1-based "pt", so the first tile on a page logs "1". The position
     * counts within this adapter's own list.
     */
    private void trackMenuClick(String name, int position) {
        ArrayList<KeyValuePair> event = new ArrayList<>();
        event.add(new KeyValuePair("icon", name));
        event.add(new KeyValuePair("pt", String.valueOf(position + 1)));
        ArrayList<KeyValuePair> param = new ArrayList<>();
        param.add(new KeyValuePair("pgn", pgn));
        String cityId = LocalBizUtils.getCityName(context);
        LocalBizUtils.trackCategoryEvent(context, "click-menu-top-local-home", cityId, "local-menu", event, param);
    }

    public void setPGN(String pgn) {
        this.pgn = pgn;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final DealCategory category = dataList.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            // One fifth of the screen width, matching a five-column row, and used to place the
            // badge.
            int w = App.screenWidth / 5;

            if (!TextUtils.isEmpty(category.getHighlight())) {
                // New params are built on every bind because holders are recycled, and an old
                // ALIGN_PARENT_RIGHT rule must not carry over.
                RelativeLayout.LayoutParams tipLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tipLayout.topMargin = DensityUtils.dipToPx(4f);
                // Badge placement follows the highlight's numeric value. At 4 or more it is pinned
                // right with a 4dp margin. Below 2 it is offset half a tile from the left, and
                // otherwise half a tile less 4dp. On a 1080px screen w is 216, so a highlight of
                // "1" gives a left margin of 108.
                if(NumberParser.toDouble(category.getHighlight()) >= 4) {
                    tipLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    tipLayout.rightMargin = DensityUtils.dipToPx(4f);
                } else if(NumberParser.toDouble(category.getHighlight()) < 2) {
                    tipLayout.leftMargin = w / 2;
                } else {
                    int pad = DensityUtils.dipToPx(4f);
                    tipLayout.leftMargin = w / 2 - pad;
                }

                viewHolder.tipView.setGravity(Gravity.CENTER);
                viewHolder.tipView.setPadding(DensityUtils.dipToPx(2f), 0, DensityUtils.dipToPx(2f), 0);
                viewHolder.tipView.setLayoutParams(tipLayout);
                viewHolder.tipView.setVisibility(View.VISIBLE);
                viewHolder.tipView.setText(category.getHighlight());
            } else {
                viewHolder.tipView.setVisibility(View.GONE);
            }

            // The placeholder resource is passed to the loader together with the image URL.
            int drawableResId = R.drawable.deal_placeholder;
            ImageLoader.displayImage(context, drawableResId, viewHolder.imageView,
                                category.getImageUrl()
            );

            // Visibility is reset first because a recycled holder may have hidden the title.
            viewHolder.titleView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(category.getName_ch())) {
                viewHolder.titleView.setText(category.getName_ch());
            } else {
                viewHolder.titleView.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so it always captures this bind's category
            // and position.
            viewHolder.container.setOnClickListener((view -> {
                this.onItemClicked(category, viewHolder, position, view);
            }));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_tag_item, parent, false);
        return new ItemViewHolder(view);
    }
}
