/*
 * Shows a venue's logo, name and address in a compact row. Tapping the row opens the business
 * detail screen, and a call button opens a call menu for the venue's phone. bindVenue stores the
 * venue so onClick can read its id and phone, and a null venue hides the content.
 */
package app.local.venue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.renvatec.model.deal.CyroTor;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

public class BizInfoView extends BaseBizView {
    private LinearLayout bizLayout;
    private RoundedImageView coverImage;
    private TextView nameText;
    private TextView addressText;
    private ImageButton callButton;

    public BizInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        bizLayout = rootView.findViewById(R.id.ll_bus);
        // The row and the call button share this listener; onClick tells them apart by view
        // identity.
        bizLayout.setOnClickListener(this);

        coverImage = rootView.findViewById(R.id.image_cover);

        nameText = rootView.findViewById(R.id.txt_bus_name);

        addressText = rootView.findViewById(R.id.txt_address);

        callButton = rootView.findViewById(R.id.img_call);
        callButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_info;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindVenue(CyroTor venue) {
        // On null the method returns before assignment, so the previous venue stays available to
        // onClick.
        if (venue == null) {
            setContentVisible(false);
            return;
        }

        setContentVisible(true);

        this.venue = venue;
        
        String url = venue.getLogo();
        url = ImageUrlUtils.resizeUrl(url, 320, 1);
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, coverImage, url);

        // With both names, they are joined by a grey " | " separator and parsed as HTML, so "A"
        // and "B" show as "A | B". Any markup characters inside the names are parsed too.
        if (!TextUtils.isEmpty(venue.getName()) && !TextUtils.isEmpty(venue.getNameEn())) {
            // From API N the flagged fromHtml overload is used, and older versions take the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nameText.setText(Html.fromHtml(venue.getName() + "<font color='#c0c0c0'> | </font>" + venue.getNameEn(),
                        Html.FROM_HTML_MODE_LEGACY));
            } else {
                nameText.setText(Html.fromHtml(venue.getName() + "<font color='#c0c0c0'> | </font>" + venue.getNameEn()));
            }
        } else if (!TextUtils.isEmpty(venue.getName())) {
            nameText.setText(venue.getName());
        } else if (!TextUtils.isEmpty(venue.getNameEn())) {
            nameText.setText(venue.getNameEn());
        }

        if (!TextUtils.isEmpty(venue.getAddress())) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(venue.getAddress());
        } else {
            addressText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (venue == null) return;
        if (view == bizLayout) {
            Intent intent = new Intent(context, BusinessDetailActivity.class);
            intent.putExtra("businessId", venue.getId());
            context.startActivity(intent);
        } else if (view == callButton) {
            // The call menu opens only for a non-empty phone, with rootView passed along; an empty
            // phone makes the button do nothing.
            if (!TextUtils.isEmpty(venue.getPhone())) {
                LocalBizUtils.showCallMenu(context, venue.getPhone(), rootView);
            }
        }
    }
}
