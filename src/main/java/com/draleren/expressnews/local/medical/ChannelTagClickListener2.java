/*
 * Stores an adapter, a tag channel, its parent channel and two int positions when built, and on
 * each click forwards them with the clicked view to the adapter's static dispatchChildClick
 * method, so the adapter handles the click instead of this listener.
 */
package com.draleren.expressnews.local.medical;

import android.view.View;

import com.renvatec.model.local.Channel;

public final class ChannelTagClickListener2 implements View.OnClickListener {
    public ChannelTagClickListener2(MedicalChannelTagAdapter medicalChannelTagAdapter, Channel channel, Channel parentChannel, int position, int index) {
        this.adapter = medicalChannelTagAdapter;
        this.channel = channel;
        this.parentChannel = parentChannel;
        this.position = position;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        MedicalChannelTagAdapter.dispatchChildClick(this.adapter, this.channel, this.parentChannel, this.position, this.index, view);
    }

    public final MedicalChannelTagAdapter adapter;
    public final Channel channel;
    public final Channel parentChannel;
    public final int position;
    public final int index;
}
