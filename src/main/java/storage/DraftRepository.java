package storage;

import android.content.Context;
import android.text.TextUtils;

import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.AppExecutors;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexLink;

import java.util.List;

import app.database.UgcDraftDao;
import app.db.UgcDraft;
import app.deal.model.SingleProductDetail;

/**
 * The signed-in user's drafts in the local database (ugc_draft): the drafts list, the Me tab's
 * count, the editors' public-test and deal drafts, and the copy an editor saves when it crashes
 * (state 6).
 */
public class DraftRepository {

    private static UgcDraftDao dao(Context context) {
        return AppDatabase.getInstance(context).ugcDraftDao();
    }

    /** An editor opens: the database is opened off the main thread, before its first save. */
    public static void init(Context context, String type) {
        Context appContext = context.getApplicationContext();
        AppExecutors.execute(() -> AppDatabase.getInstance(appContext).getOpenHelper().getWritableDatabase());
    }

    /** The copies that an editor of this type saved when it crashed; all types when type is empty. */
    public static List<UgcDraft> getDrafts(Context context, String type) {
        List<UgcDraft> drafts = dao(context).findByStates(UserSession.getUserId(), UgcDraft.STATE_EDITING);
        if (!TextUtils.isEmpty(type)) {
            drafts.removeIf(draft -> !type.equals(draft.getDataType()));
        }
        return drafts;
    }

    /** The local drafts (saved, failed and crash copies), newest first; true when there are any. */
    public static boolean readDrafts(Context context, List<UgcDraft> out) {
        out.addAll(dao(context).findByStates(UserSession.getUserId(),
                UgcDraft.STATE_DRAFT, UgcDraft.STATE_FAILED, UgcDraft.STATE_EDITING));
        return !out.isEmpty();
    }

    public static void loadDrafts(Context context, List<UgcDraft> out) {
        readDrafts(context, out);
    }

    /** Drafts written under authorId ("" while signed out) are handed to the signed-in user. */
    public static void saveDrafts(Context context, String authorId) {
        String userId = UserSession.getUserId();
        if (TextUtils.isEmpty(userId) || userId.equals(authorId)) {
            return;
        }
        UgcDraftDao dao = dao(context);
        List<UgcDraft> drafts = dao.findByStates(authorId == null ? "" : authorId,
                UgcDraft.STATE_DRAFT, UgcDraft.STATE_FAILED, UgcDraft.STATE_EDITING);
        if (drafts.isEmpty()) {
            return;
        }
        for (UgcDraft draft : drafts) {
            draft.setAuthorId(userId);
        }
        dao.updateAll(drafts);
    }

    /** The newest saved or failed draft of this type started for a public test. */
    public static UgcDraft findDraft(String publicTestId, String type, Context context) {
        return dao(context).findLatestByPublicTest(UserSession.getUserId(), publicTestId,
                UgcDraft.EXTRA_ID_TYPE_PUBLIC_TEST, type);
    }

    public static UgcDraft find(String publicTestId, String type, Context context) {
        return findDraft(publicTestId, type, context);
    }

    /** The newest saved or failed draft of this type started from the given deal (extraIdType 1). */
    public static UgcDraft getDraftByDeal(Context context, String dealId, int extraIdType, String type) {
        if (TextUtils.isEmpty(dealId)) {
            return null;
        }
        UgcDraft draft = dao(context).findLatestByExtra(UserSession.getUserId(), dealId, extraIdType);
        return draft != null && TextUtils.equals(type, draft.getDataType()) ? draft : null;
    }

    /**
     * A product collected while re-editing a post or guide: the stored draft of that content
     * shows it under its new name, and with its new price when updatePrice is set.
     */
    public static void syncCollectedProduct(Context context, boolean isPost, boolean updatePrice, String contentId, SingleProductDetail detail) {
        if (TextUtils.isEmpty(contentId) || detail == null) {
            return;
        }
        UgcDraftDao dao = dao(context);
        UgcDraft draft = dao.findByUuid(UserSession.getUserId(), contentId);
        if (draft == null) {
            return;
        }
        Object data = draft.getDataObject();
        List<PribeNexLink> links = null;
        if (isPost && data instanceof PribeNex) {
            links = ((PribeNex) data).getLinks();
        } else if (!isPost && data instanceof PostDraft) {
            links = ((PostDraft) data).getLinks();
        }
        if (links == null) {
            return;
        }
        boolean changed = false;
        for (PribeNexLink link : links) {
            if ("sp".equals(link.getType()) && TextUtils.equals(link.getLinkId(), detail.spId)) {
                if (!TextUtils.isEmpty(detail.getDisplayTitle())) {
                    link.setName(detail.getDisplayTitle());
                }
                if (updatePrice) {
                    link.setSourceData(detail);
                }
                changed = true;
            }
        }
        if (changed) {
            draft.setDataObject(data);
            draft.setUpdateTime(System.currentTimeMillis());
            dao.update(draft);
        }
    }
}
