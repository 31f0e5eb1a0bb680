/*
 * Feeds a vlayout DelegateAdapter section with album tiles, one per LocalImageBean. The host
 * passes the layout helper at construction, then the images through setLocalImages and,
 * optionally, the venue through setVenue. onBindViewHolder draws each tile and wires its click. A
 * video tile opens its link. Any other tile converts the whole list into ShareInfo entries that
 * share businessInfo, hands them to the preview activity through a static field, and starts that
 * activity.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.recommendation.ShareInfo;
import com.renvatec.model.local.recommendation.BusinessInfo;
import com.renvatec.model.local.recommendation.LocalImageBean;

import app.local.venue.LocalBizUtils;

import image.ImageUrlUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class BizAlbumListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper layoutHelper;
    private Context context;
    /**
     * Starts empty, but setLocalImages may replace it with null, which getItemCount treats as zero
     * rows.
     */
    private ArrayList<LocalImageBean> localImages = new ArrayList<>();
    private RequestOptions imageOptions;
    /**
     * Null until setVenue receives a non-null venue; every ShareInfo built by toAlbumImages shares
     * this one reference.
     */
    private BusinessInfo businessInfo;

    public BizAlbumListAdapter(Context context, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.context = context;
        imageOptions = new RequestOptions().placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder).priority(Priority.NORMAL).centerCrop();
    }


    /**
     * Returns null for a null or empty list, otherwise one ShareInfo per image in the same order,
     * so preview positions match adapter positions.
     */
    private ArrayList<ShareInfo> toAlbumImages(ArrayList<LocalImageBean> images) {
        if (images == null || images.size() == 0) {
            return null;
        }
        ArrayList<ShareInfo> albumImages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ShareInfo shareInfo = new ShareInfo();
            LocalImageBean imageBean = images.get(i);
            shareInfo.imageTypes = imageBean.getType();
            shareInfo.localImageBean = imageBean;
            shareInfo.businessInfo = businessInfo;
            albumImages.add(shareInfo);
        }
        return albumImages;
    }

    private int getLayoutId() {
        return R.layout.view_biz_album_image_item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * A null venue leaves any earlier businessInfo in place rather than clearing it.
     */
    public void setVenue(CyroTor cyroTor) {
        if (cyroTor != null) {
            businessInfo = new BusinessInfo();
            businessInfo.dealToBusiness(cyroTor);
        }
    }

    /**
     * Stores the reference as given and does not notify the adapter, so rows change only after a
     * refresh elsewhere.
     */
    public void setLocalImages(ArrayList<LocalImageBean> images) {
        localImages = images;
    }

    @Override
    public int getItemCount() {
        return localImages != null ? localImages.size() : 0;
    }

    /**
     * Routes by media type: video goes to LocalBizUtils.openLink, everything else opens the
     * preview at this position. bizPreviewList is assigned before startActivity so the new
     * activity can read it.
     */
    private void onAlbumItemClick(LocalImageBean albumImage, int position, View view) {
        if ("video".equals(albumImage.getMediaType())) {
            LocalBizUtils.openLink(context, albumImage.getVideoUrl(), albumImage.isOriginal());
        } else {
            Intent intent = new Intent(context, BelvonorImagePreviewAct.class);
            BelvonorImagePreviewAct.bizPreviewList = toAlbumImages(localImages);
            intent.putExtra("position", position);
            intent.putExtra("type", "dish.biz.album");
            context.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final LocalImageBean albumImage = localImages.get(position);
        BizAlbumImageViewHolder viewHolder = (BizAlbumImageViewHolder) holder;

        if (albumImage == null) {
            return;
        }
        // Counts above 9999 show as 9999+, counts from 10 to 9999 show as the number, and 9 or
        // less hide the badge; for example 12000 gives 9999+, 25 gives 25 and 7 hides it.
        if (albumImage.getLikeNum() > 9999) {
            viewHolder.likeNumText.setVisibility(View.VISIBLE);
            viewHolder.likeNumText.setText("9999+");
        } else if (albumImage.getLikeNum() > 9) {
            viewHolder.likeNumText.setVisibility(View.VISIBLE);
            viewHolder.likeNumText.setText(String.valueOf(albumImage.getLikeNum()));
        } else {
            viewHolder.likeNumText.setVisibility(View.GONE);
        }

        // Asks for a 600 by 600 thumbnail; imageOptions supplies the placeholder both while
        // loading and on error.
        String thumbUrl = ImageUrlUtils.getThumbnailUrl(albumImage.getImageUrl(), 600, 600, 1);
        Glide.with(context).load(thumbUrl).apply(imageOptions).into(viewHolder.itemIcon);
        String desc;
        // Business posts fall back to the description when the title is empty; other types use
        // only the title, so an untitled photo gets no caption.
        if ("local_business_post".equals(albumImage.getType())) {
            if (!TextUtils.isEmpty(albumImage.getTitle())) {
                desc = albumImage.getTitle();
            } else {
                desc = albumImage.getDescription();
            }
        } else {
            desc = albumImage.getTitle();
        }

        if (TextUtils.isEmpty(desc)) {
            viewHolder.bottomLayout.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(desc);
        }

        if ("video".equals(albumImage.getMediaType())) {
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoIcon.setVisibility(View.GONE);
        }
        // The listener captures this bind's item and position; the next bind of the holder
        // replaces it.
        viewHolder.itemLayout.setOnClickListener(v -> onAlbumItemClick(albumImage, position, v));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new BizAlbumImageViewHolder(itemView);
    }
}
