/*
 * Declares the Room queries for submit-failure records: insert with replace on conflict, returning
 * the row id; read every row with no ordering; and delete one row by id.
 */
package app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.db.UgcSubmitFailure;

import java.util.List;

@Dao
public interface UgcSubmitFailureDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UgcSubmitFailure record);

    @Query("select * from ugc_submit_failure")
    List<UgcSubmitFailure> getAll();

    @Query("delete from ugc_submit_failure where id = :failureId")
    void deleteById(long failureId);
}
