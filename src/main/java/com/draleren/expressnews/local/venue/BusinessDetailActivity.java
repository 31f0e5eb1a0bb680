/*
 * Supplies the detail and comment fragments to a base screen that pairs a detail page with its
 * comments. Both the detail fragment and getDealId read the id from "localId" first and use
 * "businessId" only when "localId" is absent. handleEvent handles two event types and ignores
 * events for pages other than currentPosition, but reports both types as handled either way.
 */
package com.draleren.expressnews.local.venue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.LocalBusinessCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

import app.cyrotor.VenueHolder;

import events.ShowStateEvent;

public class BusinessDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected Fragment createCommentFragment(Intent intent, String channel, int replyId, Bundle extra) {
        return LocalBusinessCommentsFragment.newInstance(channel, null, replyId, extra);
    }

    /**
     * Only one of localId and businessId is passed non-null; "visibility" stays null when absent.
     */
    @Override
    protected Fragment createDetailFragment(Intent intent, String channel, int replyId) {
        String localId = null;
        String businessId = null;
        if (intent.hasExtra("localId")) {
            localId = intent.getStringExtra("localId");
        } else if (intent.hasExtra("businessId")) {
            businessId = intent.getStringExtra("businessId");
        }

        String visibility = null;
        if (intent.hasExtra("visibility")) {
            visibility = intent.getStringExtra("visibility");
        }

        return BusinessDetailFragment.newInstance(businessId, localId, visibility, replyId);
    }

    @Override
    protected boolean handleEvent(Object o) {
        boolean handled = false;

        if (o instanceof VenueHolder) {
            VenueHolder holder = (VenueHolder) o;
            // Only the visible page's venue updates currentId; a null venue leaves it unchanged.
            if (holder.getPosition() == currentPosition) {
                if (holder.getVenue() != null) {
                    this.currentId = holder.getVenue().getId();
                }
            }

            handled = true;
        } else if (o instanceof ShowStateEvent) {
            ShowStateEvent event = (ShowStateEvent) o;
            if (event.getPosition() == currentPosition) {
                // Lets the current page turn pager swiping on or off.
                viewPager.setEnableScroll(event.isEnableScroll());
            }

            handled = true;
        }

        return handled;
    }

    /**
     * Returns null when neither extra is present.
     */
    @Override
    protected String getDealId(Intent intent) {
        String bid = null;
        if (intent.hasExtra("localId")) {
            bid = intent.getStringExtra("localId");
        } else if (intent.hasExtra("businessId")) {
            bid = intent.getStringExtra("businessId");
        }

        return bid;
    }
}
