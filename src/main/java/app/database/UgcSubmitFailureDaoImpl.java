/*
 * Implements UgcSubmitFailureDao directly on Room's runtime classes for the ugc_submit_failure
 * table. The constructor builds two statements against the given RoomDatabase: an insert adapter
 * and a shared delete statement. insert and deleteById each run in their own transaction, and
 * deleteById borrows the shared delete statement and returns it afterwards. getAll maps every row
 * back to a UgcSubmitFailure, keeping the nullable columns as null.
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

import app.db.UgcSubmitFailure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UgcSubmitFailureDaoImpl implements UgcSubmitFailureDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UgcSubmitFailure> __insertionAdapterOfUgcSubmitFailure;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public UgcSubmitFailureDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUgcSubmitFailure = new EntityInsertionAdapter<UgcSubmitFailure>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns a new rowid; a nonzero id
        // replaces the row that has that id.
        return "INSERT OR REPLACE INTO `ugc_submit_failure` (`id`,`resType`,`state`,`code`,`version`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UgcSubmitFailure value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getResType());
        stmt.bindLong(3, value.getState());
        // code is a nullable Integer and version a nullable String, so each needs bindNull;
        // resType, state and time are primitives and are bound directly.
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCode());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVersion());
        }
        stmt.bindLong(6, value.getTime());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from ugc_submit_failure where id = ?";
      }
    };
  }

  @Override
  public long insert(UgcSubmitFailure record) {
    // Fails fast if called on a thread that holds a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfUgcSubmitFailure.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long failureId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins and must be
    // released in the finally block, or later calls could not reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, failureId);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded; deleting an id that does not exist changes 0 rows and
      // does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<UgcSubmitFailure> getAll() {
    // With no ORDER BY, rows come back in whatever order SQLite returns.
    final String _sql = "select * from ugc_submit_failure";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "resType");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<UgcSubmitFailure> _result = new ArrayList<UgcSubmitFailure>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UgcSubmitFailure _item;
        _item = new UgcSubmitFailure();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpResType;
        _tmpResType = _cursor.getInt(_cursorIndexOfResType);
        _item.setResType(_tmpResType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        // Checking isNull first keeps a NULL code as null, because getInt alone would return 0 and
        // make it look like a real code.
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _item.setVersion(_tmpVersion);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query object even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because all columns map to int, Integer, long or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
