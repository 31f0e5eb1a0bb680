/*
 * Passes a GuidePost as the post_info extra into EditPostActivity and reads back the post it
 * returns. The first test gives two images with only the first one chosen and checks that the
 * checkboxes reflect this. It clicks both rows to swap the choice, replaces the text and taps
 * done, then expects RESULT_OK and a post holding only image 2. The second test gives a post with
 * no images and waits for the picture list to fill from the server.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNexImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * Writing an article: a post embedded in the article is edited in EditPostActivity, which
 * hands back the post with its new text and the pictures left checked.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPostActivityTest {

    /**
     * Builds an image whose id and URL both come from the given number.
     */
    private static PribeNexImage image(int id) {
        PribeNexImage image = new PribeNexImage();
        image.setId(id);
        image.setUrl("https://img.example.com/" + id + ".jpg");
        return image;
    }

    @Test
    public void doneReturnsThePostWithItsTextAndCheckedPictures() {
        GuidePost post = new GuidePost();
        post.setId("7");
        post.setDescription("old text");
        // setImages holds the full set shown in the list, and setImgs holds the chosen subset.
        post.setImages(new ArrayList<>(List.of(image(1), image(2))));
        post.setImgs(new ArrayList<>(List.of(image(1))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class);
        intent.putExtra("post_info", post);
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();

        RecyclerView pictures = activity.findViewById(R.id.post_img_recyclerView);
        // Row 0 is image 1, which is in the chosen list, so it starts checked. Row 1 is not
        // chosen, so it starts unchecked.
        assertTrue(((CheckBox) pictures.getChildAt(0).findViewById(R.id.post_img_check)).isChecked());
        assertFalse(((CheckBox) pictures.getChildAt(1).findViewById(R.id.post_img_check)).isChecked());
        pictures.getChildAt(0).performClick();
        // Each click toggles its row: image 1 becomes unchecked and image 2 checked. That leaves
        // one chosen picture, with id 2.
        pictures.getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.post_text)).setText("new text");
        activity.findViewById(R.id.goods_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        GuidePost result = (GuidePost) shadowOf(activity).getResultIntent().getSerializableExtra("post_info");
        assertEquals("new text", result.getDescription());
        assertEquals(1, result.getImgs().size());
        // getId returns an Integer, so the expected value is boxed and assertEquals compares two
        // objects.
        assertEquals(Integer.valueOf(2), result.getImgs().get(0).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPostWithoutPicturesGetsThemFromTheServer() throws Exception {
        GuidePost post = new GuidePost();
        post.setId("702");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class);
        intent.putExtra("post_info", post);
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();

        RecyclerView pictures = activity.findViewById(R.id.post_img_recyclerView);
        // Post 702 has no images set, so the single row has to come from the server.
        Ui.waitFor(() -> pictures.getAdapter().getItemCount() == 1);
        assertEquals(1, pictures.getAdapter().getItemCount());
    }
}
