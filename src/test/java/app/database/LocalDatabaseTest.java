/*
 * Exercises three Room DAOs against a fresh in-memory AppDatabase: submit failures, browsing
 * history and drafts. open builds the database before each test and close releases it after, so no
 * rows carry over between tests. The helpers build history rows and guide drafts, and every draft
 * they build belongs to the author u1.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PostDraft;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.db.UgcDraft;
import app.db.UgcSubmitFailure;
import app.db.UserHistory;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private AppDatabase db;

    @Before
    public void open() {
        // An in-memory database starts empty and is discarded on close; allowMainThreadQueries
        // lets each DAO call run synchronously on the thread the test runs on, which Room
        // otherwise rejects.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void submitFailuresGetAnIdKeepANullCodeAndAreDeletedById() {
        UgcSubmitFailureDao dao = db.ugcSubmitFailureDao();
        UgcSubmitFailure failure = new UgcSubmitFailure();
        failure.setResType(2);
        failure.setTime(100L);
        // insert returns the generated row id; the failure is built without a code, and the
        // read-back expects that code to stay null.
        long id = dao.insert(failure);
        assertTrue(id > 0);

        List<UgcSubmitFailure> all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals(id, all.get(0).getId());
        assertNull(all.get(0).getCode());

        // Deleting by the returned id must remove the only row, leaving the table empty.
        dao.deleteById(id);
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void historyKeepsOneRowPerItemNewestFirst() {
        UserHistoryDao dao = db.userHistoryDao();
        dao.insert(history("1", "deal", "Green tea", 10L));
        dao.insert(history("2", "post", "Black tea", 20L));
        dao.insert(history("3", "deal", "Coffee", 30L));
        // Same dataId "1" as the first insert but with a later time: the count of 3 below shows it
        // replaces that row rather than adding a fourth, and item 1 now carries time 40.
        dao.insert(history("1", "deal", "Green tea", 40L));

        assertEquals(3, dao.getCount());
        assertEquals(2, dao.countByType("deal"));
        // The expected page of two is item 1 (time 40) then item 3 (time 30), so rows come newest
        // first and item 2 (time 20) is left off.
        List<UserHistory> page = dao.findPage(2, 0);
        assertEquals("1", page.get(0).getDataId());
        assertEquals("3", page.get(1).getDataId());
        // The % signs surround "tea", so both tea titles match and "Coffee" does not; item 1 comes
        // first because its time of 40 is newer than item 2's 20.
        List<UserHistory> found = dao.searchByTypes("%tea%", Arrays.asList("deal", "post"));
        assertEquals(2, found.size());
        assertEquals("1", found.get(0).getDataId());
    }

    @Test
    public void openDraftsAreListedNewestFirstAndReadBackAsTheirPost() {
        UgcDraftDao dao = db.ugcDraftDao();
        dao.insert(guideDraft("d1", "Old", 10L, UgcDraft.STATE_DRAFT));
        dao.insert(guideDraft("d2", "New", 20L, UgcDraft.STATE_FAILED));
        dao.insert(guideDraft("d3", "Sent", 30L, UgcDraft.STATE_SENT));

        // Only drafts in the draft or failed state come back, so d3 (sent) is left out; d2 (time
        // 20) is listed before d1 (time 10).
        List<UgcDraft> open = dao.findByStates("u1", UgcDraft.STATE_DRAFT, UgcDraft.STATE_FAILED);
        assertEquals(2, open.size());
        assertEquals("d2", open.get(0).getDataId());
        // The subtitle and the decoded data object are expected to come from the PostDraft given
        // to fillDraftEntity: its description and its title.
        assertEquals("about New", open.get(0).getSubtitle());
        assertEquals("New", ((PostDraft) open.get(0).getDataObject()).title);

        // Moves u1's failed drafts to pending; d2 then no longer counts as open, which leaves only
        // d1.
        dao.updateStateByAuthor("u1", UgcDraft.STATE_FAILED, UgcDraft.STATE_PENDING);
        assertEquals(1, dao.countByStates("u1", UgcDraft.STATE_DRAFT, UgcDraft.STATE_FAILED));
        assertEquals(UgcDraft.STATE_PENDING, dao.findByUuid("u1", "d2").getState());
    }

    @Test
    public void aServerArticleDraftIsReadBackWithItsContent() {
        UgcDraftDao dao = db.ugcDraftDao();
        GuidePost post = new GuidePost();
        post.setId("1203");
        post.title = "Coffee beans";
        post.setContent("Start with a medium roast.");
        // A GuidePost is stored through the same fillDraftEntity path; its id 1203 is the key used
        // to read it back, and reading it back yields a PostDraft with the title and the content.
        UgcDraft draft = UgcDraft.fillDraftEntity(new UgcDraft(), post);
        draft.setAuthorId("u1");
        dao.insert(draft);

        PostDraft read = (PostDraft) dao.findByUuid("u1", "1203").getDataObject();
        assertEquals("Coffee beans", read.title);
        assertEquals("Start with a medium roast.", read.getContent());
    }

    /**
     * Each helper draft uses the version-2 draft format and gets one time for both creation and
     * modification, so the newest-first order in the tests depends on that single value.
     */
    private static UgcDraft guideDraft(String id, String title, long time, int state) {
        PostDraft post = new PostDraft();
        post.title = title;
        post.setDescription("about " + title);
        post.setDraftId(id);
        post.setVersion(PostDraft.VERSION_CODE_2);
        post.setCreateTime(time);
        post.setModifyTime(time);
        UgcDraft draft = UgcDraft.fillDraftEntity(new UgcDraft(), post);
        draft.setAuthorId("u1");
        draft.setState(state);
        return draft;
    }

    private static UserHistory history(String dataId, String type, String title, long time) {
        UserHistory h = new UserHistory();
        h.setDataId(dataId);
        h.setDataType(type);
        h.setTitle(title);
        h.setTime(time);
        return h;
    }
}
