package app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.db.DealListCache;

@Dao
public interface DealDao {
    /**
     * One row per category: a newer list replaces the cached one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DealListCache cache);

    @Query("select data from deal_list_cache where deal_category_id = :categoryId")
    String getData(String categoryId);
}
