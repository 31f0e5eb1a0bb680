/*
 * Opens the post composer three ways: with a full draft passed as the "pribenex" extra, with a
 * draft whose only image has nothing set, and empty for a signed-in user. The checks cover the
 * prefilled title, the publish button's checked state, and that clearing the text also drops the
 * link of a mention added through onActivityResult.
 */
package com.draleren.expressnews.pribenex.compose.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.EditText;

import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.draleren.expressnews.testutil.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.db.UgcDraft;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * Posting: a draft with a photo, a title and enough text opens in the composer with its
 * title filled in and the publish button ready.
 */
@RunWith(RobolectricTestRunner.class)
public class PribeNexPostActivityTest {

    @Test
    public void aDraftOpensReadyToPublish() throws Exception {
        // With this photo, the title and the description below, the draft meets the publish
        // conditions the last assertion of this test checks.
        File photo = File.createTempFile("post", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PribeNexImage image = new PribeNexImage();
        image.setUrl(photo.getPath());
        image.setWidth(100);
        image.setHeight(100);
        PribeNex post = new PribeNex();
        post.title = "周末的手冲咖啡";
        post.setNewDescription("新入手的手冲壶，出水很稳。");
        ArrayList<PribeNexImage> images = new ArrayList<>();
        images.add(image);
        post.setImages(images);
        UgcDraft draft = UgcDraft.fillDraftEntity(new UgcDraft(), post);

        // The UgcDraft itself travels as the extra, which putExtra accepts only for a Parcelable
        // or Serializable value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexPostActivity.class)
                .putExtra("pribenex", draft);
        PribeNexPostActivity activity = Robolectric.buildActivity(PribeNexPostActivity.class, intent).setup().get();

        assertEquals("周末的手冲咖啡", ((EditText) activity.findViewById(R.id.edit_title)).getText().toString());
        // right_text is read through Checkable; checked means the publish button is ready.
        assertTrue(((Checkable) activity.findViewById(R.id.right_text)).isChecked());
    }

    @Test
    public void aDraftWithAnImageWithoutUrlOpens() throws Exception {
        // A PribeNexImage with no url or size set must not stop the screen from opening, and the
        // title must still be filled in.
        PribeNex post = new PribeNex();
        post.title = "周末的手冲咖啡";
        ArrayList<PribeNexImage> images = new ArrayList<>();
        images.add(new PribeNexImage());
        post.setImages(images);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexPostActivity.class)
                .putExtra("pribenex", UgcDraft.fillDraftEntity(new UgcDraft(), post));
        PribeNexPostActivity activity = Robolectric.buildActivity(PribeNexPostActivity.class, intent).setup().get();

        assertEquals("周末的手冲咖啡", ((EditText) activity.findViewById(R.id.edit_title)).getText().toString());
    }

    @Test
    public void aDeletedMentionLeavesNoLink() throws Exception {
        // Signing in as user 3 makes the mentioned user 2 someone other than the caller.
        SignIn.as("3");
        PribeNexPostActivity activity = Robolectric.buildActivity(PribeNexPostActivity.class).setup().get();
        UserInfo user = new UserInfo();
        user.setId("2");
        user.setName("Mia");
        // Feeds back a picker result by hand: request code 100 with the chosen user under
        // extra_select_user, after which one tip link, the mention, is expected.
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("extra_select_user", user));
        UgcEditText content = activity.findViewById(R.id.edit_content);
        assertEquals(1, content.getTipLinks().size());

        // The cursor is put at offset 2 and the field clicked before the text is cleared; once no
        // text is left for a link to cover, getTipLinks must be empty.
        content.setSelection(2);
        content.performClick();
        content.setText("");

        assertTrue(content.getTipLinks().isEmpty());
    }
}
