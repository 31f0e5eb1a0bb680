/*
 * Room entity for the ugc_draft table, one user-made draft per row, keyed by an auto row id and by
 * a unique data_id. Each fillDraftEntity overload copies display fields such as title, image and
 * times from a PribeNex, GuidePost or PostDraft. It writes a generated id back to the source when
 * the source has none, then stores the source as Gson JSON in the data column with data type
 * "post" or "guide". getDataObject reverses that by choosing the class from the data type, and
 * setDataObject keeps type, JSON and cache in step. The state, retry and reedit columns are plain
 * values that only callers change.
 */
package app.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.model.guide.ContentBlock;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.pribenex.PribeNex;

import datetime.DateFormatUtils;

import java.io.Serializable;

@Entity(tableName = "ugc_draft", indices = {@Index(value = "data_id", unique = true)})
public class UgcDraft implements Serializable {

    // Values for the state column; they are stored as ints, so renumbering one changes what
    // existing rows mean.
    public static final int STATE_DRAFT = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_SENDING = 3;
    public static final int STATE_SENT = 4;
    public static final int STATE_UNKNOWN = 5;
    public static final int STATE_EDITING = 6;

    public static final int EXTRA_ID_TYPE_PUBLIC_TEST = 0;
    public static final int EXTRA_ID_TYPE_DEAL = 1;

    // Fixed data ids that none of the shown methods produce; neither parses as an int, so
    // isLocalDraft returns true for a draft carrying one.
    public static final String TEMP_ID_POST = "temp_post";
    public static final String TEMP_ID_GUIDE = "temp_guide";

    // Row key that Room fills on insert when it is 0; it is separate from data_id, which names the
    // draft itself and matches the id inside the stored JSON.
    @PrimaryKey(autoGenerate = true)
    private long id;

    // Unique through the table index, so two drafts with the same data id cannot both be stored,
    // though SQLite still allows several rows with a null data_id. isLocalDraft reads this value.
    @ColumnInfo(name = "data_id")
    private String mDataId;

    @ColumnInfo(name = "title")
    private String mTitle;

    @ColumnInfo(name = "subtitle")
    private String mSubtitle;

    // defaultValue only sets the column default in the schema; a new UgcDraft object still starts
    // with 0 here until setVersion or a fill method sets it, and the same holds for platform.
    @ColumnInfo(defaultValue = "1", name = "version")
    private int mVersion;

    @ColumnInfo(defaultValue = "1", name = "platform")
    private int mPlatform;

    /**
     * 公测或特卖的id
     * 类型取决于extra_id_type
     */
    @ColumnInfo(name = "extra_id")
    private String mExtraId;

    // Tells which of the EXTRA_ID_TYPE_* values mExtraId is; no fill method sets it.
    @ColumnInfo(defaultValue = "0", name = "extra_id_type")
    private int mExtraIdType;

    @ColumnInfo(name = "image")
    private String mImage;

    @ColumnInfo(name = "author_id")
    private String mAuthorId;

    /**
     * MoonShow或者PostDraft的JSON
     * 看{@link #mDataType}
     */
    @ColumnInfo(name = "data")
    private String mData;

    // 不存入数据库, 由mData解析
    @Ignore
    private Object mDataObject;

    /**
     * post, guide
     */
    @ColumnInfo(name = "data_type")
    private String mDataType;

    // Holds one of the STATE_* values.
    @ColumnInfo(name = "state")
    private int mState;

    @ColumnInfo(defaultValue = "0", name = "sub_state")
    private int mSubState;

    @ColumnInfo(name = "is_reedit")
    private boolean mIsReedit;

    @ColumnInfo(name = "retry_times")
    private int mRetryTimes;

    @ColumnInfo(name = "create_time")
    private long mCreateTime;

    @ColumnInfo(name = "update_time")
    private long mUpdateTime;

    // Fills the draft from a PribeNex. The title falls back to the description when empty. The
    // image stays unchanged unless the first image has a URL.
    public static UgcDraft fillDraftEntity(@NonNull UgcDraft draft, @NonNull PribeNex pribeNex) {
        String title = pribeNex.getTitle();
        draft.setTitle(TextUtils.isEmpty(title) ? pribeNex.getDescription() : title);
        if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0
                && !TextUtils.isEmpty(pribeNex.getImages().get(0).getUrl())) {
            draft.setImage(pribeNex.getImages().get(0).getUrl());
        }
        // Create and update time both come from the published time, so a draft filled from a
        // PribeNex always has them equal.
        draft.setCreateTime(DateFormatUtils.toTimestamp(pribeNex.getPublishedTime()));
        draft.setUpdateTime(DateFormatUtils.toTimestamp(pribeNex.getPublishedTime()));
        draft.setExtraId(pribeNex.getPublicTestId());
        // A missing draft id is generated and written back to the PribeNex before serializing.
        // That way the stored JSON carries the same id as data_id.
        String draftId = pribeNex.getDraftId();
        if (TextUtils.isEmpty(draftId)) {
            draftId = generateDraftId(true);
            pribeNex.setDraftId(draftId);
        }
        draft.setDataId(draftId);
        draft.setData(new Gson().toJson(pribeNex));
        draft.setDataType("post");
        // The author is whoever is signed in when the draft is filled, not anyone taken from the
        // PribeNex.
        draft.setAuthorId(UserSession.getUserId());
        return draft;
    }

    // Fills the draft from a GuidePost. Unlike the PribeNex path, the image is cleared when there
    // is neither a single image nor a non-empty list.
    public static UgcDraft fillDraftEntity(@NonNull UgcDraft draft, @NonNull GuidePost post) {
        String title = post.getTitle();
        draft.setTitle(TextUtils.isEmpty(title) ? post.getDescription() : title);
        String imageUrl = null;
        // A non-null single image wins even without a URL: with image set but its URL null, the
        // result is null and the list is not consulted.
        if (post.image != null) {
            imageUrl = post.image.getUrl();
        } else if (post.getImages() != null && !post.getImages().isEmpty()) {
            imageUrl = post.getImages().get(0).getUrl();
        }
        draft.setImage(imageUrl);
        draft.setCreateTime(DateFormatUtils.toTimestamp(post.getCreateTime()));
        draft.setUpdateTime(DateFormatUtils.toTimestamp(post.getModifyTime()));
        draft.setExtraId(post.getPublicTestId());
        String draftId = post.getId();
        if (TextUtils.isEmpty(draftId)) {
            draftId = generateDraftId(false);
            post.setDraftId(draftId);
        }
        draft.setDataId(draftId);
        draft.setData(new Gson().toJson(post));
        draft.setDataType("guide");
        draft.setAuthorId(UserSession.getUserId());
        // Only this overload sets version, always to 2, and it copies platform straight from the
        // post.
        draft.setVersion(2);
        draft.setPlatform(post.platform);
        return draft;
    }

    // Prefix, user id and current millis are concatenated with no separator; user "42" at millis
    // 1000 gives "post421000". The prefix makes the id non-numeric, which isLocalDraft reads as
    // local, and two calls in the same millisecond for one user return the same id.
    public static String generateDraftId(boolean isPost) {
        return (isPost ? "post" : "guide") + UserSession.getUserId() + System.currentTimeMillis();
    }

    // Fills the draft from a PostDraft, tagging it "guide" and using a "guide"-prefixed id when
    // one is missing. Unlike the other two overloads it leaves author id and version untouched.
    public static UgcDraft fillDraftEntity(UgcDraft draft, PostDraft postDraft) {
        draft.setTitle(postDraft.title);
        // Below version 2 the subtitle is the content of the first text, title or blockquote
        // block, and both times are the published time; otherwise description, create time and
        // modify time are used directly.
        if (postDraft.getVersion() < 2) {
            if (postDraft.getItems() != null && postDraft.getItems().size() > 0) {
                for (int i = 0; i < postDraft.getItems().size(); i++) {
                    String type = postDraft.getItems().get(i).type;
                    if ("text".equals(type) || "title".equals(type) || "blockquote".equals(type)) {
                        draft.setSubtitle(postDraft.getItems().get(i).content);
                        break;
                    }
                }
            }
            draft.setCreateTime(postDraft.getPublishedTime());
            draft.setUpdateTime(postDraft.getPublishedTime());
        } else {
            draft.setSubtitle(postDraft.getDescription());
            draft.setCreateTime(postDraft.getCreateTime());
            draft.setUpdateTime(postDraft.getModifyTime());
        }

        // Cover URL first; otherwise the first block holding either a url or an sdcardUrl,
        // preferring url within that block. For blocks [{sdcardUrl "a"}, {url "b"}] the result is
        // "a", since the loop stops at the first block with either. With nothing found, the image
        // is set to null.
        String imgUrl = null;
        if (!TextUtils.isEmpty(postDraft.coverImageUrl)) {
            imgUrl = postDraft.coverImageUrl;
        } else if (postDraft.getItems() != null && postDraft.getItems().size() > 0) {
            for (ContentBlock item : postDraft.getItems()) {
                if (!TextUtils.isEmpty(item.url)) {
                    imgUrl = item.url;
                    break;
                } else if (!TextUtils.isEmpty(item.sdcardUrl)) {
                    imgUrl = item.sdcardUrl;
                    break;
                }
            }
        }
        draft.setImage(imgUrl);
        draft.setExtraId(postDraft.getPublicTestId());
        String draftId = postDraft.getDraftId();
        if (TextUtils.isEmpty(draftId)) {
            draftId = generateDraftId(false);
            postDraft.setDraftId(draftId);
        }
        draft.setDataId(draftId);
        draft.setData(new Gson().toJson(postDraft));
        draft.setDataType("guide");
        // A null platform falls back to 1, the same as the column default.
        draft.setPlatform(postDraft.getPlatform() != null ? postDraft.getPlatform() : 1);
        return draft;
    }

    // Excluded from fastjson output so serializing a draft does not add a derived localDraft
    // property.
    @JSONField(serialize = false)
    public boolean isLocalDraft() {
        // A data id that parses as an int, such as "123", is treated as non-local. A null id, a
        // prefixed id like "post421000" and digit strings beyond int range, such as "3000000000",
        // all throw NumberFormatException and count as local.
        try {
            Integer.parseInt(mDataId);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public String getAuthorId() {
        return mAuthorId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getData() {
        return mData;
    }

    public String getDataId() {
        return mDataId;
    }

    // Parsed once and cached. "post" maps to PribeNex, and any other type, null included, maps to
    // PostDraft. A parse failure returns null and is retried on the next call. Calling setData
    // alone does not refresh the cached object.
    public Object getDataObject() {
        if (mDataObject == null) {
            try {
                mDataObject = new Gson().fromJson(mData, "post".equals(mDataType) ? PribeNex.class : PostDraft.class);
            } catch (Exception ignore) {

            }
        }
        return mDataObject;
    }

    public String getDataType() {
        return mDataType;
    }

    public String getExtraId() {
        return mExtraId;
    }

    public int getExtraIdType() {
        return mExtraIdType;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return mImage;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public int getState() {
        return mState;
    }

    public int getSubState() {
        return mSubState;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public int getVersion() {
        return mVersion;
    }

    public boolean isIsReedit() {
        return mIsReedit;
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setDataId(String dataId) {
        mDataId = dataId;
    }

    // Only PostDraft and PribeNex are accepted. Anything else is ignored and leaves type, data and
    // cache untouched. For accepted objects, type, JSON and cache are set together so they agree.
    public void setDataObject(Object dataObject) {
        if (dataObject instanceof PostDraft) {
            setDataType("guide");
        } else if (dataObject instanceof PribeNex) {
            setDataType("post");
        } else {
            return;
        }
        setData(new Gson().toJson(dataObject));
        mDataObject = dataObject;
    }

    public void setDataType(String dataType) {
        mDataType = dataType;
    }

    public void setExtraId(String extraId) {
        mExtraId = extraId;
    }

    public void setExtraIdType(int extraIdType) {
        mExtraIdType = extraIdType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setIsReedit(boolean isReedit) {
        mIsReedit = isReedit;
    }

    public void setPlatform(int platform) {
        mPlatform = platform;
    }

    public void setRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setSubState(int subState) {
        mSubState = subState;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public void setVersion(int version) {
        mVersion = version;
    }
}
