/*
 * Pager adapter that turns each CommentData into a zoomable image page. setItems supplies the
 * list, and instantiateItem inflates a page, starts a Glide download of the image to a file and
 * hands that file to the SubsamplingScaleImageView, while a FingerHelper drag shrinks the image in
 * step with its offset. Taps are forwarded to the listener set through setOnClickImageListener.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.GlideException;
import com.mb.library.app.App;
import com.mb.library.ui.widget.image.FingerHelper;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import target.EmptyTarget;

import java.io.File;
import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

public class CommentImagePreviewPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<CommentData> items;
    private ImageClickListener clickListener;

    public CommentImagePreviewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removal errors are printed and swallowed so paging carries on.
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        // Zero pages until setItems has been called with a list.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // With no context a page cannot be inflated, so the container itself is returned as the
        // page key.
        if(null == context){
            return container;
        }

        View view = View.inflate(context, R.layout.item_comment_image_pager,null);

        FingerHelper uiHelper = view.findViewById(R.id.fingerDragHelper);

        SubsamplingScaleImageView photoView = view.findViewById(R.id.photo_view);
        final ProgressBar progressBar = view.findViewById(R.id.loading);

        CommentData imageData = items.get(position);
        // The tap handler calls clickListener directly, so a listener must be set before the user
        // can tap a page.
        photoView.setOnClickListener(v -> onImageClick(position, imageData, v));
        progressBar.setVisibility(View.VISIBLE);


        uiHelper.setOnAlphaChangeListener(new FingerHelper.OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(float progress) {
            }

            @Override
            public void onOffsetChanged(float offset) {
                // The image shrinks linearly with drag distance: an offset of half App.w in either
                // direction gives scale 0.5.
                float scale = 1 - (float) Math.abs(offset) / App.w;
                if(photoView.getVisibility() == View.VISIBLE) {
                    photoView.setScaleY(scale);
                    photoView.setScaleX(scale);
                }
            }
        });

        // Glide downloads the image to a file, and the view then decodes it from that file's URI.
        com.bumptech.glide.Glide.with(context)
                .asFile()
                .load(imageData.image)
                .listener(new com.bumptech.glide.request.RequestListener<File>() {

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                        Uri uri = Uri.fromFile(resource);
                        ImageSource imageSource = ImageSource.uri(uri);
                        photoView.setImage(imageSource);
                        progressBar.setVisibility(View.GONE);
                        // Returning true tells Glide the result was handled here, so the
                        // EmptyTarget is not given the resource.
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // On failure a bundled placeholder drawable is shown; either way the
                        // spinner is hidden.
                        ImageSource imageSource = ImageSource.resource(R.drawable.deal_placeholder_big);
                        photoView.setImage(imageSource);
                        progressBar.setVisibility(View.GONE);
                        return true;
                    }
                })
                .into(new EmptyTarget(){

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                    }
                });

        // The page view is added to the container and also returned as its key, which
        // isViewFromObject relies on.
        container.addView(view);
        return view;
    }

    private void onImageClick(int position, CommentData imageData, View v) {
        clickListener.onClick(position, imageData);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * The list is kept by reference, not copied, and the pager is told to rebuild its pages.
     */
    public void setItems(ArrayList<CommentData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnClickImageListener(ImageClickListener listener) {
        clickListener = listener;
    }

    public interface ImageClickListener {
        void onClick(int position, CommentData image);
    }

}
