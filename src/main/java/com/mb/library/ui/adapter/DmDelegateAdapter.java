/*
 * Catches failures while a sub-adapter builds a view holder. It logs each one through CrashLogger,
 * tagged with the given tag and the view type, and returns an empty holder instead.
 */
package com.mb.library.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import app.logging.CrashLogger;

public class DmDelegateAdapter extends DelegateAdapter {
    private final String errorTag;

    public DmDelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType, @NonNull String tagName) {
        super(layoutManager, hasConsistItemType);
        this.errorTag = tagName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            return super.onCreateViewHolder(parent, viewType);
        } catch (Exception e) {
            e.printStackTrace();
            // For example, a tag of home and view type 3 give the message home/viewType:3, with
            // the caught exception as the cause.
            CrashLogger.logThrowable(new Throwable(errorTag + "/viewType:" + viewType, e));
            // An empty View stands in for the failed one, so the list keeps drawing the rest.
            return new ErrorViewHolder(new View(parent.getContext()));
        }
    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
