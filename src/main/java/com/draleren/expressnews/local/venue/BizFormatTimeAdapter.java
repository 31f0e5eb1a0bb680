/*
 * Adapter for a vlayout DelegateAdapter that shows opening hours. Each OpeningDay becomes a row
 * with its day label, plus one TextView per hours entry added into the row's content layout.
 * Today's row uses the darker color for both label and hour lines, and other days use the lighter
 * one. Because holders are reused, each bind first removes the hour lines added by an earlier
 * bind, recognised by a shared tag object, and leaves the layout's own children in place.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.renvatec.model.local.OpeningDay;

import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class BizFormatTimeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int itemPaddingPx;
    /**
     * Identity marker set on every generated hour line so that binding can tell these lines apart
     * from inflated children.
     */
    private static final Object HOUR_LINE_TAG = new Object();

    private ArrayList<OpeningDay> items = new ArrayList<>();

    public BizFormatTimeAdapter(Context context){
        this.context = context;
        // Top spacing in pixels between consecutive hour lines, converted once from 2dp.
        itemPaddingPx = DensityUtils.dpToPx(2.0F);
    }

    private int getItemLayoutId(){
        return R.layout.view_biz_format_time_item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    /**
     * Keeps the given list itself and does not notify; a null list makes getItemCount return 0.
     */
    public void setItems(ArrayList<OpeningDay> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BizFormatTimeHolder){
            OpeningDay item = items.get(position);
            BizFormatTimeHolder viewHolder = (BizFormatTimeHolder) holder;

            viewHolder.dayView.setText(item.day);
            if(item.isToday){
                viewHolder.dayView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }else{
                viewHolder.dayView.setTextColor(context.getResources().getColor(R.color.color_999));
            }

            // Walking backwards keeps the indices of unvisited children valid as views are
            // removed.
            for(int i = viewHolder.contentLayout.getChildCount() - 1; i >= 0; i--){
                if(viewHolder.contentLayout.getChildAt(i).getTag() == HOUR_LINE_TAG){
                    viewHolder.contentLayout.removeViewAt(i);
                }
            }

            // Null or empty hours leave the row with just its day label.
            if(item.hours != null && item.hours.size() > 0){
                for(int i = 0; i < item.hours.size(); i++){
                    TextView hourView = new TextView(context);
                    hourView.setTag(HOUR_LINE_TAG);
                    // The first line gets no top padding, so spacing appears only between lines.
                    if(i != 0){
                        hourView.setPadding(0, itemPaddingPx, 0, 0);
                    }
                    hourView.setTextSize(14f);
                    if(item.isToday){
                        hourView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    }else{
                        hourView.setTextColor(context.getResources().getColor(R.color.color_999));
                    }
                    hourView.setText(item.hours.get(i));
                    viewHolder.contentLayout.addView(hourView);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new BizFormatTimeHolder(view);
    }

    public class BizFormatTimeHolder extends RecyclerView.ViewHolder{

        final LinearLayout contentLayout;
        final TextView dayView;

        BizFormatTimeHolder(View view){
            super(view);

            contentLayout = view.findViewById(R.id.layout_content);
            dayView = view.findViewById(R.id.text_day);
        }
    }
}
