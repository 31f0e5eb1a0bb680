/*
 * Shows a venue as a card with a cover image, a name, three label icons, feature text, a share
 * count, a distance and a city. bindVenue fills each view from a CyroTor and hides any view whose
 * data is missing or empty. It stores the venue in the inherited field so that onClick can read
 * its id. Tapping the card opens the business detail screen, then notifies an optional item
 * listener. Clicks before any non-null bind do nothing, because the venue field starts null.
 */
package app.local.venue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.renvatec.model.deal.CyroTor;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

import listener.OnDmItemClickListener;

public class BizCardView extends BaseBizView {
    private LinearLayout bizLayout;
    private ImageView coverImage;
    private TextView nameText;
    private ImageView label0Image;
    private ImageView label1Image;
    private ImageView label2Image;
    private TextView descText;
    private TextView shareNumText;
    private TextView locationText;
    private TextView cityText;
    /**
     * Optional; when set, it is told position 0 after the detail screen has been started.
     */
    private OnDmItemClickListener itemClickListener;

    public BizCardView(Context context) {
        super(context);
        // Runs only after super(context), because initViews reads the inherited rootView.
        initViews();
    }

    private void initViews() {
        bizLayout = rootView.findViewById(R.id.layout_biz);
        // Only the card layout is wired to this listener, so onClick reacts to that one view.
        bizLayout.setOnClickListener(this);

        coverImage = rootView.findViewById(R.id.image_cover);

        nameText = rootView.findViewById(R.id.text_name);

        descText = rootView.findViewById(R.id.text_desc);

        label0Image = rootView.findViewById(R.id.image_label_0);
        label1Image = rootView.findViewById(R.id.image_label_1);
        label2Image = rootView.findViewById(R.id.image_label_2);

        shareNumText = rootView.findViewById(R.id.text_share_num);

        locationText = rootView.findViewById(R.id.text_location);
        cityText = rootView.findViewById(R.id.text_city);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_info_v2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindVenue(CyroTor venue) {
        // A null venue hides the content and returns before this.venue is assigned, so an earlier
        // venue stays bound for onClick.
        if (venue == null) {
            setContentVisible(false);
            return;
        }

        setContentVisible(true);

        this.venue = venue;
        
        String url = venue.getLogo();
        url = ImageUrlUtils.resizeUrl(url, 320, 1);
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, coverImage, url);

        String name = venue.getName();
        // Falls back to the English name when the name is empty; if both are empty, the English
        // value is set as is.
        if (TextUtils.isEmpty(name)) {
            name = venue.getNameEn();
        }
        nameText.setText(name);

        // The first label needs all three conditions: a discount object, a non-empty discount
        // title and showIcon set.
        if (venue.discount != null && !TextUtils.isEmpty(venue.discount.title) && venue.discount.showIcon) {
            label0Image.setVisibility(View.VISIBLE);
        } else {
            label0Image.setVisibility(View.GONE);
        }

        // The second and third labels show only for non-empty package and voucher lists; a null
        // list counts as empty.
        if (venue.packageList != null && venue.packageList.size() > 0) {
            label1Image.setVisibility(View.VISIBLE);
        } else {
            label1Image.setVisibility(View.GONE);
        }

        if (venue.voucherList != null && venue.voucherList.size() > 0) {
            label2Image.setVisibility(View.VISIBLE);
        } else {
            label2Image.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(venue.getFeatureTags())) {
            descText.setVisibility(View.VISIBLE);
            // Each comma becomes two spaces, so "a,b" shows as "a  b"; replaceAll reads "," as a
            // regex, which matches a literal comma.
            descText.setText(venue.getFeatureTags().replaceAll(",", "  "));
        } else {
            descText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(venue.getShareNum())) {
            shareNumText.setVisibility(View.GONE);
        } else {
            // num stays 0 when parsing fails, so "abc", "1.5" and values beyond int range hide the
            // count like "0" or "-3" do; "999999" shows as is and "1000000" shows "999999+".
            int num = 0;
            try {
                num = Integer.parseInt(venue.getShareNum());
            } catch (Exception ignored) {
            }
            if (num <= 0) {
                shareNumText.setVisibility(View.GONE);
            } else {
                shareNumText.setVisibility(View.VISIBLE);
                if (num > 999999) {
                    shareNumText.setText("999999+");
                } else {
                    shareNumText.setText(String.valueOf(num));
                }
            }
        }

        if (!TextUtils.isEmpty(venue.getDistance())) {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(venue.getDistance());
        } else {
            locationText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(venue.getCityName())) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(venue.getCityName());
        } else {
            cityText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (venue == null) return;
        if (view == bizLayout) {
            Intent intent = new Intent(context, BusinessDetailActivity.class);
            // The detail screen receives the venue id under the "businessId" extra.
            intent.putExtra("businessId", venue.getId());
            context.startActivity(intent);

            if (itemClickListener != null) {
                itemClickListener.onDmItemClick(0);
            }
        }
    }

    /**
     * Exposes the inherited rootView so callers can place this card.
     */
    public View getView() {
        return rootView;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
