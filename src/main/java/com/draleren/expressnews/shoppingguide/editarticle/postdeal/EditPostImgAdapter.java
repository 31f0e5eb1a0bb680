/*
 * Shows a post's images in a RecyclerView and keeps the checked subset in checkedImgs, a list the
 * adapter owns. setCheckedImgs copies entries in, getCheckedImgs copies them out, and each tap
 * toggles the tapped image, located by indexOfChecked. The match is loose, so an entry saved with
 * the raw address or with its shown form still finds its picture. In mode 2 the check box is
 * hidden and taps go to clickListener, so checkedImgs does not change.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.pribenex.PribeNexImage;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import image.ImageUrlUtils;
import uk.co.com.belvonor.android.R;

/**
 * The pictures of a post in a row; a tap checks or unchecks one. The checked pictures are the ones
 * an article shows for the post. A picture counts as checked when a checked entry has its id, or
 * its address as the screen shows it (ImageUrlUtils.formatUrl(url, true)).
 */
public class EditPostImgAdapter extends RecyclerView.Adapter<EditPostImgAdapter.ImageHolder> {

    private final Context context;
    /**
     * Kept by reference. setImages and setData do not notify the adapter, so the caller must
     * refresh the list itself.
     */
    private ArrayList<PribeNexImage> images;
    /**
     * Newly checked images are appended, so the list is in the order they were tapped.
     */
    private final List<PribeNexImage> checkedImgs = new ArrayList<>();
    /** 2: the images are only shown (no check box), and a tap goes to clickListener. */
    private int mode;
    private View.OnClickListener clickListener;

    public EditPostImgAdapter(Context context, ArrayList<PribeNexImage> images) {
        this.context = context;
        this.images = images;
    }

    public void setImages(ArrayList<PribeNexImage> images) {
        this.images = images;
    }

    public void setClickLis(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setData(int mode, ArrayList<PribeNexImage> images) {
        this.mode = mode;
        this.images = images;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter. A null
     * list clears all checks.
     */
    public void setCheckedImgs(List<PribeNexImage> imgs) {
        checkedImgs.clear();
        if (imgs != null) {
            checkedImgs.addAll(imgs);
        }
    }

    public List<PribeNexImage> getCheckedImgs() {
        return new ArrayList<>(checkedImgs);
    }

    private static String shownUrl(PribeNexImage image) {
        // A null or empty address is returned as it is, and only a non-empty one goes through
        // formatUrl.
        return TextUtils.isEmpty(image.getUrl()) ? image.getUrl() : ImageUrlUtils.formatUrl(image.getUrl(), true);
    }

    private int indexOfChecked(PribeNexImage image) {
        String url = shownUrl(image);
        for (int i = 0; i < checkedImgs.size(); i++) {
            PribeNexImage checked = checkedImgs.get(i);
            // An entry matches on an equal non-null id, or when the image's shown address equals
            // the entry's raw or shown address. An empty address never matches, so two images with
            // no id and no address are never counted as the same. The first match wins.
            if ((image.getId() != null && image.getId().equals(checked.getId()))
                    || (!TextUtils.isEmpty(url) && url.equals(checked.getUrl()))
                    || (!TextUtils.isEmpty(url) && url.equals(shownUrl(checked)))) {
                return i;
            }
        }
        return -1;
    }

    private void onImageClick(ImageHolder holder) {
        // During layout changes the position can be NO_POSITION, and the tap is then ignored.
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        PribeNexImage image = images.get(position);
        int index = indexOfChecked(image);
        if (index >= 0) {
            // The entry removed is the matched one, which may be a different object from the image
            // that was tapped.
            checkedImgs.remove(index);
        } else {
            checkedImgs.add(image);
        }
        // Only this row is rebound, which redraws its check box from checkedImgs.
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.edit_post_img_item, parent, false);
        ImageHolder holder = new ImageHolder(view);
        // The listener is set once per holder and reads mode when tapped, so a later setData with
        // another mode applies without new listeners.
        view.setOnClickListener(v -> {
            if (mode == 2) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            } else {
                onImageClick(holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        PribeNexImage image = images.get(position);
        ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, holder.imageView, shownUrl(image));
        // The checked state is worked out on every bind by scanning checkedImgs.
        holder.checkBox.setChecked(indexOfChecked(image) >= 0);
        holder.checkBox.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null images list shows no rows.
        return images == null ? 0 : images.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final CheckBox checkBox;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.post_img);
            checkBox = itemView.findViewById(R.id.post_img_check);
        }
    }
}
