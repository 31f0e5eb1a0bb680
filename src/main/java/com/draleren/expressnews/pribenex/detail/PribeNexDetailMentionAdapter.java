/*
 * Builds a mentioned-deals section: a title row, one row per deal with a coloured price line, and,
 * outside local mode, a footer counting expired deals that were hidden. setData keeps a full copy
 * of the input in localDeals, passes only the non-expired deals to the base adapter and counts the
 * rest in hiddenCount. localMode starts true and nothing in this class changes it. It decides
 * which list getItemCount, getItemViewType and getDeal read: in local mode every deal is shown,
 * expired ones included; otherwise the filtered list is shown plus the footer. Deal and footer
 * clicks go only to itemClickListener, with the footer reported as position -1 and a null deal.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.model.deal.DealEntry;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.mb.library.utils.DensityUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

public class PribeNexDetailMentionAdapter extends BaseSubAdapter<DealEntry> {

    /**
     * Unfiltered copy of the last setData input, read in local mode.
     */
    private final List<DealEntry> localDeals = new ArrayList<>();
    private boolean localMode = true;
    /**
     * Number of expired deals dropped by the last setData; outside local mode, a positive value
     * adds the footer row.
     */
    private int hiddenCount;

    public PribeNexDetailMentionAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    private void bindFooter(FooterViewHolder holder, int position) {
        // The footer text is a string resource formatted with hiddenCount. When the footer is the
        // only row, at position 0 with no title, the gap view height is set to 4dp.
        holder.titleView.setText(this.context.getString(R.string.post_mention_hidden_deal_msg, this.hiddenCount));
        holder.subtitleView.setOnClickListener(this::onFooterClick);
        if (position == 0) {
            final android.view.ViewGroup.LayoutParams layoutParams = holder.gapView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = DensityUtils.dp2px(4.f);
            }
        }
    }

    private void bindDealItem(MentionDealViewHolder holder, final int position) {
        // getDeal subtracts one for the title row; a null deal leaves the holder unchanged.
        final DealEntry model = this.getDeal(position);
        if (model == null) {
            return;
        }
        final String imgUrl = ImageUrlUtils.getThumbnailUrl(model.imgUrl, 320, 2);
        ImageLoader.load(this.context, holder.imageView, imgUrl);
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final String title;
        // Expired deals get a prefixed title and 40% opacity; otherwise alpha is reset to 1
        // because holders are recycled.
        if (Boolean.parseBoolean(model.isExpired)) {
            title = "[已过期] " + model.title;
            holder.titleView.setAlpha(0.4f);
            holder.imageView.setAlpha(0.4f);
        } else {
            title = model.title;
            holder.titleView.setAlpha(1f);
            holder.imageView.setAlpha(1f);
        }
        builder.append(title);
        SpannableString ss;
        // The whole line is one spannable: the title, then either titleEx in red, or price in red
        // followed by listPrice in grey with a strikethrough, each after a space. For title
        // "Lamp", price "$9" and listPrice "$15", the text is "Lamp $9 $15" and only "$15" is
        // struck through.
        if (!TextUtils.isEmpty(model.titleEx)) {
            if (!TextUtils.isEmpty(model.titleEx)) {
                ss = new SpannableString(model.titleEx);
                ss.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_red_de2c2c)), 0, model.titleEx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字的颜色
                builder.append(" ").append(ss);
            }
        } else if (!TextUtils.isEmpty(model.price)) {
            ss = new SpannableString(model.price);
            ss.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_red_de2c2c)), 0, model.price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字的颜色
            builder.append(" ").append(ss);

            if (!TextUtils.isEmpty(model.listPrice)) {
                ss = new SpannableString(model.listPrice);
                ss.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_b3b3b3)), 0, model.listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字的颜色
                ss.setSpan(new StrikethroughSpan(), 0, model.listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ").append(ss);
            }
        }
        holder.titleView.setText(builder);
        holder.itemView.setOnClickListener(v -> {
            this.onDealClick(position, model, v);
        });
    }

    private DealEntry getDeal(int position) {
        if (localMode) {
            // Position 0 is the title, so position 1 maps to list index 0. Local mode reads the
            // unfiltered list; otherwise the filtered base data is used.
            return this.localDeals.get(position - 1);
        }
        return getData().get(position - 1);
    }

    private void onFooterClick(View v) {
        if (this.itemClickListener != null) {
            // The footer is reported as position -1 with a null model, so the listener can tell it
            // apart from a deal click.
            this.itemClickListener.onItemClick(-1, null);
        }
    }

    /**
     * Without a listener, a deal click does nothing.
     */
    private void onDealClick(int position, DealEntry model, View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(position, model);
        }
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        final int padding = DensityUtils.dp2px(5.f);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(padding);
        layoutHelper.setMarginTop(DensityUtils.dp2px(24.f));
        layoutHelper.setMarginBottom(DensityUtils.dp2px(10.f));
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public void setData(List<DealEntry> data) {
        // localDeals keeps every entry, expired ones included. Null data leaves both lists empty
        // and hiddenCount at zero.
        localDeals.clear();
        if (data != null) {
            localDeals.addAll(data);
        }
        this.hiddenCount = 0;
        final List<DealEntry> realData = new ArrayList<>();
        if (data != null) {
            for (DealEntry item: data) {
                // Boolean.parseBoolean means only a case-insensitive "true" in isExpired counts as
                // expired.
                if (Boolean.parseBoolean(item.isExpired)) {
                    hiddenCount++;
                } else {
                    realData.add(item);
                }
            }
        }
        super.setData(realData);
    }

    @Override
    public int getItemCount() {
        // When isHidden() reports true, the adapter adds no rows.
        if (this.isHidden()) {
            return 0;
        }
        if (localMode) {
            // In local mode the count is the title plus every deal, or zero when the list is
            // empty, so 3 deals give 4 rows.
            return localDeals.size() > 0 ? localDeals.size() + 1: 0;
        }
        // In filtered mode with no visible deals, only the footer can appear, as 1 row if any
        // deals were hidden. Otherwise the count is title plus deals plus an optional footer, so 3
        // visible and 2 expired give 3 + 2 = 5 rows.
        if (super.getItemCount() == 0) {
            return hiddenCount > 0 ? 1 : 0;
        }
        return super.getItemCount() + (hiddenCount > 0 ? 2: 1);
    }

    // 316: title, 317: deal item, 318: footer with hidden (expired) deal count
    @Override
    public int getItemViewType(int position) {
        if (this.isHidden()) {
            return 0;
        }
        if (localMode) {
            if (position == 0) {
                return 316;
            }
        } else {
            // The footer check runs before the title check, so a lone footer at position 0 is
            // typed 318 rather than 316.
            if (position == this.getItemCount() - 1 && hiddenCount > 0) {
                return 318;
            }
            if (position == 0) {
                return 316;
            }
        }
        return 317;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 316: {
                ((TitleViewHolder2) holder).titleView.setText("相关折扣");
                break;
            }
            case 317: {
                this.bindDealItem((MentionDealViewHolder) holder, position);
                break;
            }
            case 318: {
                this.bindFooter((FooterViewHolder) holder, position);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 316:
                return new TitleViewHolder2(this.context, parent);
            case 317:
                return new MentionDealViewHolder(this.context, parent);
            case 318:
                return new FooterViewHolder(this.context, parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    private static class TitleViewHolder2 extends RecyclerView.ViewHolder {

        TextView titleView;

        public TitleViewHolder2(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(androidx.media.R.id.title);
        }

        public TitleViewHolder2(Context context, @NonNull ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.view_post_mention_deal_title, parent, false));
        }
    }

    private static class MentionDealViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;

        public MentionDealViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(androidx.media.R.id.title);
            this.imageView = itemView.findViewById(com.yalantis.ucrop.R.id.image);
        }

        public MentionDealViewHolder(Context context, @NonNull ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.view_post_mention_deal_item, parent, false));
        }
    }

    /**
     * Extends the title holder so titleView is shared. It reassigns that view from the same id and
     * adds the clickable subtitle and the gap view.
     */
    private static class FooterViewHolder extends TitleViewHolder2 {

        TextView subtitleView;
        View gapView;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(androidx.media.R.id.title);
            this.subtitleView = itemView.findViewById(R.id.subtitle);
            this.gapView = itemView.findViewById(R.id.gap);
        }

        public FooterViewHolder(Context context, @NonNull ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.view_post_mention_deal_footer, parent, false));
        }
    }
}
