/*
 * Shows one voucher or combo on a detail screen, built from a serialized VoucherItem and an int
 * type passed in the fragment arguments. onCreate restores both values from saved state or from
 * the arguments. onCreateView inflates one layout that holds both the voucher block and the combo
 * block. initViews then picks the block for the type, finds the shared rule sections and runs the
 * bind methods one after another. The venue arrives separately through setVenue, which may be
 * called before or after the views exist, and the business block depends only on that venue. The
 * voucher bind methods read voucherInfo and run only when it is non-null.
 */
package com.draleren.expressnews.local.venue.voucher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.local.venue.BizInfoView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.local.venue.ComboRecommendAdapter;
import com.draleren.expressnews.local.venue.CombosAdapter;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.LocalVoucher;
import com.renvatec.model.local.VoucherDetail;
import com.renvatec.model.local.VoucherItem;

import display.DisplayUtils;

import image.ImageLoader;

import java.util.List;

import uk.co.com.belvonor.android.R;

public class VoucherDetailFragment extends Fragment implements View.OnClickListener {


    private Activity activity;
    private View rootView;
    private FrameLayout businessDetailsLayout;

    private TextView businessNameView;
    private TextView voucherNameView;
    private TextView brightDescView;
    private TextView sellStatusView;

    private View voucherLayout;
    private ImageView comboCoverView;
    private View expiredBgView;

    /**
     * Holds the voucher and its description; set in onCreate and written back in
     * onSaveInstanceState under the same "mVoucher" key.
     */
    private VoucherItem voucherInfo;
    /**
     * Not part of the saved state; it is set only through setVenue.
     */
    private CyroTor venue;

    /**
     * Stays 3 only when onCreate finds neither saved state nor arguments; a bundle that lacks the
     * "type" key gives 0 from getInt.
     */
    private int type = 3;// 3: voucher layout; 4: combo layout

    /**
     * Section rows for the description fields; bindVoucherDesc only ever makes them visible.
     */
    private View availableDateLayout;
    private View availableTimeLayout;
    private View currencyRuleLayout;
    private View serviceRuleLayout;


    private TextView availableDateView;
    private TextView availableTimeView;
    private TextView currencyRuleView;
    private LinearLayout serviceRuleContainer;

    /**
     * Stores the item and the type as arguments so they survive re-creation by the framework; the
     * keys must match the ones read in onCreate.
     */
    public static VoucherDetailFragment newInstance(VoucherItem voucherInfo, int type) {
        VoucherDetailFragment fragment = new VoucherDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("mVoucher", voucherInfo);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflating rows, building adapters and reading colors in the bind methods, which
        // all run after attach.
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments, so the values written in
        // onSaveInstanceState are the ones restored after re-creation.
        if (savedInstanceState != null) {
            this.voucherInfo = (VoucherItem) savedInstanceState.getSerializable("mVoucher");
            this.type = savedInstanceState.getInt("type");
        } else if (getArguments() != null) {
            Bundle args = getArguments();
            this.voucherInfo = (VoucherItem) args.getSerializable("mVoucher");
            this.type = args.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.voucher_detail_data_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up and bound here, after rootView has been set by onCreateView.
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mVoucher", voucherInfo);
        outState.putInt("type", type);
    }

    private void initViews() {
        voucherLayout = rootView.findViewById(R.id.layout_voucher);
        View comboView = rootView.findViewById(R.id.layout_combo);
        // Both blocks share the sell status text, so it is found before the type branch; only its
        // top padding differs, 0 for combo and 6dp for voucher.
        sellStatusView = rootView.findViewById(R.id.text_sell_status_voucher);

        // Type 4 uses the combo block with its cover image and expired overlay. comboCoverView and
        // expiredBgView stay null for type 3, which is why bindVoucher checks the type before it
        // touches them.
        if (type == 4) {
            voucherLayout.setVisibility(View.GONE);
            comboView.setVisibility(View.VISIBLE);

            businessNameView = rootView.findViewById(R.id.business_name_combo);
            voucherNameView = rootView.findViewById(R.id.voucher_name_combo);
            brightDescView = rootView.findViewById(R.id.bright_desc_combo);
            comboCoverView = rootView.findViewById(R.id.image_combo_cover);
            expiredBgView = rootView.findViewById(R.id.view_expired_bg);

            sellStatusView.setPadding(0, 0, 0, 0);

        } else if (type == 3) {
            voucherLayout.setVisibility(View.VISIBLE);
            comboView.setVisibility(View.GONE);

            businessNameView = rootView.findViewById(R.id.business_name);
            voucherNameView = rootView.findViewById(R.id.voucher_name);
            brightDescView = rootView.findViewById(R.id.bright_desc);
            sellStatusView.setPadding(0, DisplayUtils.dp2px(6.0f), 0, 0);
        }

        availableDateLayout = rootView.findViewById(R.id.layout_availabledate);
        availableTimeLayout = rootView.findViewById(R.id.layout_availabletime);
        currencyRuleLayout = rootView.findViewById(R.id.layout_currencyrule);
        serviceRuleLayout = rootView.findViewById(R.id.layout_servicerule);

        availableDateView = rootView.findViewById(R.id.voucher_availabledate);
        availableTimeView = rootView.findViewById(R.id.voucher_availabletime);
        currencyRuleView = rootView.findViewById(R.id.voucher_currencyrule);
        serviceRuleContainer = rootView.findViewById(R.id.ll_service_rule);
        // bindVoucher depends on the name and description views chosen in the branch above, so the
        // branch must run first.
        if (voucherInfo != null) {
            bindVoucher();
            bindRecommends();
            bindCombos();
            bindVoucherDesc();

        }
        // The details frame is looked up last. Until then setVenue only stores the venue, and this
        // call binds whatever venue is already stored.
        businessDetailsLayout = (FrameLayout) rootView.findViewById(R.id.layout_business_details);
        bindBusinessDetails();
    }

    /**
     * May be called before the views exist; in that case the null check on businessDetailsLayout
     * leaves the binding to initViews.
     */
    public void setVenue(CyroTor venue) {
        this.venue = venue;
        if (businessDetailsLayout != null) {
            bindBusinessDetails();
        }
    }

    private void bindBusinessDetails() {
        if (venue != null) {
            // Joins the two names. Name A with English name B gives "A | B", and English name B
            // alone gives "B". With neither, the builder stays empty and the existing text is left
            // unchanged.
            final StringBuilder nameBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(venue.getName())) {
                nameBuilder.append(venue.getName());
                if (!TextUtils.isEmpty(venue.getNameEn())) {
                    nameBuilder.append(" | ").append(venue.getNameEn());
                }
            } else if (!TextUtils.isEmpty(venue.getNameEn())) {
                nameBuilder.append(venue.getNameEn());
            }
            if (!TextUtils.isEmpty(nameBuilder.toString())) {
                businessNameView.setText(nameBuilder.toString());
            }

            businessDetailsLayout.setVisibility(View.VISIBLE);
            // Each call builds a new BizInfoView and adds its view to the frame.
            BizInfoView bizInfoView = new BizInfoView(activity);
            bizInfoView.bindVenue(venue);
            businessDetailsLayout.addView(bizInfoView.getView());
        } else {
            // A null venue hides the whole details frame.
            businessDetailsLayout.setVisibility(View.GONE);
        }
    }

    private void bindRecommends() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        VoucherDetail mVoucherDesc = voucherInfo.voucherDesc;
        // The list is shown only for a non-empty recommends list; a null description, a null list
        // or zero items hide it.
        if (mVoucherDesc != null && mVoucherDesc.recommends != null && mVoucherDesc.recommends.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // A horizontal row that refuses vertical scrolling, so vertical drags are left to the
            // parent.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            ComboRecommendAdapter adapter = new ComboRecommendAdapter(activity);
            adapter.setItems(voucherInfo.voucherDesc.recommends);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void bindCombos() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_combo);
        VoucherDetail mVoucherDesc = voucherInfo.voucherDesc;
        if (mVoucherDesc != null && mVoucherDesc.combos != null && mVoucherDesc.combos.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off and vertical scrolling is refused, so the combo rows
            // move with the enclosing screen instead of scrolling inside the list.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            CombosAdapter adapter = new CombosAdapter(activity);
            adapter.setCombos(voucherInfo.voucherDesc.combos);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void bindVoucher() {
        final LocalVoucher mVoucher = voucherInfo.voucher;
        // With no voucher, the name, description, cover and sell status keep their layout
        // defaults.
        if (mVoucher == null) {
            return;
        }

        if (!TextUtils.isEmpty(mVoucher.voucherName)) {
            voucherNameView.setVisibility(View.VISIBLE);
            voucherNameView.setText(mVoucher.voucherName);
        } else {
            voucherNameView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mVoucher.brightDesc)) {
            brightDescView.setVisibility(View.VISIBLE);
            brightDescView.setText(mVoucher.brightDesc);

        } else {
            brightDescView.setVisibility(View.GONE);
        }

        // The cover image exists only in the combo block; getActivity is checked so the loader is
        // given a live activity.
        if (type == 4 && comboCoverView != null) {
            if (getActivity() != null) {
                // The placeholder covers loading, a failed load and a null URL, and the image gets
                // 4dp rounded corners.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.deal_placeholder).
                        error(R.drawable.deal_placeholder).
                        fallback(R.drawable.deal_placeholder).
                        transform(new RoundedCorners(DensityUtils.dp2px(getActivity(), 4.0f)));
                ImageLoader.displayImage(getActivity(), comboCoverView, mVoucher.imageUrl, options);
            }
        }

        // There are three outcomes. State 1 with sku above zero, for example sku 3, shows the
        // sellInfo text (hidden when empty), a color_d42f2f name and the normal frame or a hidden
        // overlay. State 1 with sku 0 or less shows a fixed label, a color_333333 name and the
        // gray frame or a visible overlay. Any other state shows a different fixed label with the
        // same color_333333 styling.
        if (mVoucher.state == 1) {
            if (mVoucher.sku > 0) {// 可购
                if (!TextUtils.isEmpty(mVoucher.sellInfo)) {
                    sellStatusView.setVisibility(View.VISIBLE);
                    sellStatusView.setText(mVoucher.sellInfo);
                } else {
                    sellStatusView.setVisibility(View.GONE);
                }
                voucherNameView.setTextColor(activity.getResources().getColor(R.color.color_d42f2f));
                // The combo block hides the expired overlay, while the voucher block switches its
                // frame background.
                if (type == 4) {
                    expiredBgView.setVisibility(View.GONE);
                } else {
                    voucherLayout.setBackgroundResource(R.drawable.voucher_frame_new);
                }
            } else {
                sellStatusView.setVisibility(View.VISIBLE);
                sellStatusView.setText("已售空");
                voucherNameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
                if (type == 4) {
                    expiredBgView.setVisibility(View.VISIBLE);
                } else {
                    voucherLayout.setBackgroundResource(R.drawable.voucher_frame_gray_new);
                }
            }
        } else {
            sellStatusView.setVisibility(View.VISIBLE);
            sellStatusView.setText("已下架");
            voucherNameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
            if (type == 4) {
                expiredBgView.setVisibility(View.VISIBLE);
            } else {
                voucherLayout.setBackgroundResource(R.drawable.voucher_frame_gray_new);
            }
        }
    }

    // bind voucher description
    private void bindVoucherDesc() {
        // A row is made visible only when its field has text. An empty field leaves the row as the
        // layout declared it, so a row made visible earlier is never hidden again here.
        VoucherDetail mVoucherDesc = voucherInfo.voucherDesc;
        if (mVoucherDesc == null) {
            return;
        }
        if (!TextUtils.isEmpty(mVoucherDesc.availableDate)) {
            availableDateLayout.setVisibility(View.VISIBLE);
            availableDateView.setText(voucherInfo.voucherDesc.availableDate);
        }
        if (!TextUtils.isEmpty(voucherInfo.voucherDesc.availableTime)) {
            availableTimeLayout.setVisibility(View.VISIBLE);
            availableTimeView.setText(voucherInfo.voucherDesc.availableTime);
        }
        if (!TextUtils.isEmpty(voucherInfo.voucherDesc.currencyRule)) {
            currencyRuleLayout.setVisibility(View.VISIBLE);
            currencyRuleView.setText(voucherInfo.voucherDesc.currencyRule);
        }
        List<String> serviceRules = voucherInfo.voucherDesc.serviceRule;
        if (serviceRules != null && serviceRules.size() > 0) {
            serviceRuleLayout.setVisibility(View.VISIBLE);
            // Cleared first so that binding a second time does not append the rules twice.
            serviceRuleContainer.removeAllViews();
            for (String rule : voucherInfo.voucherDesc.serviceRule) {
                // Inflated without a parent, so the layout params are supplied explicitly when the
                // row is added; each rule string becomes one wrap-content row.
                View ruleView = LayoutInflater.from(activity).inflate(R.layout.voucher_detail_service_rule_item, null);
                TextView tagTextView = ruleView.findViewById(R.id.text_tag);
                tagTextView.setText(rule);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                serviceRuleContainer.addView(ruleView, lp);
            }
        }
    }
}
