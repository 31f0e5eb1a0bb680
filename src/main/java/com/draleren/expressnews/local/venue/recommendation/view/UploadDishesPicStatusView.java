package com.draleren.expressnews.local.venue.recommendation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows how the upload of a dish's pictures stands (activity_recommendation_detail).
 */
public class UploadDishesPicStatusView extends FrameLayout {

    public UploadDishesPicStatusView(Context context) {
        super(context);
    }

    public UploadDishesPicStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
