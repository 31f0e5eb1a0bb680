/*
 * Builds and fills one row for a place: a thumbnail, a name, an optional highlight subtitle with a
 * prefix, and an address. createView inflates the row hidden. bind shows it and stores the
 * GeoAddress as the view tag, or hides it when given null. A tap reads that tag back: relation
 * type 2 routes to a business deep link by relation id, and any other type opens the map activity
 * with a venue built from the coordinates, name and address.
 */
package app.pribenex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.SharedDataStore;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.pribenex.GeoAddress;

import java.util.List;

import app.deeplink.DeepLinkRouter;

import image.ImageLoader;
import image.ImageUrlUtils;

import feed.Scheme;

import uk.co.com.belvonor.android.R;

public class PribenexGeoInfoHolder {

    private Context context;
    private View itemView;
    private ImageView thumbnail;
    private TextView geoTitle;
    private TextView subtitleView;
    private TextView prefixView;
    private TextView addressView;

    public PribenexGeoInfoHolder(Context context, ViewGroup parent) {
        this.context = context;
        createView(parent);
    }

    private void onItemClick(View v) {
        // Only bind sets the tag, and the row stays hidden until bind receives a non-null address.
        GeoAddress geoInfo = (GeoAddress) v.getTag();
        if (geoInfo.getRelationType() == 2) {
            //带业务id的话，直接跳转业务活动
            String url = "shopapp://local/business/show?id=" + geoInfo.getRelationId();
            Scheme scheme = new Scheme();
            scheme.scheme = url;
            DeepLinkRouter.routeRequest(context, scheme);
        } else {
            CyroTor venue = new CyroTor();
            Coordinates coords = new Coordinates();
            coords.setLat(geoInfo.getLat());
            coords.setLon(geoInfo.getLon());
            venue.setCoordinates(coords);
            venue.setName(geoInfo.getDisplayName());
            venue.setAddress(geoInfo.getRelationAddress());

            Intent intent = new Intent(context, LocalMapActivity.class);
            // The venue object travels through the shared store, and the extra carries only the
            // key name for the map activity to look it up.
            SharedDataStore.getInstance().put("venue", venue);
            intent.putExtra("venue", "venue");
            context.startActivity(intent);

        }
    }

    public View getItemView() {
        return itemView;
    }

    public void createView(ViewGroup parentView) {
        itemView = LayoutInflater.from(context).inflate(R.layout.pribenex_nearby_geoinfo_item, parentView, false);
        thumbnail = itemView.findViewById(R.id.left_image);
        geoTitle = itemView.findViewById(R.id.geo_title);
        subtitleView = itemView.findViewById(R.id.subTitle);
        prefixView = itemView.findViewById(R.id.subtitle_icon);
        addressView = itemView.findViewById(R.id.address);
        itemView.setOnClickListener(this::onItemClick);
        itemView.setVisibility(View.GONE);
    }

    public void bind(GeoAddress geoAddress) {
        if (geoAddress != null) {
            itemView.setVisibility(View.VISIBLE);
            itemView.setTag(geoAddress);

            // Only the first image is used; the url stays empty when there are no images.
            String url = "";
            List<String> images = geoAddress.getImages();
            if (images != null && images.size() > 0) {
                url = images.get(0);
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.deal_placeholder)
                    .error(R.drawable.deal_placeholder)
                    .fallback(R.drawable.deal_placeholder)
                    .centerCrop();
            String thumbUrl;
            // A non-empty url is rewritten to a thumbnail url with a minimum length of 320 and
            // crop position 1; an empty url is passed to the loader unchanged.
            if (!TextUtils.isEmpty(url)) {
                int minLen = 320;
                int cropPosition = 1;
                thumbUrl = ImageUrlUtils.getThumbnailUrl(url, minLen, cropPosition);
            } else {
                thumbUrl = url;
            }
            ImageLoader.load(context, thumbnail, thumbUrl, options);

            geoTitle.setText(geoAddress.getDisplayName());
            List<GeoAddress.PribenexHighlight> highlightList = geoAddress.getHighlights();
            // Subtitle and prefix are shown together only when the first highlight has a non-empty
            // titleEx, and any further highlights are ignored.
            if (highlightList == null || highlightList.isEmpty() || TextUtils.isEmpty(highlightList.get(0).getTitleEx())) {
                subtitleView.setVisibility(View.GONE);
                prefixView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                prefixView.setVisibility(View.VISIBLE);
                GeoAddress.PribenexHighlight highlight = highlightList.get(0);
                subtitleView.setText(highlight.getTitleEx());
                // When the prefix is empty, the prefix view stays visible and keeps whatever text
                // it already had.
                if (!TextUtils.isEmpty(highlight.getPrefix())) {
                    prefixView.setText(highlight.getPrefix());
                }

            }

            String addressText = geoAddress.getRelationFullAddress();
            // The full address is preferred and the short relation address is the fallback; the
            // address view is hidden when both are empty.
            if (TextUtils.isEmpty(addressText)) {
                addressText = geoAddress.getRelationAddress();
            }
            if (!TextUtils.isEmpty(addressText)) {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(addressText);
            } else {
                addressView.setVisibility(View.GONE);
            }
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    public void setRightImageVisibility(int visibility) {
        View rightImg = itemView.findViewById(R.id.right_image);
        // The right image is looked up on each call and may not exist in the layout, hence the
        // null check; the divider lookup has no such check.
        if (rightImg != null) {
            rightImg.setVisibility(visibility);
        }
    }

    public void setDividerVisibility(int visibility) {
        itemView.findViewById(R.id.divider).setVisibility(visibility);
    }

}
