/*
 * Inflates item_service_grid for one grid cell and keeps its icon and name views in public final
 * fields, so the binding code can fill them without looking them up again. The parent only
 * supplies layout params, and the RecyclerView attaches the cell itself.
 */
package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * One cell of a service grid: the service's icon over its name.
 */
public class ServiceSubViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView nameView;

    public ServiceSubViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_service_grid, parent, false));
        imageView = itemView.findViewById(R.id.service_icon);
        nameView = itemView.findViewById(R.id.service_name);
    }
}
