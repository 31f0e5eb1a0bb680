/*
 * Backs a drag-reorder list of GuideChannel rows from the advrecyclerview library. onMoveItem
 * moves an element inside the very list the caller passed in, then reports the move to
 * moveListener, so caller and adapter share one order. Picks are stored as a set of unpicked
 * channel ids, so every channel starts picked and a drag does not change a pick. getChannels walks
 * the current order and skips unpicked ids.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.renvatec.model.guide.GuideChannel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.com.belvonor.android.R;

/**
 * The channels of the channel setting screen, reordered by dragging a row. In the first-run guide
 * each row also has a pick box, all picked at first; getChannels gives the ids of the picked ones
 * in the shown order.
 */
public class ChannelSettingAdapter extends RecyclerView.Adapter<ChannelSettingAdapter.ChannelViewHolder>
        implements DraggableItemAdapter<ChannelSettingAdapter.ChannelViewHolder> {

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    private final Context context;
    /**
     * The caller's list, changed in place by drags.
     */
    private final List<GuideChannel> channels;
    private final OnItemMoveListener moveListener;
    private final boolean guideFlow;
    /**
     * Keyed by channel id rather than position, so a pick follows its channel through drags. An
     * empty set means every channel is picked.
     */
    private final Set<Integer> unpickedIds = new HashSet<>();

    public ChannelSettingAdapter(Context context, List<GuideChannel> channels, OnItemMoveListener moveListener, boolean guideFlow) {
        this.context = context;
        this.channels = channels;
        this.moveListener = moveListener;
        this.guideFlow = guideFlow;
        // The drag manager tells rows apart by their stable ids.
        setHasStableIds(true);
    }

    /**
     * For ids [3, 7, 9] dragged into [9, 3, 7] with 3 unpicked, this returns [9, 7].
     */
    public List<Long> getChannels() {
        List<Long> ids = new ArrayList<>();
        for (GuideChannel channel : channels) {
            if (!unpickedIds.contains(channel.getId())) {
                ids.add((long) channel.getId());
            }
        }
        return ids;
    }

    @Override
    public long getItemId(int position) {
        // The channel id doubles as the stable id, so ids must be unique within the list.
        return channels.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        GuideChannel channel = channels.get(position);
        holder.nameView.setText(channel.getName());
        // Outside the guide flow the box is hidden, nothing can be unpicked, and getChannels
        // returns every channel.
        holder.pickBox.setVisibility(guideFlow ? View.VISIBLE : View.GONE);
        // The old listener is removed first. Otherwise setting the checked state on a recycled row
        // would fire the previous channel's listener and flip that channel's pick.
        holder.pickBox.setOnCheckedChangeListener(null);
        holder.pickBox.setChecked(!unpickedIds.contains(channel.getId()));
        // The listener captures this row's channel and is replaced on each bind.
        holder.pickBox.setOnCheckedChangeListener((box, checked) -> {
            if (checked) {
                unpickedIds.remove(channel.getId());
            } else {
                unpickedIds.add(channel.getId());
            }
        });
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull ChannelViewHolder holder, int position, int x, int y) {
        // Any row can be dragged from any touch point.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull ChannelViewHolder holder, int position) {
        // Returning null sets no range, so a row may be dropped anywhere in the list.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // A move to the same position changes nothing and is not reported.
        if (fromPosition == toPosition) {
            return;
        }
        // Remove then insert: [A, B, C, D] moved from 0 to 2 becomes [B, C, D] and then [B, C, A,
        // D], leaving A at index 2.
        channels.add(toPosition, channels.remove(fromPosition));
        if (moveListener != null) {
            moveListener.onItemMove(fromPosition, toPosition);
        }
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Every row is rebound when a drag starts and again when it ends.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    static class ChannelViewHolder extends AbstractDraggableItemViewHolder {
        final TextView nameView;
        final CheckBox pickBox;

        ChannelViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.channel_name);
            pickBox = itemView.findViewById(R.id.channel_pick);
        }
    }
}
