/*
 * Room database named app.db, at version 1, holding the deal list cache, drafts, failed
 * submissions, history and tags. One instance is built per process with the application context.
 * The first three DAO getters are abstract, so Room generates them. The last two return a single
 * object per database, built by hand on first call and cached.
 */
package com.draleren.expressnews.dataengine.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.database.DealDao;
import app.database.SpCategorySeenDao;
import app.database.UgcDraftDao;
import app.database.UgcSubmitFailureDao;
import app.database.UgcSubmitFailureDaoImpl;
import app.database.UserHistoryDao;
import app.db.DealListCache;
import app.db.TagItem;
import app.db.UgcDraft;
import app.db.UgcSubmitFailure;
import app.db.UserHistory;

/**
 * The app's local database. Callers query it on the thread they are on.
 */
@Database(entities = {DealListCache.class, UgcDraft.class, UgcSubmitFailure.class, UserHistory.class, TagItem.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile makes the double-checked locking publish the built database safely.
    private static volatile AppDatabase instance;

    private UgcSubmitFailureDao ugcSubmitFailureDao;

    private SpCategorySeenDao spCategorySeenDao;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Using the application context keeps the database from holding on to the
                    // caller's activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    // Room supplies the implementation of each abstract DAO getter.
    public abstract DealDao dealDao();

    public abstract UgcDraftDao ugcDraftDao();

    public abstract UserHistoryDao userHistoryDao();

    // Synchronized on the database, so concurrent first calls still share one instance.
    public synchronized UgcSubmitFailureDao ugcSubmitFailureDao() {
        if (ugcSubmitFailureDao == null) {
            ugcSubmitFailureDao = new UgcSubmitFailureDaoImpl(this);
        }
        return ugcSubmitFailureDao;
    }

    public synchronized SpCategorySeenDao spCategorySeenDao() {
        if (spCategorySeenDao == null) {
            spCategorySeenDao = new SpCategorySeenDao(this);
        }
        return spCategorySeenDao;
    }
}
