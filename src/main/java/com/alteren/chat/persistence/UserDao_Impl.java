package com.alteren.chat.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alteren.chat.model.User;

import java.util.Collections;
import java.util.List;

public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a unique key is replaced, which is what lets insertOrUpdate serve
        // for both new and existing users.
        return "INSERT OR REPLACE INTO `user_table` (`id`,`idWeb`,`workspaceId`,`name`,`email`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // id, idWeb and workspaceId come from primitive getters, so they are bound as numbers even
        // when 0 and are never NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdWeb());
        stmt.bindLong(3, value.getWorkspaceId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
      }
    };
  }

  @Override
  public void insertOrUpdate(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is never reached and endTransaction rolls
      // the write back.
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User getUserData() {
    // Only the first row, the lowest id, is read; the app treats this table as holding a single
    // current user.
    final String _sql = "SELECT * FROM user_table ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "idWeb");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final User _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        // The three ids are read without a null check, matching the primitive long fields of User.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdWeb;
        _tmpIdWeb = _cursor.getLong(_cursorIndexOfIdWeb);
        final long _tmpWorkspaceId;
        _tmpWorkspaceId = _cursor.getLong(_cursorIndexOfWorkspaceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result = new User(_tmpId,_tmpIdWeb,_tmpWorkspaceId,_tmpName,_tmpEmail);
      } else {
        // With no rows the method returns null, so callers must check for null before using the
        // user.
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
