/*
 * Implements TourImageDao on a RoomDatabase. The constructor builds one insert adapter, delete and
 * update adapters that match rows by id, and shared statements; each write method runs its
 * statement in its own transaction. Reads run SELECT * and copy every column into a new TourImage
 * by name, turning SQL NULL in the text columns into null, while the int columns are read with
 * getInt and no null check. observeByTourId only binds its query and hands it to the invalidation
 * tracker, which reruns it whenever the TourImage table changes.
 */
package app.tourimage;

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
public final class TourImageDaoImpl implements TourImageDao {
  // Shared by every read, write and transaction in this class.
  private final RoomDatabase db;

  // Writes a whole TourImage as a new row; only insert uses it.
  private final EntityInsertionAdapter __insertionAdapterOfTourImage;

  // Removes the row whose id equals the object's id; no other field is read.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTourImage;

  // Rewrites every column of the row whose id equals the object's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTourImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Bound with a tour id and reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTourId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoomId;

  // Only builds the adapter and statement objects; no SQL runs while they are created.
  public TourImageDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTourImage = new EntityInsertionAdapter(__db) {
      // Parameter indexes follow the column list of the INSERT: 1 id, 2 tourId, 3 roomId, 4
      // imageId through 9 tourPath, 10 type, 11 height. Each null String is bound with bindNull,
      // so its column gets SQL NULL.
      public void bindTourImage(SupportSQLiteStatement stmt, TourImage value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTourId());
        stmt.bindLong(3, value.getRoomId());
        if (value.getImageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocality());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageUrl());
        }
        if (value.getAudioUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAudioUrl());
        }
        if (value.getTourPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTourPath());
        }
        // type and height are ints, so bindLong widens them without changing the value.
        stmt.bindLong(10, value.getType());
        stmt.bindLong(11, value.getHeight());
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database picks the key, while any other
        // id is stored as given. OR ABORT makes a constraint failure end the statement with an
        // exception, which insert passes on before the transaction is marked successful.
        return "INSERT OR ABORT INTO `TourImage` (`id`,`tourId`,`roomId`,`imageId`,`name`,`locality`,`imageUrl`,`audioUrl`,`tourPath`,`type`,`height`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        // The cast is unchecked; any object other than a TourImage throws ClassCastException.
        bindTourImage(stmt, (TourImage) value);
      }
    };
    this.__deletionAdapterOfTourImage = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Only parameter 1 is bound, from getId.
        return "DELETE FROM `TourImage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        bindTourImage(stmt, (TourImage) value);
      }

      public void bindTourImage(SupportSQLiteStatement stmt, TourImage value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTourImage = new EntityDeletionOrUpdateAdapter(__db) {
      // Indexes 1 to 11 bind the same values as the insert, and index 12 binds the id again for
      // the WHERE clause, so SET rewrites id with its own value. An object with id 7 changes the
      // row with id 7; if no row has that id, nothing changes and the count is 0.
      public void bindTourImage(SupportSQLiteStatement stmt, TourImage value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTourId());
        stmt.bindLong(3, value.getRoomId());
        if (value.getImageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocality());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageUrl());
        }
        if (value.getAudioUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAudioUrl());
        }
        if (value.getTourPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTourPath());
        }
        stmt.bindLong(10, value.getType());
        stmt.bindLong(11, value.getHeight());
        stmt.bindLong(12, value.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TourImage` SET `id` = ?,`tourId` = ?,`roomId` = ?,`imageId` = ?,`name` = ?,`locality` = ?,`imageUrl` = ?,`audioUrl` = ?,`tourPath` = ?,`type` = ?,`height` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        bindTourImage(stmt, (TourImage) value);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Tourimage WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTourId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches table names without regard to case, so Tourimage names the same table as
        // TourImage.
        final String _query = "DELETE FROM Tourimage WHERE tourId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tourimage SET roomId = ? WHERE tourId = ? AND roomId = ?";
        return _query;
      }
    };
  }

  // Runs a one-parameter SELECT and returns the first row, or null when no row has the id.
  @Override
  public TourImage findById(long id) {
    final String _sql = "SELECT * FROM TourImage WHERE id = ?";
    // acquire takes a pooled query with one argument slot; the finally block hands it back with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room's check that this blocking call is not made inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    // The cursor starts before the first row, so moveToFirst or moveToNext must run before any get
    // call.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading, so they do not depend on the
      // table's column order; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tourId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
      final int _cursorIndexOfTourPath = CursorUtil.getColumnIndexOrThrow(_cursor, "tourPath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final TourImage _result;
      // Only the first row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new TourImage();
        final int _tmpId;
        // Unlike the text columns, the int columns get no isNull check.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpTourId;
        _tmpTourId = _cursor.getInt(_cursorIndexOfTourId);
        _result.setTourId(_tmpTourId);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        _result.setRoomId(_tmpRoomId);
        final String _tmpImageId;
        if (_cursor.isNull(_cursorIndexOfImageId)) {
          _tmpImageId = null;
        } else {
          _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
        }
        _result.setImageId(_tmpImageId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpLocality;
        if (_cursor.isNull(_cursorIndexOfLocality)) {
          _tmpLocality = null;
        } else {
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        }
        _result.setLocality(_tmpLocality);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.setImageUrl(_tmpImageUrl);
        final String _tmpAudioUrl;
        if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
          _tmpAudioUrl = null;
        } else {
          _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
        }
        _result.setAudioUrl(_tmpAudioUrl);
        final String _tmpTourPath;
        if (_cursor.isNull(_cursorIndexOfTourPath)) {
          _tmpTourPath = null;
        } else {
          _tmpTourPath = _cursor.getString(_cursorIndexOfTourPath);
        }
        _result.setTourPath(_tmpTourPath);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a LiveData whose value is the tour's images ordered by roomId ascending. The query
  // does not run here; its argument is bound now and stays fixed for the life of the LiveData.
  @Override
  public LiveData observeByTourId(long tourId) {
    final String _sql = "SELECT * from TourImage WHERE tourId = ? ORDER BY roomId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tourId);
    // The table list {"TourImage"} tells the tracker which writes trigger a rerun, and false means
    // the query does not run inside a transaction. Each rerun calls call() with the same bound
    // statement.
    return db.getInvalidationTracker().createLiveData(new String[] {"TourImage"}, false, new Callable<List<TourImage>>() {
      @Override
      public List<TourImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tourId");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
          final int _cursorIndexOfTourPath = CursorUtil.getColumnIndexOrThrow(_cursor, "tourPath");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          // getCount gives the list its starting capacity, and the loop adds one TourImage per
          // row; a tour with no rows yields an empty list.
          final List<TourImage> _result = new ArrayList<TourImage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TourImage _item;
            _item = new TourImage();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpTourId;
            _tmpTourId = _cursor.getInt(_cursorIndexOfTourId);
            _item.setTourId(_tmpTourId);
            final int _tmpRoomId;
            _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
            _item.setRoomId(_tmpRoomId);
            final String _tmpImageId;
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _tmpImageId = null;
            } else {
              _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
            }
            _item.setImageId(_tmpImageId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpLocality;
            if (_cursor.isNull(_cursorIndexOfLocality)) {
              _tmpLocality = null;
            } else {
              _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            }
            _item.setLocality(_tmpLocality);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            _item.setImageUrl(_tmpImageUrl);
            final String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            _item.setAudioUrl(_tmpAudioUrl);
            final String _tmpTourPath;
            if (_cursor.isNull(_cursorIndexOfTourPath)) {
              _tmpTourPath = null;
            } else {
              _tmpTourPath = _cursor.getString(_cursorIndexOfTourPath);
            }
            _item.setTourPath(_tmpTourPath);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement is kept for the next rerun.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this Callable is finalized, because every rerun
      // reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long insert(TourImage tourItem) {
    // In inserts, deletes and updates, assertNotSuspendingTransaction and beginTransaction come
    // before the work and endTransaction comes in finally. setTransactionSuccessful is reached
    // only when the adapter call returns without throwing.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the row id insertAndReturnId yields. TourImageRepository turns an exception here
      // into 0.
      long _result = __insertionAdapterOfTourImage.insertAndReturnId(tourItem);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful was not reached, endTransaction rolls the insert back and the
      // adapter's exception still reaches the caller.
      db.endTransaction();
    }
  }

  // Removes the row that matches tourImage's id, if there is one.
  @Override
  public void delete(TourImage tourImage) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The result of handle is not used, so deleting an object whose id matches no row goes
      // unreported.
      __deletionAdapterOfTourImage.handle(tourImage);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Uses the same query and row mapping as observeByTourId but runs once on the calling thread; it
  // returns an empty list, not null, when the tour has no images.
  @Override
  public List<TourImage> findByTourId(long tourId) {
    final String _sql = "SELECT * FROM TourImage WHERE tourId = ? ORDER BY roomId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tourId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tourId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
      final int _cursorIndexOfTourPath = CursorUtil.getColumnIndexOrThrow(_cursor, "tourPath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final List<TourImage> _result = new ArrayList<TourImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TourImage _item;
        _item = new TourImage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTourId;
        _tmpTourId = _cursor.getInt(_cursorIndexOfTourId);
        _item.setTourId(_tmpTourId);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        _item.setRoomId(_tmpRoomId);
        final String _tmpImageId;
        if (_cursor.isNull(_cursorIndexOfImageId)) {
          _tmpImageId = null;
        } else {
          _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
        }
        _item.setImageId(_tmpImageId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpLocality;
        if (_cursor.isNull(_cursorIndexOfLocality)) {
          _tmpLocality = null;
        } else {
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        }
        _item.setLocality(_tmpLocality);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpAudioUrl;
        if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
          _tmpAudioUrl = null;
        } else {
          _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
        }
        _item.setAudioUrl(_tmpAudioUrl);
        final String _tmpTourPath;
        if (_cursor.isNull(_cursorIndexOfTourPath)) {
          _tmpTourPath = null;
        } else {
          _tmpTourPath = _cursor.getString(_cursorIndexOfTourPath);
        }
        _item.setTourPath(_tmpTourPath);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Writes every item of the list in one transaction, so if one update throws, endTransaction runs
  // without setTransactionSuccessful and none of the updates is kept. Each item matches its row by
  // id, and an id that matches nothing adds 0: three items of which two ids exist return 2.
  @Override
  public int updateAll(List<TourImage> tourImages) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple updates all in one call. Only the summed count comes back, not which items
      // matched.
      _total += __updateAdapterOfTourImage.handleMultiple(tourImages);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(TourImage tourItem) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, which is 0 when no row has this id.
      _total += __updateAdapterOfTourImage.handle(tourItem);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  // Deletes all images of the tour in one statement; the deleted-row count from
  // executeUpdateDelete is dropped, so a tour with no images passes without notice.
  @Override
  public void deleteByTourId(long tourId) {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before beginTransaction and released in finally, even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTourId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, tourId);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release comes after endTransaction, so the statement stays held for the whole transaction
      // and is then free for the next call.
      __preparedStmtOfDeleteByTourId.release(_stmt);
    }
  }

  // Returns an empty list: no type converter is needed, since every stored field is an int or a
  // String.
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
