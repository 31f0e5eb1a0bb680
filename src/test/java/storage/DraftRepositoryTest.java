/*
 * Fills the database from AppDatabase with five drafts of varying authors, states and types, signs
 * user 42 in partway through, and checks DraftRepository's readers against them. Order matters:
 * the signed-out draft is inserted before the sign-in. The counts before and after saveDrafts show
 * whether that draft has passed to user 42.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.database.UgcDraftDao;
import app.db.UgcDraft;
import user.UserInfo;

/**
 * Drafts and the editors' recovery rest on these rules: only the user's saved, failed
 * and crash-saved drafts are listed, drafts written while signed out pass to the user who signs
 * in, a deal's post draft is found for that deal, and a crash copy is offered to its own editor.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftRepositoryTest {

    /**
     * Builds a UgcDraft for one author, data id, type and state. A non-null dealId also tags it
     * with the deal extra-id type, which is what getDraftByDeal matches on.
     */
    private static UgcDraft draft(String author, String id, String type, int state, String dealId) {
        UgcDraft draft = new UgcDraft();
        draft.setAuthorId(author);
        draft.setDataId(id);
        draft.setDataType(type);
        draft.setState(state);
        if (dealId != null) {
            draft.setExtraId(dealId);
            draft.setExtraIdType(UgcDraft.EXTRA_ID_TYPE_DEAL);
        }
        return draft;
    }

    @Test
    public void theUsersDraftsAreListedReopenedAndRecovered() {
        Context context = RuntimeEnvironment.getApplication();
        UgcDraftDao dao = AppDatabase.getInstance(context).ugcDraftDao();
        // An empty author id makes this draft one written while signed out, before any user is
        // saved.
        dao.insert(draft("", "signed-out", "post", UgcDraft.STATE_DRAFT, null));
        UserInfo user = new UserInfo();
        user.setId("42");
        UserSession.saveUserInfo(user);
        dao.insert(draft("42", "deal-post", "post", UgcDraft.STATE_DRAFT, "107"));
        dao.insert(draft("42", "temp_guide", "guide", UgcDraft.STATE_EDITING, null));
        dao.insert(draft("42", "sent", "post", UgcDraft.STATE_SENT, null));
        dao.insert(draft("7", "other-user", "post", UgcDraft.STATE_FAILED, null));

        List<UgcDraft> listed = new ArrayList<>();
        // Two drafts count here: user 42's deal post and editing-state guide. The sent post, user
        // 7's failed one and the signed-out one do not.
        assertTrue(DraftRepository.readDrafts(context, listed));
        assertEquals(2, listed.size());

        // After saveDrafts with an empty id, loadDrafts counts three, so the signed-out post now
        // belongs to user 42.
        DraftRepository.saveDrafts(context, "");
        listed.clear();
        DraftRepository.loadDrafts(context, listed);
        assertEquals(3, listed.size());

        // A deal's draft is found only when the deal id, extra-id type and data type all match.
        // Deal 108, or the guide type, each give null.
        assertEquals("deal-post", DraftRepository.getDraftByDeal(context, "107", UgcDraft.EXTRA_ID_TYPE_DEAL, "post").getDataId());
        assertNull(DraftRepository.getDraftByDeal(context, "108", UgcDraft.EXTRA_ID_TYPE_DEAL, "post"));
        assertNull(DraftRepository.getDraftByDeal(context, "107", UgcDraft.EXTRA_ID_TYPE_DEAL, "guide"));

        // Only the editing-state guide is offered back to the guide editor. The post editor gets
        // nothing, even though user 42 has a saved post draft.
        assertEquals("temp_guide", DraftRepository.getDrafts(context, "guide").get(0).getDataId());
        assertTrue(DraftRepository.getDrafts(context, "post").isEmpty());
    }
}
