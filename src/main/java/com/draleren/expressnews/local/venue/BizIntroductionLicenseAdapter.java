/*
 * Shows license images as items of a vlayout DelegateAdapter. setLicenses stores the ImageInfo
 * list and rebuilds a parallel list of image URLs. Each bound cell loads a sized copy of its
 * image, and tapping a cell opens the image preview activity with the full URL list and the tapped
 * index. The item count follows the stored list, and a null list counts as empty.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.app.App;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.renvatec.model.deal.ImageInfo;

import com.mb.library.utils.DensityUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

/**
 * 业务相关的营业执照Adapter
 */
public class BizIntroductionLicenseAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ImageInfo> licenses = new ArrayList<>();
    /**
     * 为了DealmoonImagePreviewAct能正常工作，需要把数据中的每个封面图都拿出来，放到imageUrls中
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public BizIntroductionLicenseAdapter(Context context) {
        this.context = context;
    }

    private int getItemLayoutId() {
        return R.layout.view_biz_introduction_license_item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    /**
     * Keeps the given list by reference and rebuilds imageUrls in the same order, so a position in
     * licenses indexes the same image in imageUrls. A null or empty list leaves imageUrls empty.
     */
    public void setLicenses(ArrayList<ImageInfo> list) {
        this.licenses = list;

        imageUrls.clear();
        if(list != null && list.size() > 0) {
            for(ImageInfo bean: list) {
                imageUrls.add(bean.imageUrl);
            }
        }
    }

    @Override
    public int getItemCount() {
        return licenses == null ? 0 : licenses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof BizIntroLicenseHolder) {
            BizIntroLicenseHolder licenseHolder = (BizIntroLicenseHolder) holder;
            // Loads the image through getSizedUrl at 320 x 320, showing deal_placeholder until it
            // arrives. The click listener is set again on every bind with this position.
            String imageUrl = ImageUrlUtils.getSizedUrl(licenses.get(position).imageUrl, 320, 320, 1);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, licenseHolder.licenseImage, imageUrl);
            licenseHolder.licenseImage.setOnClickListener((v) -> {
                openImagePreview(position, v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new BizIntroLicenseHolder(itemView);
    }

    public class BizIntroLicenseHolder extends RecyclerView.ViewHolder {
        final ImageView licenseImage;

        BizIntroLicenseHolder(View itemView) {
            super(itemView);
            licenseImage = itemView.findViewById(R.id.item_icon);
            // The cast assumes the image's layout params support margins. Height follows from
            // screen width. For example, with a 1080 px screen where dp2px(45) is 135, (1080 -
            // 135) / 2 gives 472 after integer division, then 472 * 105 / 167 gives 296 px, with
            // each step truncating left to right. The same margin is set on all four sides.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) licenseImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (App.screenWidth - DensityUtils.dp2px(45)) / 2 * 105 / 167;
            int l = DensityUtils.dp2px(7.5F);
            lp.leftMargin = l;
            lp.topMargin = l;
            lp.rightMargin = l;
            lp.bottomMargin = l;
        }
    }

    private void openImagePreview(int position, View clickView) {
        // Opens nothing when there are no URLs. Otherwise it passes the tapped position, type
        // "common" and the whole URL list as datas.
        if (imageUrls.size() > 0) {
            Intent intent = new Intent(context, BelvonorImagePreviewAct.class);
            intent.putExtra("position", position);
            intent.putExtra("type", "common");
            intent.putExtra("datas", imageUrls);
            context.startActivity(intent);
        }
    }
}
