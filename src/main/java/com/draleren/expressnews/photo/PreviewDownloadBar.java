/*
 * Builds a bottom bar for an image preview with a title and a download icon. The caller places
 * getRootView() in its own layout, calls bindItem for each item shown, and receives download taps
 * through the listener set with setOnClickListener.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatec.model.local.recommendation.RecommendationItem;

import uk.co.com.belvonor.android.R;

public class PreviewDownloadBar {

    private Context context;
    private View rootView;
    private TextView titleView;
    private ImageView downloadButton;

    private View.OnClickListener clickListener;

    public PreviewDownloadBar(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent, so the caller must add getRootView() to its own
        // view hierarchy.
        rootView = LayoutInflater.from(context).inflate(R.layout.image_preview_layout_bottom_s2, null);
        titleView = (TextView)rootView.findViewById(R.id.tv_title);
        downloadButton = (ImageView)rootView.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(v -> onDownloadClick(v));
    }

    private void onDownloadClick(View v) {
        // Taps that arrive before a listener is set are ignored.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void bindItem(RecommendationItem item) {
        // Clearing the title keeps a previous item's name from showing when the bar is bound
        // again.
        if (item == null) {
            titleView.setText("");
            return;
        }

        if (item.dishInfo != null) {
            titleView.setText(item.dishInfo.getName());
        } else {
            titleView.setText("");
        }
    }

    public void setPanelVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
