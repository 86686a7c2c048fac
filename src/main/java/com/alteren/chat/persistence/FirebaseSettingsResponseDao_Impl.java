/*
 * Saves and reads back one chat-settings record in a SQLite table through Room. The insertion
 * adapter built in the constructor turns an entity into an INSERT OR REPLACE statement, and
 * getFirebaseSettings turns the first row back into an entity. The Boolean flag is stored as 1, 0
 * or NULL. The nested Android settings object is stored as a string column by the shared
 * Converters instance, so writes and reads must use that instance's matching pair of methods.
 */
package com.alteren.chat.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alteren.chat.model.Converters;
import com.alteren.chat.model.FirebaseAndroidSettings;
import com.alteren.chat.model.FirebaseSettingsResponse;

import java.util.Collections;
import java.util.List;

public final class FirebaseSettingsResponseDao_Impl implements FirebaseSettingsResponseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FirebaseSettingsResponse> __insertionAdapterOfFirebaseSettingsResponse;

  /**
   * The same instance serves both directions: fromFirebaseSettings when binding a row,
   * toFirebaseSettings when reading one.
   */
  private final Converters __converters = new Converters();

  public FirebaseSettingsResponseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirebaseSettingsResponse = new EntityInsertionAdapter<FirebaseSettingsResponse>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique key, such as an existing id, is replaced
        // rather than failing, so insert also works as an update.
        return "INSERT OR REPLACE INTO `firebase_settings_table` (`id`,`useChat`,`androidSettings`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirebaseSettingsResponse value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }

        final Integer _tmp;
        // Keeps three states in one integer column: TRUE binds 1, FALSE binds 0, and a null flag
        // binds NULL rather than defaulting to false.
        _tmp = value.getUseChat() == null ? null : (value.getUseChat() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }

        final String _tmp_1;
        // Whatever string the converter returns is stored, and a null result becomes a NULL
        // column.
        _tmp_1 = __converters.fromFirebaseSettings(value.getAndroidSettings());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
  }

  @Override
  public void insert(final FirebaseSettingsResponse firebaseSettings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single statement runs in its own transaction. If the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the write back.
      __insertionAdapterOfFirebaseSettingsResponse.insert(firebaseSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FirebaseSettingsResponse getFirebaseSettings() {
    // No WHERE, but ordered by id, so when several rows exist, the one returned is the row with
    // the lowest id.
    final String _sql = "SELECT * FROM firebase_settings_table ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled statement are both released in the finally block, even when a
    // column lookup below throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is absent from the result, so a schema change shows up
      // here rather than as a silently wrong value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUseChat = CursorUtil.getColumnIndexOrThrow(_cursor, "useChat");
      final int _cursorIndexOfAndroidSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "androidSettings");
      final FirebaseSettingsResponse _result;
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Boolean _tmpUseChat;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUseChat)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUseChat);
        }
        // Any non-zero integer reads as true. For example, 1 gives true, 0 gives false, and NULL
        // gives null, mirroring the binding in the adapter.
        _tmpUseChat = _tmp == null ? null : _tmp != 0;
        final FirebaseAndroidSettings _tmpAndroidSettings;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAndroidSettings)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAndroidSettings);
        }
        _tmpAndroidSettings = __converters.toFirebaseSettings(_tmp_1);
        _result = new FirebaseSettingsResponse(_tmpId,_tmpUseChat,_tmpAndroidSettings);
      } else {
        // An empty table yields null rather than an empty entity, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
