/*
 * Lists a fixed set of GPUImage photo filters as icon-and-label rows and marks the selected row.
 * Taps are reported to an ItemClickListener together with the row's FilterItem. The static list is
 * built once at class load and fixes the order, so a row position and an index passed to getFilter
 * name the same filter. Filters are created by reflection from stored class names, with a new
 * instance on each request.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.DMImageFilter.DMImageCityNightFilter;
import com.DMImageFilter.DMImageColdSummerFilter;
import com.DMImageFilter.DMImageCyanForestFilter;
import com.DMImageFilter.DMImageFearlessFilter;
import com.DMImageFilter.DMImageGreenLandscapeFilter;
import com.DMImageFilter.DMImageNormalFilter;
import com.DMImageFilter.DMImagePinkRomanticFilter;
import com.DMImageFilter.DMImageSoftWhiteFilter;
import com.DMImageFilter.DMImageSuperFilter;
import com.DMImageFilter.DMImageTukiefFilter;
import com.DMImageFilter.DMImageWarmForestFilter;
import com.DMImageFilter.DMImageWheatFilter;
import com.DMImageFilter.DMImageWhiteFadeFilter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class AdapterPribeNexImageFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every adapter instance and filled once in the static block. Index 0 is the
     * DMImageNormalFilter entry.
     */
    private static final List<FilterItem> filters = new ArrayList<>();

    /**
     * Starts at 0, so the first row is marked until setSelectedIndex is called.
     */
    private int selectedIndex;
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener clickListener;

    public AdapterPribeNexImageFilter(Context c) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        View selectedIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_filter_icon);
            title = itemView.findViewById(R.id.text_filter_title);
            selectedIcon = itemView.findViewById(R.id.filter_selected_icon);
        }
    }

    static class FilterItem {
        final String className;
        final int iconRes;
        final String label;

        FilterItem(String className, int iconRes, String label) {
            this.className = className;
            this.iconRes = iconRes;
            this.label = label;
        }

        /**
         * Returns a new filter on each call, or null if reflection fails.
         */
        GPUImageFilter create(Context context) {
            return createFilter(className, context);
        }
    }

    static {
        filters.add(new FilterItem(DMImageNormalFilter.class.getName(), R.drawable.dm_normal, "Normal"));
        filters.add(new FilterItem(DMImageGreenLandscapeFilter.class.getName(), R.drawable.dm_greenlandscape, "Elegant"));
        filters.add(new FilterItem(DMImageColdSummerFilter.class.getName(), R.drawable.dm_coldsummer, "Lomo"));
        filters.add(new FilterItem(DMImageWarmForestFilter.class.getName(), R.drawable.dm_warmforest, "Sunshine"));
        filters.add(new FilterItem(DMImageCyanForestFilter.class.getName(), R.drawable.dm_cyanforest, "Fade"));
        filters.add(new FilterItem(DMImageSoftWhiteFilter.class.getName(), R.drawable.dm_softwhite, "Vintage"));
        filters.add(new FilterItem(DMImageTukiefFilter.class.getName(), R.drawable.dm_tukief, "Tukief"));
        filters.add(new FilterItem(DMImageSuperFilter.class.getName(), R.drawable.dm_super, "Latte"));
        filters.add(new FilterItem(DMImageWheatFilter.class.getName(), R.drawable.dm_wheat, "Sunset"));
        filters.add(new FilterItem(DMImageCityNightFilter.class.getName(), R.drawable.dm_citynight, "MoonLight"));
        filters.add(new FilterItem(DMImageFearlessFilter.class.getName(), R.drawable.dm_fearless, "Ocean"));
        filters.add(new FilterItem(DMImagePinkRomanticFilter.class.getName(), R.drawable.dm_pinkromantic, "PinkRomantic"));
        filters.add(new FilterItem(DMImageWhiteFadeFilter.class.getName(), R.drawable.dm_whitefade, "Film"));
    }

    /**
     * Loads the class by name and calls its public constructor that takes a Context. Any failure
     * is caught and gives null: a missing class, no such constructor, or a class that is not a
     * GPUImageFilter.
     */
    private static GPUImageFilter createFilter(String className, Context ctx) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> ctor = clazz.getConstructor(Context.class);
            GPUImageFilter filter = (GPUImageFilter) ctor.newInstance(ctx);
            return filter;
        } catch (Exception e) {
        }
        return null;
    }

    public static GPUImageFilter getFilter(int index, Context ctx) {
        // An index at or past the end gives null. A negative index reaches filters.get and throws
        // IndexOutOfBoundsException.
        if (index < filters.size()) {
            FilterItem item = filters.get(index);
            return item.create(ctx);
        }
        return null;
    }

    /**
     * The view's tag is the FilterItem set in onBindViewHolder, so the listener receives a filter
     * entry, not a view.
     */
    private void onItemClicked(int position, View view) {
        if (clickListener != null)
            clickListener.onItemClick(position, view.getTag());
    }

    /**
     * Only stores the index. Rows already on screen show the change only once they are bound
     * again.
     */
    public void setSelectedIndex(int idx) {
        this.selectedIndex = idx;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        FilterViewHolder vh = (FilterViewHolder) holder;
        // The position is captured when the row is bound, not read when the tap happens.
        holder.itemView.setOnClickListener(view -> {
            onItemClicked(position, view);
        });
        final FilterItem item = filters.get(position);
        vh.icon.setImageResource(item.iconRes);
        vh.title.setText(item.label);
        // Only the row at selectedIndex shows the mark. The else branch hides it again on recycled
        // holders.
        if (position == selectedIndex) {
            vh.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            vh.selectedIcon.setVisibility(View.GONE);
        }
        holder.itemView.setTag(item);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored.
        View view = inflater.inflate(R.layout.pribenex_list_item_filter, parent, false);
        return new FilterViewHolder(view);
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }
}
