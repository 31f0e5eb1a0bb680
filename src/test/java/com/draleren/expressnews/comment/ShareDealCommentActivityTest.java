/*
 * Checks that ShareDealCommentActivity takes its input from the CommentDataStore singleton, not
 * from Intent extras. Each test first puts a DealAndCommentDataBean, or null, into that store. It
 * then builds the activity with no Intent and checks two things: whether the activity finishes,
 * and whether it fills the capture container.
 */
package com.draleren.expressnews.comment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.mb.library.utils.CommentDataStore;
import com.renvatec.model.comment.DealAndCommentDataBean;
import com.renvatec.model.deal.Deal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import commentmodel.Comment;
import uk.co.com.belvonor.android.R;

/**
 * Share a comment as a picture: the comment handed over by the comment list is drawn on
 * the share card; with nothing handed over the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDealCommentActivityTest {

    @Test
    public void theHandedOverCommentIsDrawnOnTheCard() {
        Deal deal = new Deal();
        deal.dealId = "101";
        deal.fullTitle = "降噪耳机";
        Comment comment = new Comment();
        comment.id = "501";
        comment.msg = "刚入手，降噪确实好。";
        // The data has to be in the singleton before the activity is built, because the activity
        // reads it during setup.
        CommentDataStore.getInstance().setData(new DealAndCommentDataBean(deal, comment));
        ShareDealCommentActivity activity = Robolectric.buildActivity(ShareDealCommentActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        ViewGroup container = activity.findViewById(R.id.capture_container);
        // The only check on the card is that the capture container received at least one child
        // view.
        assertTrue(container.getChildCount() > 0);
    }

    @Test
    public void nothingHandedOverClosesTheScreen() {
        // Overwrites anything a previous test left in the singleton, so the screen sees no data.
        CommentDataStore.getInstance().setData(null);
        ShareDealCommentActivity activity = Robolectric.buildActivity(ShareDealCommentActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
