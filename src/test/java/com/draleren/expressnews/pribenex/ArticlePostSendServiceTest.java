/*
 * Exercises the background send service against the ApiServer store: each test signs user 1 in by
 * saving a UserInfo and a token, inserts a UgcDraft into the app database, runs onHandleWork on
 * its own thread and then inspects what reached the store. The first test sends a queued photo
 * post and follows the share page it opens; the second sends an article draft whose uuid the
 * server already holds and checks that a single copy, with the new title, remains.
 */
package com.draleren.expressnews.pribenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.draleren.expressnews.photo.SharePhotoActivity;
import com.draleren.expressnews.testutil.Ui;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonObject;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;
import user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import app.db.UgcDraft;
import auth.AuthTokenHelper;

/**
 * Publishing in the background: a post draft queued for sending (state 1) is sent with its
 * photo by the send service and becomes the signed-in user's post on the server; as the server lets
 * it be shared, the share page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePostSendServiceTest {

    @Test
    public void aQueuedPostIsPublished() throws Exception {
        // Both a saved user and a token are set so the service posts as user 1; the server copy's
        // userId is checked against that id below.
        Context app = RuntimeEnvironment.getApplication();
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(app, "token-user-1");

        // The image points at a real temporary file so something exists at its path; the three
        // bytes are not checked anywhere below.
        File photo = File.createTempFile("post", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PribeNexImage image = new PribeNexImage();
        image.setUrl(photo.getPath());
        image.setWidth(100);
        image.setHeight(100);
        PribeNex post = new PribeNex();
        post.title = "阳台上的多肉";
        post.setNewDescription("换了透气的陶盆，长得更好了。");
        ArrayList<PribeNexImage> images = new ArrayList<>();
        images.add(image);
        post.setImages(images);
        UgcDraft draft = UgcDraft.fillDraftEntity(new UgcDraft(), post);
        // State 1 is the queued state the service picks up, unlike STATE_DRAFT, which the draft
        // list test uses for a plain local draft.
        draft.setState(1);
        AppDatabase.getInstance(app).ugcDraftDao().insert(draft);

        ArticlePostSendService service = Robolectric.buildService(ArticlePostSendService.class).create().get();
        // onHandleWork is called directly on a separate thread, so the test controls when it runs
        // and can wait for it to end, while the main thread stays free to be idled afterwards.
        Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
        worker.start();
        // The assertFalse after the idle turns a wait that returned with the worker still alive
        // into a failure.
        Ui.waitFor(() -> !worker.isAlive());
        // Idling the main looper runs what the worker posted there, including the step that starts
        // the share page checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(worker.isAlive());

        // The post is looked up by its title, the field set above that singles it out in the
        // store.
        JsonObject sent = ApiServer.store().first("posts", p -> p.has("title") && "阳台上的多肉".equals(p.get("title").getAsString()));
        assertNotNull(sent);
        assertEquals("1", sent.get("userId").getAsString());
        // The one image in the draft must arrive as exactly one entry of the images array.
        assertEquals(1, sent.getAsJsonArray("images").size());
        // The server lets the new post be shared: its share picture is taken off the main thread,
        // where the answer arrives, and the share page opens with the post.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SharePhotoActivity.class.getName(), share.getComponent().getClassName());
        // Only the extra's presence is checked; its contents are not inspected.
        assertNotNull(share.getSerializableExtra("key_share_bean"));
    }

    /** An outbox draft whose article the server already holds (by uuid) is saved onto that article. */
    @Test
    public void anOutboxDraftUpdatesItsServerCopy() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo me = new UserInfo();
        me.setId("1");
        UserSession.saveUserInfo(me);
        AuthTokenHelper.setToken(app, "token-user-1");

        // A PostDraft rather than a PribeNex makes this an article draft; its draftId is the uuid
        // the server copy is matched by below.
        PostDraft article = new PostDraft();
        article.title = "咖啡豆入门（改）";
        article.setDraftId("draft-1203");
        article.setPublishedTime(System.currentTimeMillis());
        UgcDraft draft = UgcDraft.fillDraftEntity(new UgcDraft(), article);
        // Author 1 matches the signed-in user, and sub-state 1 puts the draft where the service
        // sends it.
        draft.setAuthorId("1");
        draft.setSubState(1);
        AppDatabase.getInstance(app).ugcDraftDao().insert(draft);

        ArticlePostSendService service = Robolectric.buildService(ArticlePostSendService.class).create().get();
        Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
        worker.start();
        Ui.waitFor(() -> !worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(worker.isAlive());

        // Exactly one article with this uuid must exist afterwards: the existing copy updated, not
        // a second one created beside it.
        List<JsonObject> copies = ApiServer.store().where("articles", a -> a.has("uuid") && "draft-1203".equals(a.get("uuid").getAsString()));
        assertEquals(1, copies.size());
        // The edited title shows the server copy took the draft's content.
        assertEquals("咖啡豆入门（改）", copies.get(0).get("title").getAsString());
    }
}
