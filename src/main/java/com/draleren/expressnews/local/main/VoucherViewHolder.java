/*
 * Shows one CyroTor venue in a recycled row. bindViews looks up the child views once per holder,
 * and bindVenue fills them on every bind. bindVenue sizes the icon, then shows or hides the
 * voucher, package and discount sections. Whether any of those sections appear decides how many
 * lines the feature text gets and whether the address shows. It then fills share count, distance
 * and city, adds an activity badge that opens a deep link, and rebuilds the recommended-dish list.
 * bind and bindAsNearby call into bindVenue, while setContentPaddingTop, setHotMarkVisible and
 * setNameTextSize let the adapter adjust the row outside a bind.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.DeepLinkRouter;
import app.local.venue.LocalBizUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.mb.library.utils.text.TextHighLightUtils;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.recommendation.DishInfo;
import com.renvatec.model.local.LocalVoucher;

import com.mb.library.utils.DensityUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

/**
 * Row for a CyroTor with vouchers, packages, discount, features and recommended dishes. Every
 * optional part is set in both branches on each bind, so a recycled row never keeps the previous
 * venue's state.
 */
public class VoucherViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemLayout;
    private TextView topTagText;
    private ImageView iconImage;
    private View contentLayout;
    private TextView nameText;
    private LinearLayout infoLayout;

    private LinearLayout voucherLayout;
    private TextView voucherPriceText;

    private LinearLayout packageLayout;
    private TextView packagePriceText;

    private LinearLayout discountLayout;
    private ImageView discountIcon;
    private TextView discountPriceText;

    private ImageView activityLabel;
    private TextView shareNumText;
    private TextView locationText;
    private TextView cityText;
    private TextView featureText;
    private View hotMark;
    private TextView addressText;
    private FlexboxLayout dishListLayout;

    private View bottomLine;


    /**
     * Stored by the two-argument constructor; it stays 0 when the one-argument constructor is
     * used.
     */
    private int viewType = 0;

    /**
     * The icon container and the middle description block are the two views resized by
     * adjustImageSize.
     */
    private View iconLayout;
    private View descMidLayout;

    public VoucherViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public static int getLayoutId() {
        return R.layout.item_voucher_layout;
    }

    /**
     * setContentPaddingTop and setNameTextSize null-check contentLayout and nameText before use.
     */
    private void bindViews(View itemView) {
        itemLayout = itemView.findViewById(R.id.item_layout);
        topTagText = itemView.findViewById(R.id.item_top_tag);
        iconImage = itemView.findViewById(R.id.item_icon);

        descMidLayout = itemView.findViewById(R.id.layout_desc_mid);

        nameText = itemView.findViewById(R.id.item_name_ch);

        featureText = itemView.findViewById(R.id.item_feature);

        voucherLayout = itemView.findViewById(R.id.voucher_layout);
        voucherPriceText = itemView.findViewById(R.id.voucher_price);

        packageLayout = itemView.findViewById(R.id.package_layout);
        packagePriceText = itemView.findViewById(R.id.package_price);

        discountLayout = itemView.findViewById(R.id.discount_layout);
        discountIcon = itemView.findViewById(R.id.image_discount);
        discountPriceText = itemView.findViewById(R.id.discount_price);

        shareNumText = itemView.findViewById(R.id.item_share_num);
        locationText = itemView.findViewById(R.id.item_location);
        cityText = itemView.findViewById(R.id.item_city);
        addressText = itemView.findViewById(R.id.item_address);
        activityLabel = itemView.findViewById(R.id.label_activity);
        hotMark = itemView.findViewById(R.id.mark_hot);
        infoLayout = itemView.findViewById(R.id.item_info);
        dishListLayout = itemView.findViewById(R.id.item_layout_dish_list);
        bottomLine = itemView.findViewById(R.id.bottom_line);

        iconLayout = itemView.findViewById(R.id.icon_layout);
        descMidLayout = itemView.findViewById(R.id.layout_desc_mid);
        contentLayout = itemView.findViewById(R.id.layout_content);
    }

    /**
     * Navigates only when the activity has a scheme. bindVenue attaches this listener only after
     * confirming the activity and its image URL exist.
     */
    private static void onActivityImageClick(CyroTor data, Context context, View view) {
        if (data.getActivity().scheme != null) {
            DeepLinkRouter.routeRequest(context, data.getActivity().scheme);
        }
    }

    /**
     * A dish with a real first image opens its recommendation list by business and dish id. A dish
     * whose image is empty or equals one fixed image URL opens RecommendationDetailActivity
     * instead.
     */
    private static void onDishClick(DishInfo data, Context context, View view) {
        if (!TextUtils.isEmpty(data.getFirstImgUrl()) && !"https://imgcache.example/thumbimg/default/ef7/f23/642/6e4bf41d8c94501f5da6222.png_220_220_1_4798.png".equals(data.getFirstImgUrl())) {
            RecommendationListActivity.startForDish(context, data.getBusinessId(), data.getId());
        } else {
            Intent intent = new Intent(context, RecommendationDetailActivity.class);
            // String concatenation turns the dish id into the string extra "id".
            intent.putExtra("id", "" + data.getId());
            context.startActivity(intent);
        }
    }

    /**
     * With true, the icon becomes 110x110dp and the middle block needs at least 88dp. With false,
     * the icon is 139x103dp and the block needs 80dp. bindVenue always passes true. The params are
     * changed in place, so they take effect on the next layout pass.
     */
    private void adjustImageSize(boolean hasMarginTop) {
        ViewGroup.LayoutParams params;
        if (hasMarginTop) {
            descMidLayout.setMinimumHeight(DensityUtils.dp(88));
            params = iconLayout.getLayoutParams();
            params.width = DensityUtils.dp(110);
            params.height = DensityUtils.dp(110);
        } else {
            descMidLayout.setMinimumHeight(DensityUtils.dp(80));
            params = iconLayout.getLayoutParams();
            params.width = DensityUtils.dp(139);
            params.height = DensityUtils.dp(103);
        }
    }

    /**
     * Left and right padding are fixed at 15dp and bottom at 14dp; only the top comes from the
     * caller, already in pixels. For example, the adapter passes dp(4) or dp(14).
     */
    public void setContentPaddingTop(int paddingTopPx) {
        if (contentLayout != null) {
            int paddingLeft = DensityUtils.dp(15);
            int paddingBottom = DensityUtils.dp(14);
            contentLayout.setPadding(paddingLeft, paddingTopPx, paddingLeft, paddingBottom);
        }
    }

    /**
     * Same as bindVenue with an empty highlight string.
     */
    public void bind(Context context, CyroTor venue, boolean isTop) {
        bindVenue(context, venue, isTop, "");
    }

    public void bindVenue(Context context, CyroTor venue, boolean isTop, String highLightStr) {
        // A null venue returns before any view is changed, so the row keeps whatever it showed
        // before.
        if (venue == null) {
            return;
        }
        adjustImageSize(true);
        //初始化
        topTagText.setVisibility(isTop ? View.VISIBLE : View.GONE);
        String imgUrl = venue.getLogo();

        // The logo URL is resized to width 320 before loading, and deal_placeholder shows until
        // the image arrives.
        imgUrl = ImageUrlUtils.resize(imgUrl, 320, 1);
        ImageLoader.display(context, R.drawable.deal_placeholder, iconImage, imgUrl);
        //判断名字显示
        if (!TextUtils.isEmpty(venue.getName()) && !TextUtils.isEmpty(venue.getNameEn())) {
            // With both names present they are joined by two spaces, e.g. "A" and "B" give "A  B".
            nameText.setText(String.format("%s  %s", venue.getName(), venue.getNameEn()));
        } else if (!TextUtils.isEmpty(venue.getName())) {
            nameText.setText(venue.getName());
        } else if (!TextUtils.isEmpty(venue.getNameEn())) {
            nameText.setText(venue.getNameEn());
        } else {
            nameText.setText("");
        }

        // Set to true by any shown voucher, package or discount section. It later decides the
        // feature text line count and the address visibility.
        boolean hasOtherMarkLayout = false;

        //设置 票券 文字
        ArrayList<LocalVoucher> vouchers = venue.voucherList;
        if (vouchers != null && vouchers.size() > 0) {
            voucherLayout.setVisibility(View.VISIBLE);
            boolean isFirstVoucher = true;
            // Names are joined with commas and no spaces, e.g. vouchers "X" and "Y" give "X,Y".
            StringBuilder sb = new StringBuilder();
            for (LocalVoucher voucher : venue.voucherList) {
                if (!isFirstVoucher) {
                    sb.append(",");
                } else {
                    isFirstVoucher = false;
                }
                sb.append(voucher.voucherName);
            }
            voucherPriceText.setText(sb.toString());
            hasOtherMarkLayout = true;
        } else {
            voucherLayout.setVisibility(View.GONE);
        }

        // The vouchers variable is reused for the package list, which is joined the same way.
        vouchers = venue.packageList;
        if (vouchers != null && vouchers.size() > 0) {
            packageLayout.setVisibility(View.VISIBLE);
            boolean isFirstHoteDeal = true;
            StringBuilder sb = new StringBuilder();
            for (LocalVoucher voucher : venue.packageList) {
                if (!isFirstHoteDeal) {
                    sb.append(",");
                } else {
                    isFirstHoteDeal = false;
                }
                sb.append(voucher.voucherName);
            }
            packagePriceText.setText(sb.toString());
            hasOtherMarkLayout = true;
        } else {
            packageLayout.setVisibility(View.GONE);
        }

        // 折扣
        if (venue.discount != null && !TextUtils.isEmpty(venue.discount.title)) {
            discountLayout.setVisibility(View.VISIBLE);
            if (venue.discount.showIcon) {
                discountIcon.setVisibility(View.VISIBLE);
            } else {
                discountIcon.setVisibility(View.GONE);
            }
            discountPriceText.setText(venue.discount.title);
            hasOtherMarkLayout = true;
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        // The test compares simple class names. On the search screen, feature text is always up to
        // two lines and highlights highLightStr in the dm_main color, whatever other sections are
        // shown.
        if (LocalSearchActivity.class.getSimpleName().equals(context.getClass().getSimpleName())) {
            if (!TextUtils.isEmpty(venue.getFeatureTags())) {
                featureText.setVisibility(View.VISIBLE);
                featureText.setSingleLine(false);
                featureText.setMaxLines(2);
                featureText.setText(TextHighLightUtils.highlight(venue.getFeatureTags(), highLightStr, ContextCompat.getColor(context, R.color.dm_main)));
            } else {
                featureText.setVisibility(View.GONE);
            }
        } else {
            //判断特色显示
            if (!TextUtils.isEmpty(venue.getFeatureTags())) {
                featureText.setVisibility(View.VISIBLE);
                // Outside search, the feature text is cut to one line when a voucher, package or
                // discount section is present; otherwise it may use two lines.
                if (hasOtherMarkLayout) {
                    featureText.setSingleLine(true);
                } else {
                    featureText.setSingleLine(false);
                    featureText.setMaxLines(2);
                }
                featureText.setText(venue.getFeatureTags());
            } else {
                featureText.setVisibility(View.GONE);
            }
        }

        // The address shows only when no mark section does. An empty address becomes INVISIBLE,
        // which keeps its space, while any mark section removes it with GONE.
        if (!hasOtherMarkLayout) {
            if (!TextUtils.isEmpty(venue.getAddress())) {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(venue.getAddress());
            } else {
                addressText.setVisibility(View.INVISIBLE);
            }
        } else {
            addressText.setVisibility(View.GONE);
        }

        // Counts of zero or below hide the text. Positive counts are formatted by
        // LocalBizUtils.formatCount.
        if (venue.shareNum > 0) {
            shareNumText.setVisibility(View.VISIBLE);
            shareNumText.setText(LocalBizUtils.formatCount(venue.shareNum));
        } else {
            shareNumText.setVisibility(View.GONE);
        }

        //判断距离显示
        if (!TextUtils.isEmpty(venue.getDistance())) {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(venue.getDistance());
        } else {
            locationText.setVisibility(View.GONE);
        }
        //判断城市显示
        if (!TextUtils.isEmpty(venue.getCityName())) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(venue.getCityName());
        } else {
            cityText.setVisibility(View.GONE);
        }
        //判断活动角标显示
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        if (venue.getActivity() != null && !TextUtils.isEmpty(venue.getActivity().imageUrl)) {
            activityLabel.setVisibility(View.VISIBLE);
            ImageLoader.display(context, R.drawable.deal_placeholder, activityLabel, venue.getActivity().imageUrl);
            // The listener is replaced on each bind, so it always refers to the venue bound most
            // recently.
            activityLabel.setOnClickListener((view) -> onActivityImageClick(venue, context, view));
            lp.rightMargin = 0;
        } else {
            lp.rightMargin = DensityUtils.dp(10);
            activityLabel.setVisibility(View.GONE);
        }
        //推荐菜显示
        if (venue.dishList != null && venue.dishList.size() > 0) {
            dishListLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps a recycled row from piling the previous venue's dishes on top
            // of the new ones.
            if (dishListLayout.getChildCount() > 0) {
                dishListLayout.removeAllViews();
            }
            //动态设置
            dishListLayout.setFlexDirection(FlexDirection.COLUMN);
            dishListLayout.setDividerDrawableHorizontal(ContextCompat.getDrawable(context, R.drawable.flexbox_divider_transport));
            dishListLayout.setShowDividerHorizontal(FlexboxLayout.SHOW_DIVIDER_BEGINNING | FlexboxLayout.SHOW_DIVIDER_MIDDLE);
            for (DishInfo temp : venue.dishList) {
                // The view is inflated with no parent, so its layout params come from the
                // FlexboxLayout.LayoutParams passed to addView.
                View view = View.inflate(context, R.layout.list_child_item_dish_item, null);
                ImageView dishImage = view.findViewById(R.id.item_dish_image);
                TextView dishName = view.findViewById(R.id.item_dish_name);
                TextView dishDesc = view.findViewById(R.id.item_dish_desc);
                FlexboxLayout.LayoutParams fp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dishListLayout.addView(view, fp);
                ImageLoader.display(context, R.drawable.deal_placeholder, dishImage, temp.getFirstImgUrl());
                dishName.setText(temp.getName());
                // Example: 12 likes shows "12人推荐"; 9 or fewer leaves the text blank.
                if (temp.getLikeNum() >= 10) {
                    dishDesc.setText(String.format("%s人推荐", String.valueOf(temp.getLikeNum())));
                } else {
                    dishDesc.setText("");
                }
                // Each dish view captures its own DishInfo from this loop pass.
                view.setOnClickListener((view1) -> onDishClick(temp, context, view1));
            }
        } else {
            dishListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the top tag text to "周边", then binds with isTop true so that tag is visible.
     */
    public void bindAsNearby(Context context, CyroTor venue) {
        topTagText.setText("周边");
        bind(context, venue, true);
    }

    /**
     * bindVenue never touches hotMark, so it keeps the last value set here across rebinds.
     */
    public void setHotMarkVisible(boolean visible) {
        if (visible) {
            hotMark.setVisibility(View.VISIBLE);
        } else {
            hotMark.setVisibility(View.GONE);
        }
    }

    public void setNameTextSize(int size) {
        // TextView.setTextSize with one argument takes the size in sp.
        if (nameText != null) nameText.setTextSize(size);
    }

    /**
     * viewType is stored before bindViews runs the same view lookups as the one-argument
     * constructor.
     */
    public VoucherViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        bindViews(itemView);
    }
}
