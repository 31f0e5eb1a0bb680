package com.draleren.expressnews.shoppingguide.editarticle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.model.guide.PostDraft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.List;

import app.db.UgcDraft;
import config.FeatureFlags;
import uk.co.com.belvonor.android.R;
import user.UserInfo;

/**
 * Write an article: a title typed in the (old) editor is kept as a draft when the user
 * leaves through "save and leave".
 */
@RunWith(RobolectricTestRunner.class)
public class EditArticleActivityTest {

    @After
    public void restoreEditor() {
        FeatureFlags.useNewEditor = true;
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void typedTitleIsSavedAsDraftOnLeaving() {
        // A request that an earlier test left running may fail now; the editor's crash handler
        // would end the whole test JVM on it.
        RxJavaPlugins.setErrorHandler(e -> { });
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        UserInfo user = new UserInfo();
        user.setId("42");
        UserSession.saveUserInfo(user);
        FeatureFlags.useNewEditor = false;

        EditArticleActivity activity = Robolectric.buildActivity(EditArticleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = activity.findViewById(R.id.edit_article_title);
        title.setText("My camping kit");

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<UgcDraft> drafts = AppDatabase.getInstance(activity).ugcDraftDao().findByStates("42", 0);
        assertEquals(1, drafts.size());
        assertEquals("My camping kit", ((PostDraft) drafts.get(0).getDataObject()).title);
    }
}
