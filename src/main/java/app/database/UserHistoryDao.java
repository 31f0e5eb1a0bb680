/*
 * Declares the Room queries for the user_history table, always returning rows newest time first.
 * The queries list, page, count, filter by data_type, keyword-search and delete history entries.
 */
package app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.db.UserHistory;

import java.util.List;

@Dao
public interface UserHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UserHistory userHistory);

    @Query("select * from user_history order by time desc")
    List<UserHistory> getAll();

    /**
     * limit is the page size and offset the number of rows skipped; for example, page 3 with 20
     * per page is limit 20, offset 40.
     */
    @Query("select * from user_history order by time desc limit :limit offset :offset")
    List<UserHistory> findPage(int limit, int offset);

    @Query("select count(id) from user_history")
    int getCount();

    /**
     * Each string in types becomes one IN placeholder.
     */
    @Query("select * from user_history where data_type in (:types) order by time desc")
    List<UserHistory> findByTypes(List<String> types);

    @Query("select * from user_history where data_type in (:types) order by time desc limit :limit offset :offset")
    List<UserHistory> findByTypesPage(List<String> types, int limit, int offset);

    @Query("select count() from user_history where data_type = :type")
    int countByType(String type);

    /**
     * keyword is used as the LIKE pattern as given, so the caller must add wildcards, for example
     * "%cat%", for a substring match across the four text columns.
     */
    @Query("select * from user_history where data_type in (:types) and (title like :keyword " +
            " or title_en like :keyword or subtitle like :keyword or description like :keyword) order by time desc")
    List<UserHistory> searchByTypes(String keyword, List<String> types);

    @Query("select * from user_history where data_type in (:types) and (title like :keyword or " +
            "title_en like :keyword or subtitle like :keyword or description like :keyword) order by time desc limit :limit offset :offset")
    List<UserHistory> searchByTypesPage(String keyword, List<String> types, int limit, int offset);

    @Query("select * from user_history where title like :keyword or " +
            "title_en like :keyword or subtitle like :keyword or description like :keyword order by time desc")
    List<UserHistory> searchByKeyword(String keyword);

    @Query("select * from user_history where title like :keyword or " +
            "title_en like :keyword or subtitle like :keyword or description like :keyword order by time desc limit :limit offset :offset")
    List<UserHistory> searchByKeywordPage(String keyword, int limit, int offset);

    /**
     * Removes every row regardless of type.
     */
    @Query("delete from user_history")
    void deleteAll();

    @Query("delete from user_history where data_type = :type")
    void deleteByType(String type);
}
