/*
 * Renders a venue's WeChat contacts as rows in a vlayout DelegateAdapter. Each row shows an icon
 * and label chosen by the contact's type, plus an optional description. Tapping the row or its
 * copy button opens the add-friend dialog for that WeChat id. The tap also logs a leads event, but
 * only when a venue has been supplied through setVenue. Callers set the list and the venue before
 * the rows are bound.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.renvatec.model.deal.ContactInfo;
import com.renvatec.model.deal.CyroTor;

import app.local.venue.LocalBizUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class LocalWXShowAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list so that getItemCount and binding work before setWechatList is
     * called; setWechatList may later replace it with null, which getItemCount treats as zero
     * rows.
     */
    private ArrayList<ContactInfo> wechatList = new ArrayList<>();
    /**
     * Only read by trackWechatClick. While it is null, taps still open the dialog but no tracking
     * event is sent.
     */
    private CyroTor venue;

    public LocalWXShowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    public void setVenue(CyroTor venue) {
        this.venue = venue;
    }

    /**
     * Keeps the caller's list reference as given; no notify call is made here, so rows already on
     * screen are not rebound by this method alone.
     */
    public void setWechatList(ArrayList<ContactInfo> l) {
        this.wechatList = l;
    }

    @Override
    public int getItemCount() {
        return wechatList != null ? wechatList.size() : 0;
    }


    private int getLayoutId() {
        return R.layout.wechat_module_in_deal_detail;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WXShowViewHolder) {

            WXShowViewHolder viewHolder = (WXShowViewHolder) holder;

            // The top divider is always hidden; only the bottom divider separates rows. For a list
            // of 3, positions 0 and 1 show it and position 2, the last, hides it.
            viewHolder.topLine.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(position == wechatList.size()-1?View.GONE:View.VISIBLE);

            final ContactInfo contact = wechatList.get(position);
            // The row and the copy button share one behaviour: both open the add-friend dialog
            // with contact.wechatId and then record the same tracking event.
            holder.itemView.setOnClickListener(v -> onItemClick(contact, v));
            viewHolder.copyButton.setOnClickListener(v -> onCopyClick(contact, v));
            // "biz" contacts get the business icon and the "加商家微信：" prefix, and "editor" contacts
            // get the deal-detail icon and the "加本地小编微信：" prefix. Any other type leaves the icon
            // and id text unchanged.
            if (TextUtils.equals(contact.type,"biz")){
                viewHolder.icon.setImageResource(R.drawable.icon_wechat_in_biz);
                viewHolder.wechatIdText.setText(String.format("加商家微信："+"%s",contact.wechatId));
            }else if (TextUtils.equals(contact.type,"editor")){
                viewHolder.icon.setImageResource(R.drawable.icon_wechat_in_deal_detail);
                viewHolder.wechatIdText.setText(String.format("加本地小编微信："+"%s",contact.wechatId));
            }
            // An empty or null description hides the text view entirely rather than leaving a
            // blank line.
            if(!TextUtils.isEmpty(contact.description)){
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(contact.description);
            }else {
                viewHolder.descText.setVisibility(View.GONE);
            }
        }
    }

    private void onItemClick(ContactInfo contact, View view) {
        LocalBizUtils.showAddFriendDialog(context,contact.wechatId);
        trackWechatClick(contact);
    }

    private void onCopyClick(ContactInfo contact, View view) {
        LocalBizUtils.showAddFriendDialog(context,contact.wechatId);
        trackWechatClick(contact);
    }

    /**
     * Sends "click-biz-wechat-biz" for business contacts and "click-biz-wechat-local" for editor
     * contacts. Nothing is sent for other types, a null contact, or when no venue is set.
     */
    private void trackWechatClick(ContactInfo contact) {
        if (contact == null){
            return;
        }
        if (venue != null){
            if (TextUtils.equals(contact.type,"biz")){
                LocalBizUtils.trackVenueLeadsEvent(context,"click-biz-wechat-biz",venue,"");
            }else if (TextUtils.equals(contact.type,"editor")){
                LocalBizUtils.trackVenueLeadsEvent(context,"click-biz-wechat-local",venue,"");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, because RecyclerView
        // attaches the item view itself.
        View convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new WXShowViewHolder(convertView);
    }


    /**
     * Looks up each child view once, when the holder is created, so onBindViewHolder only sets
     * values on cached references.
     */
    public class WXShowViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView wechatIdText;
        final TextView descText;
        final View topLine;
        final View bottomLine;
        final Button copyButton;

        WXShowViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.icon_wechat);
            this.wechatIdText = (TextView) view.findViewById(R.id.wechat_id);
            this.descText = (TextView) view.findViewById(R.id.wechat_desc);
            this.topLine = view.findViewById(R.id.view_line_top);
            this.bottomLine = view.findViewById(R.id.view_line_bottom);
            this.copyButton = (Button) view.findViewById(R.id.btn_copy);
        }
    }


}
