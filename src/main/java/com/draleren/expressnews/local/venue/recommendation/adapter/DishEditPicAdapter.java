/*
 * Shows a dish's chosen pictures as square cells in a vlayout section, with a camera tile for
 * adding more while fewer than 9 are chosen. Tapping the camera opens the photo wall for the
 * remaining slots. Tapping a picture opens the preview activity for a result. Tapping the delete
 * badge asks for confirmation before removing the picture. Each action first informs the optional
 * DishEditListener, passing editId.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;

import app.deeplink.DeepLinkRouter;

import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;

import listener.DishEditListener;

import uk.co.com.belvonor.android.R;

public class DishEditPicAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * setPictures may replace this with null; getPictureCount then reports zero, so the adapter
     * shows a single add tile.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private RequestOptions imageOptions;
    private LayoutHelper layoutHelper;
    /**
     * Read only to pass back to the listener; it stays 0 until setEditId is called.
     */
    private int editId;
    private DishEditListener editListener;


    public DishEditPicAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        imageOptions = new RequestOptions().placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder).priority(Priority.NORMAL).centerCrop();
    }

    private int getPictureCount() {
        return pictures != null ? pictures.size() : 0;
    }

    private int getLayoutId() {
        return R.layout.view_dish_edit_pic_item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
    }

    public void setEditId(int editId) {
        this.editId = editId;
    }

    @Override
    public int getItemCount() {
        int pictureCount = getPictureCount();
        // The extra row is the add tile: 4 pictures give 5 rows, while 9 or more give exactly one
        // row per picture and no add tile.
        return pictureCount < 9 ? pictureCount + 1 : pictureCount;
    }

    /**
     * Informs the listener first, then opens the photo wall for up to maxSelected pictures with
     * action dishEdit and request code 1000.
     */
    private void onAddPictureClick(int maxSelected, View view) {
        if (editListener != null) {
            editListener.onAddPicture(editId);
        }
        DeepLinkRouter.openPhotoWallWithAction(context, maxSelected, "dishEdit", 1000);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DishPicHolder) {
            DishPicHolder picHolder = (DishPicHolder) holder;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picHolder.contentLayout.getLayoutParams();
            // Each cell is a third of the screen width after subtracting 42 dp, and its height
            // equals its width to keep it square; the params are set on every bind because holders
            // are reused.
            params.width = (App.screenWidth - DensityUtils.dp2px(42.0F)) / 3;
            params.height = params.width;

            // The last row is the add tile only while fewer than 9 pictures exist; every other row
            // shows the picture at the same index.
            if (getPictureCount() < 9 && position == getItemCount() - 1) {
                // 添加图片
                picHolder.coverImage.setImageResource(R.drawable.ic_dish_camera_a);
                picHolder.deleteView.setVisibility(View.GONE);
                // With 4 pictures the picker may return up to 5 more, keeping the total at 9.
                int maxSelected = 9 - getPictureCount();
                picHolder.coverImage.setOnClickListener(view -> onAddPictureClick(maxSelected, view));

            } else {
                Glide.with(context).load(pictures.get(position)).apply(imageOptions).into(picHolder.coverImage);
                // One listener class serves both the cover and the delete badge, and it tells them
                // apart by view id.
                picHolder.coverImage.setOnClickListener(new PictureClickListener(position));
                picHolder.deleteView.setVisibility(View.VISIBLE);
                picHolder.deleteView.setOnClickListener(new PictureClickListener(position));
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);

        return new DishPicHolder(itemView);
    }

    public class DishPicHolder extends RecyclerView.ViewHolder {

        final FixedAspectRatioImageView coverImage;
        final View contentLayout;
        final View deleteView;

        DishPicHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image_cover);
            contentLayout = itemView.findViewById(R.id.layout_content);
            deleteView = itemView.findViewById(R.id.image_delete);
        }


    }

    public void setOnEditDishViewListener(DishEditListener listener) {
        editListener = listener;
    }


    /**
     * Holds the adapter position captured at bind time, so it refers to the index as of the last
     * redraw.
     */
    class PictureClickListener implements View.OnClickListener {

        private int position;

        PictureClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.image_cover) {
                if (editListener != null) {
                    editListener.onPreviewPictures(editId);
                }
                // The preview receives the whole list and is started for a result with request
                // code 1001, which requires the context to be an Activity.
                Intent intent = new Intent(context, BelvonorImagePreviewAct.class);
                intent.putExtra("datas", pictures);
                intent.putExtra("position", position);
                intent.putExtra("type", "image_edit");
                ((Activity) context).startActivityForResult(intent, 1001);
            } else if (id == R.id.image_delete) {
                showDeleteDialog(position);
            }
        }

        private void showDeleteDialog(int position) {
            // Ignores a position outside the current list, which can occur if the list shrank
            // after this listener was bound.
            if (position >= 0 && position < pictures.size()) {
                final Dialog dialog = new Dialog(context, R.style.DialogStyle);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.pop_dialog_layout2);
                dialog.findViewById(R.id.text_first).setOnClickListener(v -> dismissDialog(dialog, v));
                // Only the second button removes the picture; the first button and cancelling both
                // just close the dialog.
                dialog.findViewById(R.id.text_second).setOnClickListener(v -> removePicture(position, dialog, v));
                dialog.show();
            }
        }

        private static void dismissDialog(Dialog dialog, View v) {
            dialog.dismiss();
        }

        private void removePicture(int position, Dialog dialog, View v) {
            // notifyDataSetChanged rebinds every row, so the remaining listeners get fresh
            // positions; when the last picture is removed, the listener receives onPicturesEmpty.
            pictures.remove(position);
            notifyDataSetChanged();
            if (pictures.size() <= 0) {
                if (editListener != null) {
                    editListener.onPicturesEmpty(editId);
                }
            }
            dialog.dismiss();
        }
    }

}
