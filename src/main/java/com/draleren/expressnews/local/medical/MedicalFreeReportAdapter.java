/*
 * Inflates one report row per item and fills it in onBindViewHolder. A tap routes to the item's
 * scheme when it has one, and then goes to the shared listener in MedicalListAdapter.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.local.ApplyActivity;

import app.deeplink.DeepLinkRouter;
import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

/**
 * The free trial reports of a channel: poster, title and how many of the places are taken. A row
 * opens its scheme and then tells the listener.
 */
public class MedicalFreeReportAdapter extends MedicalListAdapter<ApplyActivity> {
    public MedicalFreeReportAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_medical_free_report_item, parent, false);
        return new ReportHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportHolder reportHolder = (ReportHolder) holder;
        ApplyActivity item = items.get(position);
        reportHolder.titleView.setText(item.title);
        // With no applyNum the count line is hidden. Otherwise it reads applied/quota, so 3
        // applied of 10 shows "3/10".
        if (item.applyNum != null) {
            reportHolder.descView.setVisibility(View.VISIBLE);
            reportHolder.descView.setText(String.format("%s/%s", item.applyNum.applied, item.applyNum.quota));
        } else {
            reportHolder.descView.setVisibility(View.GONE);
        }
        // The poster is null when the item has no goods, and that null is passed on to
        // buildImageUrl.
        String poster = item.goods != null ? item.goods.poster : null;
        ImageLoader.display(context, R.drawable.deal_placeholder, reportHolder.posterView, ImageUrlUtils.buildImageUrl(poster, 320, 1));
        reportHolder.itemView.setOnClickListener(v -> {
            // Without a scheme nothing opens, but the listener below is still told of the tap.
            if (item.scheme != null) {
                DeepLinkRouter.routeRequest(context, item.scheme);
            }
            notifyItemClick(position, item);
        });
    }

    /**
     * The three views are found once per holder, so binding does not search the layout again.
     */
    static class ReportHolder extends RecyclerView.ViewHolder {
        final ImageView posterView;
        final TextView titleView;
        final TextView descView;

        ReportHolder(View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.image_poster);
            titleView = itemView.findViewById(R.id.text_title);
            descView = itemView.findViewById(R.id.text_desc);
        }
    }
}
