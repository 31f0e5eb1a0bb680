/*
 * Declares the Room queries for the ugc_draft table, which Room implements. Drafts are found by
 * author and a state code, by a uuid stored in data_id, or by an extra id and its type. Inserts
 * replace rows on conflict, and the state columns are changed by bulk updates that move matching
 * rows from one value to another.
 */
package app.database;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.db.UgcDraft;

import java.util.List;

@Dao
public interface UgcDraftDao {
  /**
   * On a key conflict, REPLACE deletes the existing row and inserts this one, then returns the new
   * rowid.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insert(UgcDraft draft);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(List<UgcDraft> list);

  /**
   * Rows are matched by primary key; the int returned is how many rows changed, so 0 means no row
   * had that key.
   */
  @Update(onConflict = OnConflictStrategy.REPLACE)
  int update(UgcDraft draft);

  @Update(onConflict = OnConflictStrategy.REPLACE)
  int updateAll(List<UgcDraft> list);

  /**
   * Filters on data_id alone, with no author check, unlike findByUuid.
   */
  @Query("update ugc_draft set state = :newState where data_id = :uuid")
  void updateStateByUuid(String uuid, int newState);

  @Query("update ugc_draft set state = :newState where id = :draftId")
  void updateStateById(long draftId, int newState);

  /**
   * Moves only rows whose current state equals oldState; for example, oldState 1 and newState 0
   * resets that author's state-1 drafts and leaves the rest alone.
   */
  @Query("update ugc_draft set state = :newState where state = :oldState and author_id = :authorId")
  void updateStateByAuthor(@NonNull String authorId, int oldState, int newState);

  @Query("update ugc_draft set state = :newState where state = :oldState and author_id = :authorId and data_type = :type")
  void updateStateByOldState(@NonNull String authorId, @NonNull String type, int oldState, int newState);

  @Query("update ugc_draft set sub_state = :newSubState where author_id = :authorId and sub_state = :oldSubState")
  void updateSubState(@NonNull String authorId, int oldSubState, int newSubState);

  /**
   * Only drafts in state 0 or 2 qualify; the one with the newest update_time wins, and null comes
   * back when none match.
   */
  @Query("select * from ugc_draft where author_id = :authorId and extra_id = :extraId and (state == 0 or state == 2) and extra_id_type = :extraIdType ORDER BY update_time DESC limit 1")
  UgcDraft findLatestByExtra(@NonNull String authorId, @NonNull String extraId, int extraIdType);

  @Query("select * from ugc_draft where author_id = :authorId and extra_id = :publicTestId and extra_id_type = :extraIdType and data_type = :type and (state == 0 or state == 2) ORDER BY update_time DESC limit 1")
  UgcDraft findLatestByPublicTest(@NonNull String authorId, @NonNull String publicTestId, int extraIdType, @NonNull String type);

  /**
   * Each vararg value becomes one IN placeholder; results come newest update_time first.
   */
  @Query("select * from ugc_draft where author_id = :authorId and state in (:state) ORDER BY update_time DESC")
  List<UgcDraft> findByStates(@NonNull String authorId, int... state);

  @Query("select count(id) from ugc_draft where author_id = :authorId and state in (:state)")
  int countByStates(@NonNull String authorId, int... state);
  @Query("select * from ugc_draft where author_id = :authorId and sub_state = :sub_state ORDER BY update_time DESC limit 1")
  UgcDraft findLatestBySubState(@NonNull String authorId, int sub_state);

  @Query("select * from ugc_draft where author_id = :authorId and state = :state ORDER BY update_time DESC limit 1")
  UgcDraft findLatestByState(@NonNull String authorId, int state);

  /**
   * The uuid lookup is also scoped to the author, so the same data_id under another author is not
   * returned.
   */
  @Query("select * from ugc_draft where author_id = :authorId and data_id = :uuid limit 1")
  UgcDraft findByUuid(@NonNull String authorId, @NonNull String uuid);

  @Query("select * from ugc_draft where author_id = :authorId and data_id in (:uuid)")
  List<UgcDraft> findByUuids(@NonNull String authorId, @NonNull String... uuid);

  @Query("delete from ugc_draft where id = :draftId")
  void deleteById(long draftId);

  @Query("delete from ugc_draft where data_id = :uuid")
  void deleteByUuid(String uuid);

  /**
   * Deletes across all authors for every listed data_id.
   */
  @Query("delete from ugc_draft where data_id in (:uuids)")
  void deleteByUuids(List<String> uuids);
}
