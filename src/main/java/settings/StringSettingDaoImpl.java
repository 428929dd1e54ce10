/*
 * Implements the DAO directly with Room's runtime helpers. Reads run a one-column query through a
 * pooled RoomSQLiteQuery, and writes go through an EntityInsertionAdapter inside a transaction.
 * Both first assert that no suspending transaction is open on the thread.
 */
package settings;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/** Room-generated-style DAO for the StringSetting table. */
public final class StringSettingDaoImpl implements StringSettingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StringSetting> __insertionAdapterOfStringSetting;

  public StringSettingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStringSetting = new EntityInsertionAdapter<StringSetting>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes put an upsert on id: writing key 5 twice leaves one row holding the
        // second value.
        return "INSERT OR REPLACE INTO `StringSetting` (`id`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StringSetting value) {
        stmt.bindLong(1, value.getId());
        // A null value is stored as SQL NULL, which getValue then reads as null, the same as a
        // missing key.
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
  }

  @Override
  public String getValue(long id) {
    // Taken from a shared pool and released in the finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT value FROM StringSetting WHERE id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row and a NULL column both give null.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void put(StringSetting setting) {
    __db.assertNotSuspendingTransaction();
    // Commits only if setTransactionSuccessful is reached; an exception from insert means
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStringSetting.insert(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
