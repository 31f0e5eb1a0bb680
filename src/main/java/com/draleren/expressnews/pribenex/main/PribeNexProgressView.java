/*
 * Shows the state of a send: a thumbnail, a progress bar, a progress title and hint, plus retry
 * and save-draft buttons. Callers switch between showProgress, hideProgress and setSendFailed.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

public class PribeNexProgressView extends LinearLayout {

    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView hintText;
    private View retryButton;
    private View saveDraftButton;

    public PribeNexProgressView(Context context) {
        super(context);
        initView();
    }

    public PribeNexProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PribeNexProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.pribenex_send_progress, this);
        imageView = (ImageView)this.findViewById(com.yalantis.ucrop.R.id.image);
        progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
        progressText = (TextView)this.findViewById(R.id.progress_text);
        hintText = (TextView)this.findViewById(R.id.progress_hint);
        retryButton = this.findViewById(R.id.retry_btn);
        saveDraftButton = this.findViewById(R.id.save_draft_btn);

        // A maximum of 1000 lets setProgress keep one decimal of a percentage.
        progressBar.setMax(1000);
        retryButton.setVisibility(View.GONE);
        saveDraftButton.setVisibility(View.GONE);
    }

    public void setImage(String image) {
        if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
            image = "file://" + image;
        }
        ImageLoader.load(getContext(),R.drawable.deal_placeholder, imageView, image);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        retryButton.setOnClickListener(l);
        saveDraftButton.setOnClickListener(l);
    }

    public void setProgress(float progress) {
        // Progress is a percentage: 42.57 becomes 425.7, cut to 425 of 1000.
        progressBar.setProgress((int) (progress * 10));
    }


    public void setSendFailed(CharSequence progressText) {
        // The hint text is cleared, the buttons are shown and the bar and hint are hidden;
        // showProgress undoes this.
        setProgressText(progressText, "");
        retryButton.setVisibility(View.VISIBLE);
        saveDraftButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
    }

    public void setProgressText(CharSequence title, String hintText) {
        progressText.setText(title);
        this.hintText.setText(hintText);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        saveDraftButton.setVisibility(View.GONE);
    }

    public void hideProgress() {
        // Leaves the progress title visible.
        progressBar.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
    }


}
