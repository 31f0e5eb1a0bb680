package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import albumdata.ImageItem;
import hk.ToastUtil;
import image.ImageLoader;
import listeners.CountListener;
import listeners.ImageSelectListener;
import uk.co.com.belvonor.android.R;

/**
 * The photo wall's grid: a camera tile first, then the images. A tap on the camera tile reports
 * position -1, a tap on an image its index in the list. In multi-select mode a tap on an image
 * picks or unpicks it instead, up to the most the caller allows, and the count goes to the
 * CountListener.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<ImageItem> images;
    private final ImageSelectListener selectListener;
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private CountListener countListener;
    private boolean multiSelect;
    private int maxCount;
    private boolean imagesEnough;

    public ImageGridAdapter(Context context, List<ImageItem> images, ImageSelectListener selectListener) {
        this.context = context;
        this.images = images;
        this.selectListener = selectListener;
    }

    /** True when the caller's own limit, not this pick's, is what caps the count. */
    public void setImagesEnough(boolean imagesEnough) {
        this.imagesEnough = imagesEnough;
    }

    public void setMultiSelect(boolean multiSelect, int maxCount) {
        this.multiSelect = multiSelect;
        this.maxCount = maxCount;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public ArrayList<String> getSelectedPaths() {
        return new ArrayList<>(selectedPaths);
    }

    public void clearSelection() {
        selectedPaths.clear();
        if (countListener != null) {
            countListener.onCountChanged(0);
        }
    }

    @Override
    public int getCount() {
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : images.get(position - 1);
    }

    /** The camera tile is -1, an image its index in the list. */
    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_photo_wall_image, parent, false);
        ImageView imageView = view.findViewById(R.id.photo_wall_image);
        View check = view.findViewById(R.id.photo_wall_check);
        if (position == 0) {
            imageView.setImageResource(R.drawable.ic_dish_camera_a);
            check.setVisibility(View.GONE);
            view.setOnClickListener(v -> selectListener.onImageSelected(-1));
            return view;
        }
        int index = position - 1;
        String path = images.get(index).getPath();
        ImageLoader.display(context, R.drawable.deal_placeholder, imageView, Uri.fromFile(new File(path)).toString());
        check.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        check.setSelected(selectedPaths.contains(path));
        view.setOnClickListener(v -> onImageClick(index, path));
        return view;
    }

    private void onImageClick(int index, String path) {
        if (!multiSelect) {
            selectListener.onImageSelected(index);
            return;
        }
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() < maxCount) {
            selectedPaths.add(path);
        } else {
            ToastUtil.show(imagesEnough ? "图片数量已达上限" : "最多选择" + maxCount + "张图片");
            return;
        }
        notifyDataSetChanged();
        if (countListener != null) {
            countListener.onCountChanged(selectedPaths.size());
        }
    }
}
