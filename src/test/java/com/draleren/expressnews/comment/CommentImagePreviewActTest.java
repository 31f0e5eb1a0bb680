/*
 * Opens the comment image viewer with a Comment extra and an optional CommentBundle, as the router
 * does, and checks the pager. With images, the pager holds one page per image and starts on the
 * bundle's pagerPosition, or on the first page when no bundle is given. A comment with no images
 * finishes the screen during setup.
 */
package com.draleren.expressnews.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import commentmodel.Comment;
import uk.co.com.belvonor.android.R;

/**
 * Viewing a comment's images, opened with the extras the router gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentImagePreviewActTest {

    /**
     * Both extras go under fixed string keys; the bundle carries only the page to start on.
     */
    private static Intent intent(Comment comment, int position) {
        CommentBundle bundle = new CommentBundle();
        bundle.pagerPosition = position;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentImagePreviewAct.class);
        intent.putExtra("Comment.Bundle", bundle);
        intent.putExtra("Current.Comment", comment);
        return intent;
    }

    @Test
    public void theCommentsImagesArePagedFromTheTappedOne() {
        Comment comment = new Comment();
        comment.id = "c1";
        comment.images = new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg", "file:///c.jpg"));
        // Position 1 is expected to open on the second of the three images, b.jpg.
        CommentImagePreviewAct activity = Robolectric.buildActivity(CommentImagePreviewAct.class, intent(comment, 1)).setup().get();
        UltraViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withoutTheBundleTheCommentsImagesArePagedFromTheFirst() {
        Comment comment = new Comment();
        comment.id = "c3";
        comment.images = new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg"));
        // Only the comment is put, with no bundle, and the expected start page is 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentImagePreviewAct.class);
        intent.putExtra("Current.Comment", comment);
        CommentImagePreviewAct activity = Robolectric.buildActivity(CommentImagePreviewAct.class, intent).setup().get();
        UltraViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aCommentWithoutImagesClosesTheScreen() {
        // No images are assigned to this comment, and the activity is expected to finish rather
        // than show an empty pager.
        Comment comment = new Comment();
        comment.id = "c2";
        CommentImagePreviewAct activity = Robolectric.buildActivity(CommentImagePreviewAct.class, intent(comment, 0)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
