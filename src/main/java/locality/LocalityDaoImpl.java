/*
 * Implements LocalityDao on a Room database with hand-written SQL. The constructor prepares an
 * insertion adapter, an update adapter and two shared delete statements, all tied to one
 * RoomDatabase. insert runs inside a transaction. getAll returns LiveData that the invalidation
 * tracker refreshes when the Locality table changes, while getByCategory queries once and returns
 * a plain list. Both readers map rows to Locality objects column by column and keep SQL NULLs as
 * null strings.
 */
package locality;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalityDaoImpl implements LocalityDao {
    // The one database behind every adapter and query below; it also supplies the transactions and
    // the invalidation tracker.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Locality> __insertionAdapterOfLocality;

    private final EntityDeletionOrUpdateAdapter<Locality> __updateAdapterOfLocality;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByCategoryAndName;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByCategory;

    public LocalityDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocality = new EntityInsertionAdapter<Locality>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so the database can assign the key: a
                // new Locality with the default id 0 gets a fresh id, while an id of 7 is inserted
                // as 7. Under OR ABORT, a constraint conflict fails the statement.
                return "INSERT OR ABORT INTO `Locality` (`id`,`name`,`category`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Locality value) {
                // Placeholders are numbered from 1. Slot 1 is the id, a primitive long that is
                // never null.
                stmt.bindLong(1, value.getId());
                // Null strings are bound with bindNull because bindString does not accept null.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCategory());
                }
            }
        };
        this.__updateAdapterOfLocality = new EntityDeletionOrUpdateAdapter<Locality>(__db) {
            @Override
            public String createQuery() {
                // The id appears twice: placeholder 1 sets the new id and placeholder 4 picks the
                // row. Both get the same getId() value, so the row keeps its id.
                return "UPDATE OR ABORT `Locality` SET `id` = ?,`name` = ?,`category` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Locality value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCategory());
                }
                // Placeholder 4 is the WHERE id. Binding getId() here makes the update match the
                // row whose id the object already carries.
                stmt.bindLong(4, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByCategoryAndName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches only rows where both the category and the name are equal to the bound
                // values.
                final String _query = "DELETE FROM locality WHERE category = ? AND name = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByCategory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM locality WHERE category = ?";
                return _query;
            }
        };
    }

    @Override
    public long insert(final Locality locality) {
        // Throws if the calling thread is inside a Room suspending transaction, where this
        // blocking call is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the new row. If OR ABORT rejects the row, an exception
            // skips setTransactionSuccessful, so the finally block ends the transaction without
            // committing.
            long _result = __insertionAdapterOfLocality.insertAndReturnId(locality);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both success and failure; a transaction not marked successful ends as a
            // rollback.
            __db.endTransaction();
        }
    }

    @Override
    public LiveData getAll() {
        // Has no placeholders. The statement is kept for the LiveData's whole life and released
        // only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Locality ORDER BY id ASC", 0);
        // Watches the Locality table; false means the query is not wrapped in a transaction. The
        // tracker reruns this Callable when the table is invalidated and publishes the new list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Locality"}, false, new Callable<List>() {
            @Override
            public List call() throws Exception {
                // false asks for no in-memory copy of the cursor, and null means no cancellation
                // signal; a fresh cursor is opened on each run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run, and a missing column
                    // throws instead of reading the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    // Sized to the row count so it does not grow; an empty table gives an empty
                    // list, not null.
                    final List<Locality> _result = new ArrayList<Locality>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Locality _item;
                        _item = new Locality();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        // A SQL NULL name stays a Java null instead of being read as a string.
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        }
                        _item.setCategory(_tmpCategory);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed on each run, even if mapping throws, so reruns do not leave cursors
                    // open.
                    _cursor.close();
                }
            }

            // Releases the shared statement only when the Callable is garbage-collected, because
            // each rerun of the LiveData reuses the same statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List getByCategory(String category) {
        final String _sql = "SELECT * FROM Locality WHERE category = ? ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null category is bound as NULL. Because category = NULL is never true in SQL,
        // getByCategory(null) returns an empty list, even when some rows have a null category.
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        // Runs a blocking read on the calling thread; the check throws if that thread is in a Room
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            // Same column-by-column mapping as getAll, with an empty list when no row matches.
            final List<Locality> _result = new ArrayList<Locality>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Locality _item;
                _item = new Locality();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                _item.setCategory(_tmpCategory);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike in getAll, the statement is released right after its single use, because
            // nothing reruns this query.
            _statement.release();
        }
    }

    // Returns an empty list; no type converters are declared for this DAO.
    public static List getRequiredConverters(){
        return Collections.emptyList();
    }
}
