/*
 * A RecyclerView delegate section that shows one row per top-level Channel: a name cell and, when
 * the channel has children, up to six child cells laid out in code. Tapping any cell with a scheme
 * routes that scheme through DeepLinkRouter and logs a menu click with 1-based row and cell
 * positions. The channel type and page name used in that event come from setTrackInfo, and setTags
 * replaces the whole row list.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.Channel;

import com.mb.library.utils.DensityUtils;

import app.local.venue.LocalBizUtils;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

public class MedicalChannelTagAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private String channelType;
    private String pageName;
    /**
     * May become null through setTags; getItemCount treats null as zero rows.
     */
    private ArrayList<Channel> tagList = new ArrayList<>();
    private Context context;

    public MedicalChannelTagAdapter(Context context) {
        this.context = context;
    }

    public void setTrackInfo(String channelType, String pageName) {
        this.channelType = channelType;
        this.pageName = pageName;
    }

    /**
     * Keeps the caller's list itself and triggers no redraw here.
     */
    public void setTags(ArrayList<Channel> channelList) {
        this.tagList = channelList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    @Override
    public int getItemCount() {
        return this.tagList != null ? this.tagList.size() : 0;
    }

    /**
     * Holders are recycled, so the child area is cleared and rebuilt on every bind. A name tap
     * opens the row's own scheme. Up to three children fill one 60dp row beside a 100dp name cell,
     * with equal weights except that with exactly two the first gets weight 2, a 2:1 split. More
     * than three use an 81dp vertical block: two 40dp rows plus a 1dp white divider.
     */
    @RequiresApi(api = 19)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ChannelTagHolder) {
            ChannelTagHolder holder = (ChannelTagHolder) viewHolder;
            Channel tag = this.tagList.get(pos);
            // The row background comes from the channel's own backgroundColor.
            MedicalTextUtils.applyDateBackground(this.context, holder.contentLayout, tag.backgroundColor);
            holder.nameText.setText(tag.name);
            holder.nameText.setOnClickListener(v -> this.openAllTag(tag, pos, v));
            if (tag.children != null && tag.children.size() > 0) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagLayout.removeAllViews();
                ViewGroup.LayoutParams nameParams = holder.nameText.getLayoutParams();
                nameParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                nameParams.width = DensityUtils.dp2px(100);
                if (tag.children.size() <= 3) {
                    holder.tagLayout.getLayoutParams().height = DensityUtils.dp2px(60);
                    holder.tagLayout.setOrientation(LinearLayout.HORIZONTAL);
                    int childSize = tag.children.size();
                    for (int i = 0; i < childSize; i++) {
                        View itemView = LayoutInflater.from(this.context).
                                inflate(R.layout.view_medical_channel_text, null);
                        TextView nameText = itemView.findViewById(R.id.text_name);
                        Channel child = tag.children.get(i);
                        nameText.setText(child.name);
                        nameText.setOnClickListener(new ChannelTagClickListener(this, child, tag, pos, i));
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
                        if (childSize == 2 && i == 0) {
                            itemParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, 2.0F);
                        }
                        holder.tagLayout.addView(itemView, itemParams);
                    }
                } else {
                    holder.tagLayout.getLayoutParams().height = DensityUtils.dp2px(81);
                    holder.tagLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout topLayout = new LinearLayout(this.context);
                    topLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40));
                    topLayout.setLayoutParams(topParams);
                    int startIndex;
                    // The top row always holds children 0 to 2; this branch runs only when there
                    // are at least four.
                    for (startIndex = 0; startIndex < 3; ++startIndex) {
                        View itemView = LayoutInflater.from(this.context).
                                inflate(R.layout.view_medical_channel_text, null);
                        TextView nameText = itemView.findViewById(R.id.text_name);
                        Channel child = tag.children.get(startIndex);
                        nameText.setText(child.name);
                        nameText.setOnClickListener(new ChannelTagClickListener2(this, child, tag, pos, startIndex));
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
                        topLayout.addView(itemView, itemParams);
                    }
                    holder.tagLayout.addView(topLayout, topParams);
                    View dividerView = new View(this.context);
                    dividerView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.tagLayout.addView(dividerView,
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    DensityUtils.dp2px(1)));
                    LinearLayout bottomLayout = new LinearLayout(this.context);
                    bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                    bottomLayout.setLayoutParams(topParams);
                    // The bottom row holds children 3 up to at most index 5, so any past the sixth
                    // are not shown. For example, 8 children give a bottom row of indices 3, 4 and
                    // 5.
                    int maxChildren = tag.children.size();
                    if (maxChildren > 6)
                        maxChildren = 6;
                    for (int i = 3; i < maxChildren; i++) {
                        View itemView = LayoutInflater.from(this.context).
                                inflate(R.layout.view_medical_channel_text, null);
                        TextView nameText = itemView.findViewById(R.id.text_name);
                        Channel child = tag.children.get(i);
                        nameText.setText(child.name);
                        int childIndex = i;
                        nameText.setOnClickListener(v -> this.openOverflowTag(child, tag, pos, childIndex, v));
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
                        // With exactly two cells in the bottom row, the first gets weight 2,
                        // matching the split used in the single-row layout.
                        if ((maxChildren - 3) == 2 && i == 3) {
                            itemParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, 2.0F);
                        }
                        bottomLayout.addView(itemView, new LinearLayout.LayoutParams(itemParams));
                    }
                    holder.tagLayout.addView(bottomLayout, topParams);
                }
            } else {
                ViewGroup.LayoutParams nameParams = holder.nameText.getLayoutParams();
                nameParams.height = DensityUtils.dp2px(60);
                nameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.tagLayout.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(this.context).
                inflate(this.getItemLayoutRes(), viewGroup, false);
        return new ChannelTagHolder(itemView);
    }

    private int getItemLayoutRes() {
        return R.layout.view_medical_channel_tag_item;
    }

    /**
     * Static entry points that forward to the private open methods, so code outside this class can
     * trigger the same routing and tracking.
     */
    public static void dispatchParentClick(MedicalChannelTagAdapter adapter, Channel child, Channel parent, int parentPos, int childPos, View v) {
        adapter.openParentTag(child, parent, parentPos, childPos, v);
    }

    public static void dispatchChildClick(MedicalChannelTagAdapter adapter, Channel child, Channel parent, int parentPos, int childPos, View v) {
        adapter.openChildTag(child, parent, parentPos, childPos, v);
    }

    /**
     * Does nothing, tracking included, when the scheme is null. It is tracked with the fixed item
     * "全部" and child index 0, so pt holds only the row number.
     */
    private void openAllTag(Channel item, int position, View v) {
        if (item.scheme != null) {
            DeepLinkRouter.routeRequest(this.context, item.scheme);
            this.trackMenuClick(item.name, "全部", position + 1, 0);
        }
    }

    private void openParentTag(Channel item, Channel tag, int parentIndex, int childIndex, View v) {
        if (item.scheme != null) {
            DeepLinkRouter.routeRequest(this.context, item.scheme);
            this.trackMenuClick(tag.name, item.name, parentIndex + 1, childIndex + 1);
        }
    }

    private void openChildTag(Channel item, Channel tag, int parentIndex, int childIndex, View v) {
        if (item.scheme != null) {
            DeepLinkRouter.routeRequest(this.context, item.scheme);
            this.trackMenuClick(tag.name, item.name, parentIndex + 1, childIndex + 1);
        }
    }

    private void openOverflowTag(Channel item, Channel tag, int parentIndex, int childIndex, View v) {
        if (item.scheme != null) {
            DeepLinkRouter.routeRequest(this.context, item.scheme);
            this.trackMenuClick(tag.name, item.name, parentIndex + 1, childIndex + 1);
        }
    }

    /**
     * "menu" joins the row and item names, each with special characters removed, using a hyphen.
     * "pt" is the row number alone, or row-cell when the cell index is above zero; for example,
     * row 2 cell 3 gives "2-3", and a name tap in row 2 gives "2".
     */
    private void trackMenuClick(String tagName, String itemName, int parentIndex, int childIndex) {
        ArrayList<KeyValuePair> kvList = new ArrayList<>();
        KeyValuePair menu = new KeyValuePair();
        menu.key = "menu";
        menu.value = LocalBizUtils.removeSpecialChars(tagName) + "-" + LocalBizUtils.removeSpecialChars(itemName);
        kvList.add(menu);
        KeyValuePair pt = new KeyValuePair();
        pt.key = "pt";
        pt.value = String.valueOf(parentIndex) + (childIndex > 0 ? "-" + childIndex : "");
        kvList.add(pt);
        String pageNameStr = LocalBizUtils.normalizeCategory(channelType);
        LocalBizUtils.trackLocalChannel(this.context, "click-menu-main-local-channel-" + pageNameStr, this.pageName, kvList);
    }

    /**
     * Holds the content background, the child area and the name cell from the row layout;
     * onBindViewHolder resizes the last two per row.
     */
    public class ChannelTagHolder extends RecyclerView.ViewHolder {
        final LinearLayout contentLayout;
        final LinearLayout tagLayout;
        final TextView nameText;

        public ChannelTagHolder(View view) {
            super(view);
            this.contentLayout = view.findViewById(R.id.layout_content);
            this.tagLayout = view.findViewById(R.id.layout_tag);
            this.nameText = view.findViewById(R.id.text_name);
        }
    }
}
