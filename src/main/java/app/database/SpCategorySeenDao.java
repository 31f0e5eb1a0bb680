/*
 * Stores and reads rows of the sp_category_seen table as TagItem objects using Room's runtime
 * helpers directly. The constructor builds the insert adapter once against the given RoomDatabase,
 * and every later call goes through that database. insert writes one item inside its own
 * transaction and returns its row id. getAll reads every row with the highest id first and copies
 * each column back onto a new TagItem. Both methods first assert that no suspending transaction is
 * active on the calling thread.
 */
package app.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.TagItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SpCategorySeenDao implements SpCategorySeenDataSource {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TagItem> __insertionAdapterOfTagItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySpCategoryId;

  public SpCategorySeenDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagItem = new EntityInsertionAdapter<TagItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; a nonzero id
        // combined with OR REPLACE overwrites the row that already has that id.
        return "INSERT OR REPLACE INTO `sp_category_seen` (`id`,`sp_category_id`,`sp_category_name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagItem value) {
        stmt.bindLong(1, value.getId());
        // Nullable strings go through bindNull; parameter indexes 1 to 3 follow the placeholder
        // order of the query above.
        if (value.getSpCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpCategoryId());
        }
        if (value.getSpCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSpCategoryName());
        }
      }
    };
    this.__preparedStmtOfDeleteBySpCategoryId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from sp_category_seen where sp_category_id = ?";
      }
    };
  }

  @Override
  public long insert(TagItem seen) {
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally block rolls the insert back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTagItem.insertAndReturnId(seen);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TagItem> getAll() {
    // Sorts by id, not by insertion time, so a replaced row keeps its old position.
    final String _sql = "select * from sp_category_seen ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop and throw if a column is missing
      // from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSpCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "sp_category_id");
      final int _cursorIndexOfSpCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "sp_category_name");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<TagItem> _result = new ArrayList<TagItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TagItem _item;
        _item = new TagItem();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSpCategoryId;
        if (_cursor.isNull(_cursorIndexOfSpCategoryId)) {
          _tmpSpCategoryId = null;
        } else {
          _tmpSpCategoryId = _cursor.getString(_cursorIndexOfSpCategoryId);
        }
        _item.setSpCategoryId(_tmpSpCategoryId);
        final String _tmpSpCategoryName;
        if (_cursor.isNull(_cursorIndexOfSpCategoryName)) {
          _tmpSpCategoryName = null;
        } else {
          _tmpSpCategoryName = _cursor.getString(_cursorIndexOfSpCategoryName);
        }
        _item.setSpCategoryName(_tmpSpCategoryName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled query object goes
      // back to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps straight to a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
