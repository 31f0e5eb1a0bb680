/*
 * Stores one tag's channel, its parent channel, its position and its group index when the listener
 * is built. On each click it passes those stored values, together with the clicked view, to
 * MedicalChannelTagAdapter.dispatchParentClick.
 */
package com.draleren.expressnews.local.medical;

import android.view.View;

import com.renvatec.model.local.Channel;

public final class ChannelTagClickListener implements View.OnClickListener {
    public final MedicalChannelTagAdapter adapter;
    public final Channel channel;
    public final Channel parentChannel;
    public final int position;
    public final int groupIndex;

    public ChannelTagClickListener(MedicalChannelTagAdapter adapter, Channel channel, Channel parentChannel, int position, int groupIndex) {
        this.adapter = adapter;
        this.channel = channel;
        this.parentChannel = parentChannel;
        this.position = position;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void onClick(View view) {
        MedicalChannelTagAdapter.dispatchParentClick(this.adapter, this.channel, this.parentChannel, this.position, this.groupIndex, view);
    }
}
