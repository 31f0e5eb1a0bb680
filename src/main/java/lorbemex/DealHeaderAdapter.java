/*
 * Inflates the deal head layout once in the constructor and keeps its views. setData and setVenues
 * then fill them, and any text that comes out empty hides its view. The caller adds getView to its
 * own layout, because inflation does not attach it.
 */
package lorbemex;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.ProductDetail;

import java.util.ArrayList;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

/**
 * The head of a local deal's page: its picture, title, subtitle and price, and the businesses it
 * is offered at.
 */
public class DealHeaderAdapter {
    private final Activity activity;
    private final View rootView;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView priceView;
    private final TextView venuesView;

    public DealHeaderAdapter(Activity activity, ViewGroup parent) {
        this.activity = activity;
        // False for attachToRoot, so the parent's layout params apply but the view is not added
        // here.
        rootView = LayoutInflater.from(activity).inflate(R.layout.local_deal_header, parent, false);
        imageView = rootView.findViewById(R.id.image_deal);
        titleView = rootView.findViewById(R.id.text_title);
        subtitleView = rootView.findViewById(R.id.text_sub_title);
        priceView = rootView.findViewById(R.id.text_price);
        venuesView = rootView.findViewById(R.id.text_venues);
    }

    public View getView() {
        return rootView;
    }

    /** The height of the picture, the part of the head the title bar fades in over. */
    public int getHeaderHeight() {
        // Zero until the picture has been laid out, so the value is only meaningful after the
        // first layout pass.
        return imageView.getHeight();
    }

    public void setData(ProductDetail deal) {
        ImageLoader.display(activity, R.drawable.deal_placeholder, imageView, deal.imgUrl);
        // The full title wins; the short title shows only when fullTitle is null or empty.
        titleView.setText(TextUtils.isEmpty(deal.fullTitle) ? deal.title : deal.fullTitle);
        showText(subtitleView, deal.titleEx);
        // An empty price hides the price line rather than leaving a blank gap.
        showText(priceView, deal.price);
    }

    /** Names the businesses one a line; none hides the line. */
    public void setVenues(ArrayList<CyroTor> venues) {
        StringBuilder names = new StringBuilder();
        if (venues != null) {
            for (CyroTor venue : venues) {
                // Falls back to the English name when the local one is empty.
                String name = !TextUtils.isEmpty(venue.getName()) ? venue.getName() : venue.getNameEn();
                if (!TextUtils.isEmpty(name)) {
                    // Newlines go only between names, so venues named "A", "" and "B" give "A\nB".
                    if (names.length() > 0) {
                        names.append('\n');
                    }
                    names.append(name);
                }
            }
        }
        // A null or empty list, or one with no names, gives "" and hides the line.
        showText(venuesView, names.toString());
    }

    private static void showText(TextView view, String text) {
        // Empty or null text gives GONE; the text is still set so the view never keeps an old
        // value.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
