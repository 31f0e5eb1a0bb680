/*
 * Keeps a local history of viewed items in the app database and reads it back as feed entries.
 * Each save method turns one model type into a UserHistory row with a type tag, display fields,
 * the current time and a Gson JSON copy of the whole object, then inserts it through the DAO on
 * the caller's thread. The enqueue methods hand the same saves to one background thread, so queued
 * rows are written one at a time in submission order. queryPage picks one of eight DAO queries
 * from the type list, keyword and page number, and maps the rows to FeedEntry objects.
 */
package app.user.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.user.model.FeedEntry;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.pribenex.PribeNex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.database.UserHistoryDao;
import app.db.UserHistory;
import app.deal.model.SingleProductDetail;
import disclosure.DisclosureItem;

public class LocalRecordManager {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * built instance, not one whose fields are still being set.
     */
    private static volatile LocalRecordManager instance;
    /**
     * One worker thread, so saves queued through the enqueue methods never run at the same time
     * and keep their submission order.
     */
    private final ScheduledExecutorService executor;
    private UserHistoryDao recordDao;

    /**
     * getInstance passes the application context here, so the singleton never keeps an Activity
     * alive.
     */
    private LocalRecordManager(Context context) {
        AppDatabase database = AppDatabase.getInstance(context);
        recordDao = database.userHistoryDao();
        executor = Executors.newSingleThreadScheduledExecutor();
    }
    /**
     * These private wrappers only forward to the public save methods; the enqueue lambdas call
     * them on the executor thread.
     */
    private void doSaveSp(SingleProductDetail sp) {
        saveSp(sp);
    }
    private void doSavePost(PribeNex post) {
        savePost(post);
    }

    private void doSaveGuide(GuidePost guide) {
        saveGuide(guide);
    }
    private void doSaveDisclosure(DisclosureItem disclosureItem) {
        saveDisclosure(disclosureItem);
    }
    private void doSaveLocalBusiness(CyroTor cyroTor) {
        saveLocalBusiness(cyroTor);
    }
    private void doSaveLorbeMex(ProductDetail productDetail) {
        saveLorbeMex(productDetail);
    }
    /**
     * Double-checked locking: only the first call creates the instance, and later calls return it
     * whatever context they pass.
     */
    public static LocalRecordManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (LocalRecordManager.class) {
                if (instance == null) {
                    instance = new LocalRecordManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void doSaveDeal(StoreDeal storeDeal) {
        saveDeal(storeDeal);
    }

    /**
     * The string is matched against the row type through deleteByType. A null or empty string
     * clears the whole history.
     */
    public void deleteByKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            recordDao.deleteByType(keyword);
        } else {
            recordDao.deleteAll();
        }
    }

    /**
     * Counts rows of that type, or every row when the string is null or empty.
     */
    public long countByKeyword(String keyword) {
        return !TextUtils.isEmpty(keyword) ? recordDao.countByType(keyword) : recordDao.getCount();
    }

    /**
     * A page of 1 or more gives a LIMIT/OFFSET page of pagesize rows. A page of 0 or less returns
     * every matching row unpaged.
     */
    public ArrayList<FeedEntry> queryPage(int page, int pagesize, String keyword, List<String> types) {
        int offset = 0;
        if (page > 0) {
            // Pages start at 1, so page 3 with pagesize 20 skips 40 rows.
            offset = (page - 1) * pagesize;
        }
        List<UserHistory> histories;
        if (!TextUtils.isEmpty(keyword)) {
            // Wrapped in % wildcards, so "tv" becomes "%tv%" and matches text that contains it
            // anywhere.
            keyword = "%" + keyword + "%";
        }
        // An empty type list counts as no filter. The checks go in order: types with keyword,
        // types only, keyword only, then no filter.
        if (types != null && types.size() > 0 && !TextUtils.isEmpty(keyword)) {
            // search by types and keyword
            if (page > 0) {
                histories = recordDao.searchByTypesPage(keyword, types, pagesize, offset);
            } else {
                histories = recordDao.searchByTypes(keyword, types);
            }
        } else if (types != null && types.size() > 0) {
            // search by types
            if (page > 0) {
                histories = recordDao.findByTypesPage(types, pagesize, offset);
            } else {
                histories = recordDao.findByTypes(types);
            }
        } else if (!TextUtils.isEmpty(keyword)) {
            // search by keyword
            if (page > 0) {
                histories = recordDao.searchByKeywordPage(keyword, pagesize, offset);
            } else {
                histories = recordDao.searchByKeyword(keyword);
            }
        } else {
            if (page > 0) {
                histories = recordDao.findPage(pagesize, offset);
            } else {
                histories = recordDao.getAll();
            }
        }
        // Never returns null. A null or empty DAO result gives an empty list.
        ArrayList<FeedEntry> result = new ArrayList<>();
        if (histories != null && !histories.isEmpty()) {
            for (UserHistory item : histories) {
                FeedEntry entry = FeedEntry.parse(item);
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Each save sets a fixed type tag that queryPage and the delete and count methods match on,
     * stamps the current time, and stores the full object as JSON. The result is whatever the DAO
     * insert returns.
     */
    public long saveDeal(@NonNull StoreDeal storeDeal) {
        UserHistory item = new UserHistory();
        item.setDataType("deal");
        item.setDataId(storeDeal.dealId);
        item.setTitle(storeDeal.title);
        item.setSubtitle(storeDeal.titleEx);
        item.setTime(System.currentTimeMillis());
        // Author id and name are stored only when an author is present; otherwise those columns
        // keep their defaults.
        if (storeDeal.author != null) {
            item.setAuthorId(storeDeal.author.getId());
            item.setAuthorName(storeDeal.author.getName());
        }
        Gson gson = new Gson();
        item.setData(gson.toJson(storeDeal));
        return recordDao.insert(item);
    }

    public long saveLocalBusiness(@NonNull CyroTor cyroTor) {
        UserHistory item = new UserHistory();
        item.setDataType("localBusiness");
        item.setDataId(cyroTor.getId());
        item.setTitle(cyroTor.getName());
        item.setTitleEn(cyroTor.getNameEn());
        item.setSubtitle(cyroTor.getFullName());
        item.setDescription(cyroTor.getFeatureStr());
        item.setTime(System.currentTimeMillis());
        Gson gson = new Gson();
        item.setData(gson.toJson(cyroTor));
        return recordDao.insert(item);
    }

    public long saveGuide(@NonNull GuidePost guidePost) {
        UserHistory item = new UserHistory();
        item.setDataType("guide");
        item.setDataId(guidePost.getId());
        item.setTitle(guidePost.getTitle());
        item.setDescription(guidePost.getDescription());
        item.setTime(System.currentTimeMillis());
        if (guidePost.getAuthor() != null) {
            item.setAuthorId(guidePost.getAuthor().getId());
            item.setAuthorName(guidePost.getAuthor().getName());
        }
        Gson gson = new Gson();
        item.setData(gson.toJson(guidePost));
        return recordDao.insert(item);
    }

    public long saveLorbeMex(@NonNull ProductDetail productDetail) {
        UserHistory item = new UserHistory();
        item.setDataType("lorbeMex");
        item.setDataId(productDetail.dealId);
        item.setTitle(productDetail.title);
        item.setSubtitle(productDetail.titleEx);
        item.setTime(System.currentTimeMillis());
        Gson gson = new Gson();
        item.setData(gson.toJson(productDetail));
        return recordDao.insert(item);
    }

    public long savePost(@NonNull PribeNex post) {
        UserHistory item = new UserHistory();
        item.setDataType("post");
        item.setDataId(post.getId());
        item.setTitle(post.getTitle());
        item.setDescription(post.getDescription());
        item.setTime(System.currentTimeMillis());
        if (post.getAuthor() != null) {
            item.setAuthorId(post.getAuthor().getId());
            item.setAuthorName(post.getAuthor().getName());
        }
        Gson gson = new Gson();
        item.setData(gson.toJson(post));
        return recordDao.insert(item);
    }
    public long saveDisclosure(@NonNull DisclosureItem disclosureItem) {
        UserHistory item = new UserHistory();
        item.setDataType("disclosures");
        item.setDataId(disclosureItem.dealId);
        item.setTitle(disclosureItem.title);
        item.setSubtitle(disclosureItem.titleEx);
        item.setTime(System.currentTimeMillis());
        if (disclosureItem.author != null) {
            item.setAuthorId(disclosureItem.author.getId());
            item.setAuthorName(disclosureItem.author.getName());
        }
        // serializeNulls writes null fields as explicit JSON nulls for disclosures. The other save
        // methods use a default Gson, which leaves null fields out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        item.setData(gson.toJson(disclosureItem));
        return recordDao.insert(item);
    }

    public long saveSp(@NonNull SingleProductDetail sp) {
        UserHistory item = new UserHistory();
        item.setDataType("sp");
        item.setDataId(sp.spId);
        // The Chinese title goes into the title column. Only when it is empty is the English title
        // stored, and then in titleEn, leaving title unset.
        if (!TextUtils.isEmpty(sp.titleCn)) {
            item.setTitle(sp.titleCn);
        } else if (!TextUtils.isEmpty(sp.titleEn)) {
            item.setTitleEn(sp.titleEn);
        }
        item.setTime(System.currentTimeMillis());
        Gson gson = new Gson();
        item.setData(gson.toJson(sp));
        return recordDao.insert(item);
    }

    /**
     * Returns at once and drops the insert result. The save runs later on the single executor
     * thread.
     */
    public void enqueueDeal(@NonNull StoreDeal storeDeal) {
        executor.execute(() -> doSaveDeal(storeDeal));
    }

    public void enqueueLocalBusiness(@NonNull CyroTor cyroTor) {
        executor.execute(() -> doSaveLocalBusiness(cyroTor));
    }

    public void enqueueGuide(@NonNull GuidePost guidePost) {
        executor.execute(() -> doSaveGuide(guidePost));
    }

    public void enqueueLorbeMex(@NonNull ProductDetail productDetail) {
        executor.execute(() -> doSaveLorbeMex(productDetail));
    }

    public void enqueuePost(@NonNull PribeNex post) {
        executor.execute(() -> doSavePost(post));
    }

    public void enqueueDisclosure(@NonNull DisclosureItem disclosureItem) {
        executor.execute(() -> doSaveDisclosure(disclosureItem));
    }

    public void enqueueSp(@NonNull SingleProductDetail sp) {
        executor.execute(() -> doSaveSp(sp));
    }
}
