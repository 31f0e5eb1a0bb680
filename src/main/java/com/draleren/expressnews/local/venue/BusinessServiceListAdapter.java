/*
 * Binds a list of LocalTagInfo as rows, each with a Glide-loaded icon, the tag name and a divider.
 * The divider is hidden on the final position and shown on every other one. Both branches run on
 * each bind because holders are reused. The list is set once through setServices before the
 * adapter is attached.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.renvatec.model.local.LocalTagInfo;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class BusinessServiceListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<LocalTagInfo> services = new ArrayList<>();
    private RequestOptions options;

    public BusinessServiceListAdapter(Context context) {
        this.context = context;
        // The same placeholder is shown while loading and on failure; images are center-cropped
        // into the icon view at normal priority.
        options = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .priority(Priority.NORMAL)
                .centerCrop();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private int getItemLayout() {
        return R.layout.view_business_service_list_item;
    }

    /**
     * Does not notify the adapter, so it must be called before the adapter is attached, as
     * BusinessServiceListActivity does; a null list gives zero rows.
     */
    public void setServices(ArrayList<LocalTagInfo> services) {
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services != null ? services.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalTagInfo serviceInfo = services.get(position);
        ServiceViewHolder viewHolder = (ServiceViewHolder) holder;
        Glide.with(context)
                .load(serviceInfo.tagImageUrl)
                .apply(options)
                .into(viewHolder.icon);

        viewHolder.name.setText(serviceInfo.tagName);

        // Example: with 4 services, positions 0 to 2 show the divider and position 3 hides it; a
        // recycled holder that last showed the final row gets its divider back here.
        if (position == services.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        return new ServiceViewHolder(view);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View divider;

        ServiceViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.text_name);
            divider = itemView.findViewById(R.id.view_line);
        }
    }
}
