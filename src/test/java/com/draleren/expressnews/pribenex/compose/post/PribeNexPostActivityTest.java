package com.draleren.expressnews.pribenex.compose.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Checkable;
import android.widget.EditText;

import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;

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

/**
 * Job 22, posting: a draft with a photo, a title and enough text opens in the composer with its
 * title filled in and the publish button ready.
 */
@RunWith(RobolectricTestRunner.class)
public class PribeNexPostActivityTest {

    @Test
    public void aDraftOpensReadyToPublish() throws Exception {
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

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexPostActivity.class)
                .putExtra("pribenex", draft);
        PribeNexPostActivity activity = Robolectric.buildActivity(PribeNexPostActivity.class, intent).setup().get();

        assertEquals("周末的手冲咖啡", ((EditText) activity.findViewById(R.id.edit_title)).getText().toString());
        assertTrue(((Checkable) activity.findViewById(R.id.right_text)).isChecked());
    }
}
