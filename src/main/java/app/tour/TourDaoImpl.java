/*
 * Maps Tour objects to and from rows of the `Tour` table using Room's low-level helpers. Writes go
 * through adapters and a shared statement built once in the constructor. Each write runs inside
 * its own transaction on __db, which commits only if the statement finishes without throwing.
 * Reads acquire a pooled RoomSQLiteQuery, bind arguments, look up every column index by name and
 * copy each row field by field into a new Tour, turning 0/1 integers into booleans and strings
 * into dates and tags through DateConverter and TagConverter. Blocking reads release their query
 * in a finally block, while the LiveData reads hand a Callable to the invalidation tracker, which
 * reruns it whenever `Tour` changes and releases the query only when that Callable is finalized.
 */
package app.tour;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import converters.DateConverter;
import converters.TagConverter;

/**
 * Implements TourDao against the one RoomDatabase passed to the constructor. All state sits in
 * five final fields set there, so an instance holds no mutable state of its own, and connections
 * and concurrency are left to the RoomDatabase and to the transactions each write opens. Column
 * names in the SQL differ from the Tour accessor names. The pairing is fixed in the bind methods
 * and in the cursor readers below, so adding, renaming or reordering a column means editing all of
 * them together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TourDaoImpl implements TourDao {
  // Database every method runs against. Writes call beginTransaction, setTransactionSuccessful and
  // endTransaction on it; reads pass it to DBUtil.query or to its invalidation tracker.
  private final RoomDatabase __db;

  // Holds the INSERT text and the binder that writes all 22 columns of a Tour; only insertTour
  // uses it.
  private final EntityInsertionAdapter<Tour> __insertionAdapterOfTour;

  // Holds the DELETE keyed on `id` and a binder that reads nothing but getId(); only delete uses
  // it.
  private final EntityDeletionOrUpdateAdapter<Tour> __deletionAdapterOfTour;

  // Holds the full-row UPDATE and its 23-parameter binder, whose last parameter is the key for the
  // WHERE clause; only updateTourCount uses it.
  private final EntityDeletionOrUpdateAdapter<Tour> __updateAdapterOfTour;

  // Parameterised DELETE that needs only a numeric id, so a caller can remove a row without
  // building a Tour. It is acquired and released around each call of deleteTourById.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTourById;

  // Builds the four statement holders from SQL text and binders; no query runs here. Each
  // anonymous class captures __db, and each binder reads only the Tour passed to it, so one
  // instance can serve every insert, update or delete.
  public TourDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTour = new EntityInsertionAdapter<Tour>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, abort the statement and
        // throw. The caller's transaction is then rolled back. nullif(?, 0) stores a bound 0 as
        // NULL, so a Tour whose getId() is 0 is inserted without an explicit id and the table
        // decides the key.
        return "INSERT OR ABORT INTO `Tour` (`id`,`name`,`path`,`unique`,`preview_url`,`latitude`,`longitude`,`status`,`type`,`owner`,`submitted`,`has_link`,`has_location`,`can_floor_plan`,`remaining_days`,`floor_plan_status`,`local_id`,`link`,`link2`,`creation_date`,`expiration_date`,`tags`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 22 placeholders in the same order as the column list in createQuery, so position
      // n here must match the n-th column there. Each nullable String is bound with bindNull when
      // absent, because bindString is not given a Java null here.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Tour entity) {
        // getId() is bound as a long. When it is not 0, the row is written under exactly that id,
        // and an id already present makes OR ABORT throw out of insertTour.
        statement.bindLong(1, entity.getId());
        // getTitle() goes into `name`; the same null-or-string pattern repeats for every text
        // column below.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        // getDirectory() is stored in `path`.
        if (entity.getDirectory() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDirectory());
        }
        // getServerId() is stored in `unique`.
        if (entity.getServerId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getServerId());
        }
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPreviewUrl());
        }
        // Latitude and longitude go into parameters 6 and 7 through bindDouble, which takes a
        // primitive, so these columns always receive a number and never NULL.
        statement.bindDouble(6, entity.getLatitude());
        statement.bindDouble(7, entity.getLongitude());
        // getState() fills `status`, the column the device queries below filter on, and getType()
        // fills `type`.
        statement.bindLong(8, entity.getState());
        statement.bindLong(9, entity.getType());
        // getDeviceKey() fills `owner`. A null key leaves the tour without an owner, and such a
        // row then matches every deviceKey in the owner-filtered queries below.
        if (entity.getDeviceKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDeviceKey());
        }
        // Booleans are stored as 1 or 0: isAvailable goes to `submitted`, isActive to `has_link`,
        // isPurchaseRequired to `has_location` and canFloorPlan to `can_floor_plan`. The readers
        // turn them back with `!= 0`, so true is written as 1 and read back as true.
        final int _tmp;
        _tmp = entity.isAvailable() ? 1 : 0;
        statement.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isActive() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isPurchaseRequired() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.canFloorPlan() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        // remaining_days is bound as a plain number, with no null case.
        statement.bindLong(15, entity.getRemainingDays());
        // getFloorPlanStatus() is a String and is stored as text in `floor_plan_status`, unlike
        // the integer state kept in `status`.
        if (entity.getFloorPlanStatus() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFloorPlanStatus());
        }
        // getLocalPath() goes into `local_id`; getLink() and getThumbnailUrl() go into `link` and
        // `link2`.
        if (entity.getLocalPath() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getLocalPath());
        }
        if (entity.getLink() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getLink());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getThumbnailUrl());
        }
        // Dates are stored as the String that DateConverter.fromDate returns, and a null result is
        // stored as NULL. The readers pass that text back through DateConverter.toDate, so both
        // directions must agree on one format.
        final String _tmp_4 = DateConverter.fromDate(entity.getCreatedAt());
        if (_tmp_4 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_4);
        }
        final String _tmp_5 = DateConverter.fromDate(entity.getExpiresAt());
        if (_tmp_5 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_5);
        }
        // Tags are flattened to one String by TagConverter.fromTags and read back by
        // TagConverter.toTags; a null result is stored as NULL.
        final String _tmp_6 = TagConverter.fromTags(entity.getTags());
        if (_tmp_6 == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, _tmp_6);
        }
      }
    };
    // Deletion adapter: handle binds one Tour, runs the statement and returns the number of rows
    // removed.
    this.__deletionAdapterOfTour = new EntityDeletionOrUpdateAdapter<Tour>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only `id` decides which row goes. Every other field of the Tour passed in is ignored, so
        // a stale or partly filled object still deletes the intended row as long as its id is
        // right.
        return "DELETE FROM `Tour` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Tour entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Update adapter: rewrites every column of the row whose `id` equals the Tour's id.
    this.__updateAdapterOfTour = new EntityDeletionOrUpdateAdapter<Tour>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // `id` is both set and matched with the same value, so the key itself never changes. OR
        // ABORT makes any constraint violation throw, and the enclosing transaction then rolls
        // back.
        return "UPDATE OR ABORT `Tour` SET `id` = ?,`name` = ?,`path` = ?,`unique` = ?,`preview_url` = ?,`latitude` = ?,`longitude` = ?,`status` = ?,`type` = ?,`owner` = ?,`submitted` = ?,`has_link` = ?,`has_location` = ?,`can_floor_plan` = ?,`remaining_days` = ?,`floor_plan_status` = ?,`local_id` = ?,`link` = ?,`link2` = ?,`creation_date` = ?,`expiration_date` = ?,`tags` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Tour entity) {
        // Parameters 1 to 22 follow the insert binder, but here the id is bound as is, without
        // nullif. A Tour with id 0 therefore targets only a row whose id is 0, and otherwise it
        // updates nothing.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getDirectory() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDirectory());
        }
        if (entity.getServerId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getServerId());
        }
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPreviewUrl());
        }
        statement.bindDouble(6, entity.getLatitude());
        statement.bindDouble(7, entity.getLongitude());
        statement.bindLong(8, entity.getState());
        statement.bindLong(9, entity.getType());
        if (entity.getDeviceKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDeviceKey());
        }
        // The column pairing must stay identical to the insert binder. A change made to one binder
        // and not the other would make updates write fields into the wrong columns.
        final int _tmp;
        _tmp = entity.isAvailable() ? 1 : 0;
        statement.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isActive() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isPurchaseRequired() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.canFloorPlan() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        statement.bindLong(15, entity.getRemainingDays());
        if (entity.getFloorPlanStatus() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFloorPlanStatus());
        }
        if (entity.getLocalPath() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getLocalPath());
        }
        if (entity.getLink() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getLink());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getThumbnailUrl());
        }
        final String _tmp_4 = DateConverter.fromDate(entity.getCreatedAt());
        if (_tmp_4 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_4);
        }
        final String _tmp_5 = DateConverter.fromDate(entity.getExpiresAt());
        if (_tmp_5 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_5);
        }
        final String _tmp_6 = TagConverter.fromTags(entity.getTags());
        if (_tmp_6 == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, _tmp_6);
        }
        // Key for the WHERE clause
        statement.bindLong(23, entity.getId());
      }
    };
    // Statement holder for deleteTourById. acquire hands out a compiled statement that can be
    // reused between calls, which is why the caller binds fresh arguments each time and must
    // release the statement afterwards.
    this.__preparedStmtOfDeleteTourById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same effect as the deletion adapter's SQL, but keyed on a bare long instead of a Tour.
        return "DELETE FROM Tour WHERE id = ?";
      }
    };
  }

  // Inserts one Tour and returns the row id SQLite reports for it. Example: with getId() 0 the
  // table assigns a key, say 12, and 12 is returned. The method does not set that id on the Tour,
  // so a caller that keeps using the object must apply the return value itself.
  @Override
  public long insertTour(final Tour tour) {
    // Room's check that this blocking call is not made while a suspending transaction is in
    // progress; it throws rather than go on.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the insert
    // back; on success, endTransaction commits. Inside an outer transaction this one is nested and
    // takes effect only when the outer one commits.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTour.insertAndReturnId(tour);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose `id` equals tour.getId(). Finding no matching row is not an error.
  public void delete(final Tour tour) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which this method drops, so callers cannot tell
      // a deleted row from an absent one.
      __deletionAdapterOfTour.handle(tour);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same update as updateTourCount and throws the affected-row count away.
  @Override
  public void updateTour(final Tour tour) {
    updateTourCount(tour);
  }

  // Returns the number of rows whose `id` matched and were rewritten; 0 means none matched and
  // nothing was written. Example: updating a Tour with id 4 after deleteTourById(4) returns 0.
  @Override
  public int updateTourCount(final Tour tour) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total starts at 0 and adds the single handle result, so the value returned is exactly
      // that count.
      int _total = 0;
      _total += __updateAdapterOfTour.handle(tour);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by id without loading the row. An id with no row is not an error and changes nothing.
  @Override
  public void deleteTourById(final long tourId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. It is released in
    // the finally block after endTransaction, so it goes back even when the delete throws and a
    // later call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTourById.acquire();
    _stmt.bindLong(1, tourId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected-row count, which is not passed on to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTourById.release(_stmt);
    }
  }

  // Loads one Tour by id with a blocking query and returns null when no row has that id.
  @Override
  public Tour getTourById(final long tourId) {
    final String _sql = "SELECT * FROM Tour WHERE id = ?";
    // Acquires a pooled query sized for one argument. It must be released, which the finally block
    // does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, tourId);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the SELECT on __db without copying the cursor and without a cancellation
    // signal; the call blocks the current thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name rather than assumed from SELECT *, so the order of
      // columns in the table does not matter. A missing column makes getColumnIndexOrThrow throw
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "has_link");
      final int _cursorIndexOfPurchaseRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
      final int _cursorIndexOfCanFloorPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "can_floor_plan");
      final int _cursorIndexOfRemainingDays = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_days");
      final int _cursorIndexOfFloorPlanStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "floor_plan_status");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link2");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final Tour _result;
      // Only the first row is read. When the cursor is empty, moveToFirst returns false and the
      // method returns null instead of throwing, so callers must check for null.
      if (_cursor.moveToFirst()) {
        _result = new Tour();
        // `id` is read as an int into setId.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpTitle;
        // isNull is tested first so that an SQL NULL becomes a Java null; the code does not rely
        // on getString alone for that case.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        _result.setDirectory(_tmpDirectory);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        _result.setServerId(_tmpServerId);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        _result.setPreviewUrl(_tmpPreviewUrl);
        _result.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
        // status and type are read back with getInt, matching the longs the adapters bound.
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        final String _tmpDeviceKey;
        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
          _tmpDeviceKey = null;
        } else {
          _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        }
        _result.setDeviceKey(_tmpDeviceKey);
        // Any non-zero value reads as true: a stored 1 gives true, 0 gives false, and a stray 2
        // would also give true. `submitted` feeds setAvailable and `has_link` feeds setActiveFlag.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _result.setAvailable(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _result.setActiveFlag(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPurchaseRequired);
        _result.setPurchaseRequired(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFloorPlan);
        _result.setCanFloorPlan(_tmp_3 != 0);
        _result.setRemainingDays(_cursor.getInt(_cursorIndexOfRemainingDays));
        final String _tmpFloorPlanStatus;
        if (_cursor.isNull(_cursorIndexOfFloorPlanStatus)) {
          _tmpFloorPlanStatus = null;
        } else {
          _tmpFloorPlanStatus = _cursor.getString(_cursorIndexOfFloorPlanStatus);
        }
        _result.setFloorPlanStatus(_tmpFloorPlanStatus);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _result.setLink(_tmpLink);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        // DateConverter.toDate receives null for a NULL column, so a missing date goes through the
        // converter rather than being skipped here.
        _result.setCreatedAt(DateConverter.toDate(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfExpiresAt);
        }
        _result.setExpiresAt(DateConverter.toDate(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTags);
        }
        _result.setTags(TagConverter.toTags(_tmp_6));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData that reloads the Tour with this id whenever the `Tour` table changes while it
  // is observed. The query runs when the invalidation tracker triggers it, not on the calling
  // thread, and each emission is a new Tour object or null.
  @Override
  public LiveData<Tour> observeTourById(final long tourId) {
    final String _sql = "SELECT * FROM Tour WHERE id = ?";
    // The argument is bound once here. Every rerun of the Callable below reuses this same bound
    // query, so it cannot be released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, tourId);
    // The table array names `Tour` as the only table whose changes trigger a reload. false means
    // the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Tour"}, false, new Callable<Tour>() {
      @Override
      @Nullable
      public Tour call() throws Exception {
        // Runs on each refresh: the same bound query is executed again and the row is read exactly
        // as in getTourById.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
          final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "has_link");
          final int _cursorIndexOfPurchaseRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
          final int _cursorIndexOfCanFloorPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "can_floor_plan");
          final int _cursorIndexOfRemainingDays = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_days");
          final int _cursorIndexOfFloorPlanStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "floor_plan_status");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link2");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final Tour _result;
          // An id that no longer exists, for example after deleteTourById, makes this emission
          // null rather than ending the stream. A later insert with the same id emits a Tour
          // again.
          if (_cursor.moveToFirst()) {
            _result = new Tour();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _result.setTitle(_tmpTitle);
            final String _tmpDirectory;
            if (_cursor.isNull(_cursorIndexOfDirectory)) {
              _tmpDirectory = null;
            } else {
              _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
            }
            _result.setDirectory(_tmpDirectory);
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            _result.setServerId(_tmpServerId);
            final String _tmpPreviewUrl;
            if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
              _tmpPreviewUrl = null;
            } else {
              _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
            }
            _result.setPreviewUrl(_tmpPreviewUrl);
            _result.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
            _result.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
            _result.setState(_cursor.getInt(_cursorIndexOfState));
            _result.setType(_cursor.getInt(_cursorIndexOfType));
            final String _tmpDeviceKey;
            if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
              _tmpDeviceKey = null;
            } else {
              _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
            }
            _result.setDeviceKey(_tmpDeviceKey);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAvailable);
            _result.setAvailable(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _result.setActiveFlag(_tmp_1 != 0);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPurchaseRequired);
            _result.setPurchaseRequired(_tmp_2 != 0);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCanFloorPlan);
            _result.setCanFloorPlan(_tmp_3 != 0);
            _result.setRemainingDays(_cursor.getInt(_cursorIndexOfRemainingDays));
            final String _tmpFloorPlanStatus;
            if (_cursor.isNull(_cursorIndexOfFloorPlanStatus)) {
              _tmpFloorPlanStatus = null;
            } else {
              _tmpFloorPlanStatus = _cursor.getString(_cursorIndexOfFloorPlanStatus);
            }
            _result.setFloorPlanStatus(_tmpFloorPlanStatus);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _result.setLocalPath(_tmpLocalPath);
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            _result.setLink(_tmpLink);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            _result.setCreatedAt(DateConverter.toDate(_tmp_4));
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfExpiresAt);
            }
            _result.setExpiresAt(DateConverter.toDate(_tmp_5));
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTags);
            }
            _result.setTags(TagConverter.toTags(_tmp_6));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays acquired for the next refresh.
          _cursor.close();
        }
      }

      // Releases the pooled query when the Callable is garbage-collected, the point at which no
      // further refresh can use it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every row of `Tour` with a blocking query, highest id first. An empty table gives an
  // empty list, never null.
  @Override
  public List<Tour> getAllTours() {
    // ORDER BY id DESC: rows with ids 3, 7 and 5 come back as 7, 5, 3.
    final String _sql = "SELECT * FROM Tour ORDER BY id DESC";
    // Zero arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "has_link");
      final int _cursorIndexOfPurchaseRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
      final int _cursorIndexOfCanFloorPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "can_floor_plan");
      final int _cursorIndexOfRemainingDays = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_days");
      final int _cursorIndexOfFloorPlanStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "floor_plan_status");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link2");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      // The list is sized from the cursor's row count, so it does not need to grow while rows are
      // added.
      final List<Tour> _result = new ArrayList<Tour>(_cursor.getCount());
      // moveToNext starts from before the first row, so the loop visits each row once and never
      // runs on an empty result.
      while (_cursor.moveToNext()) {
        final Tour _item;
        _item = new Tour();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        _item.setDirectory(_tmpDirectory);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        _item.setServerId(_tmpServerId);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        _item.setPreviewUrl(_tmpPreviewUrl);
        _item.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        final String _tmpDeviceKey;
        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
          _tmpDeviceKey = null;
        } else {
          _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        }
        _item.setDeviceKey(_tmpDeviceKey);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _item.setAvailable(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _item.setActiveFlag(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPurchaseRequired);
        _item.setPurchaseRequired(_tmp_2 != 0);
        // canFloorPlan is turned into a boolean in one step here; the rule is the same non-zero
        // test used for the other flags.
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFloorPlan) != 0;
        _item.setCanFloorPlan(_tmp_3);
        _item.setRemainingDays(_cursor.getInt(_cursorIndexOfRemainingDays));
        final String _tmpFloorPlanStatus;
        if (_cursor.isNull(_cursorIndexOfFloorPlanStatus)) {
          _tmpFloorPlanStatus = null;
        } else {
          _tmpFloorPlanStatus = _cursor.getString(_cursorIndexOfFloorPlanStatus);
        }
        _item.setFloorPlanStatus(_tmpFloorPlanStatus);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _item.setLink(_tmpLink);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(DateConverter.toDate(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfExpiresAt);
        }
        _item.setExpiresAt(DateConverter.toDate(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTags);
        }
        _item.setTags(TagConverter.toTags(_tmp_6));
        // A new Tour is built for each row, so the list items share no state with each other.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData of the tours visible to a device in one state: rows with no owner or owned by
  // deviceKey whose `status` equals state, highest id first. It reloads whenever the `Tour` table
  // changes.
  @Override
  public LiveData<List<Tour>> observeToursByDevice(final String deviceKey, final int state) {
    // With deviceKey null, `owner = NULL` is never true in SQL, so only rows without an owner
    // match. Example: for rows owned by null, "a" and "b", deviceKey "a" keeps the first two,
    // subject to the status test.
    final String _sql = "SELECT * FROM Tour WHERE (owner is null OR owner = ?) AND status = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (deviceKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceKey);
    }
    // state is compared with the `status` column.
    _statement.bindLong(2, state);
    // Reruns the Callable on each change to `Tour`. The arguments bound above stay fixed for the
    // life of this LiveData, so a different device or state needs a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Tour"}, false, new Callable<List<Tour>>() {
      @Override
      @Nullable
      public List<Tour> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
          final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "has_link");
          final int _cursorIndexOfPurchaseRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
          final int _cursorIndexOfCanFloorPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "can_floor_plan");
          final int _cursorIndexOfRemainingDays = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_days");
          final int _cursorIndexOfFloorPlanStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "floor_plan_status");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link2");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          // Each refresh builds a fresh list; a state with no matching rows emits an empty list,
          // not null.
          final List<Tour> _result = new ArrayList<Tour>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Tour _item;
            _item = new Tour();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDirectory;
            if (_cursor.isNull(_cursorIndexOfDirectory)) {
              _tmpDirectory = null;
            } else {
              _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
            }
            _item.setDirectory(_tmpDirectory);
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            _item.setServerId(_tmpServerId);
            final String _tmpPreviewUrl;
            if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
              _tmpPreviewUrl = null;
            } else {
              _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
            }
            _item.setPreviewUrl(_tmpPreviewUrl);
            _item.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
            // setState always receives the requested state here, because the WHERE clause admits
            // only rows whose `status` equals it.
            _item.setState(_cursor.getInt(_cursorIndexOfState));
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            final String _tmpDeviceKey;
            if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
              _tmpDeviceKey = null;
            } else {
              _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
            }
            // The owner read back is either null or deviceKey, as the WHERE clause allows nothing
            // else.
            _item.setDeviceKey(_tmpDeviceKey);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAvailable);
            _item.setAvailable(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _item.setActiveFlag(_tmp_1 != 0);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPurchaseRequired);
            _item.setPurchaseRequired(_tmp_2 != 0);
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCanFloorPlan) != 0;
            _item.setCanFloorPlan(_tmp_3);
            _item.setRemainingDays(_cursor.getInt(_cursorIndexOfRemainingDays));
            final String _tmpFloorPlanStatus;
            if (_cursor.isNull(_cursorIndexOfFloorPlanStatus)) {
              _tmpFloorPlanStatus = null;
            } else {
              _tmpFloorPlanStatus = _cursor.getString(_cursorIndexOfFloorPlanStatus);
            }
            _item.setFloorPlanStatus(_tmpFloorPlanStatus);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            _item.setLink(_tmpLink);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            _item.setCreatedAt(DateConverter.toDate(_tmp_4));
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfExpiresAt);
            }
            _item.setExpiresAt(DateConverter.toDate(_tmp_5));
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTags);
            }
            _item.setTags(TagConverter.toTags(_tmp_6));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes after each refresh while the query stays acquired until finalize.
          _cursor.close();
        }
      }

      // Releases the query once the Callable is collected and no more refreshes can run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking list of every tour owned by deviceKey or with no owner, in any state, highest id
  // first.
  @Override
  public List<Tour> getToursByDevice(final String deviceKey) {
    // Unlike the other device queries, there is no status test here. A null deviceKey still
    // returns only the rows without an owner, because `owner = NULL` is never true.
    final String _sql = "SELECT * FROM Tour WHERE owner = ? OR owner is null ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (deviceKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceKey);
    }
    // The guard runs after binding and before the query, so binding alone never reaches a
    // connection.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "has_link");
      final int _cursorIndexOfPurchaseRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
      final int _cursorIndexOfCanFloorPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "can_floor_plan");
      final int _cursorIndexOfRemainingDays = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_days");
      final int _cursorIndexOfFloorPlanStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "floor_plan_status");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link2");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      // Capacity comes from the row count; no matching rows gives an empty list.
      final List<Tour> _result = new ArrayList<Tour>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Tour _item;
        _item = new Tour();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        _item.setDirectory(_tmpDirectory);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        _item.setServerId(_tmpServerId);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        _item.setPreviewUrl(_tmpPreviewUrl);
        _item.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        final String _tmpDeviceKey;
        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
          _tmpDeviceKey = null;
        } else {
          _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        }
        // As in the other owner-filtered reads, the owner set here is null or equal to deviceKey.
        _item.setDeviceKey(_tmpDeviceKey);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _item.setAvailable(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _item.setActiveFlag(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPurchaseRequired);
        _item.setPurchaseRequired(_tmp_2 != 0);
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFloorPlan) != 0;
        _item.setCanFloorPlan(_tmp_3);
        _item.setRemainingDays(_cursor.getInt(_cursorIndexOfRemainingDays));
        final String _tmpFloorPlanStatus;
        if (_cursor.isNull(_cursorIndexOfFloorPlanStatus)) {
          _tmpFloorPlanStatus = null;
        } else {
          _tmpFloorPlanStatus = _cursor.getString(_cursorIndexOfFloorPlanStatus);
        }
        _item.setFloorPlanStatus(_tmpFloorPlanStatus);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _item.setLink(_tmpLink);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(DateConverter.toDate(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfExpiresAt);
        }
        _item.setExpiresAt(DateConverter.toDate(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTags);
        }
        _item.setTags(TagConverter.toTags(_tmp_6));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Tours with no owner or owned by deviceKey whose `status` differs from state, highest id
  // first. Rows with a NULL `status` are also left out, because `NULL != ?` is never true.
  @Override
  public LiveData<List<Tour>> observeToursByDeviceAndState(final String deviceKey,
      final int state) {
    // Example: with state 2, rows in states 0, 1 and 3 are kept and rows in state 2 are left out.
    final String _sql = "SELECT * FROM Tour WHERE (owner is null OR owner = ?) AND status != ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (deviceKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceKey);
    }
    // state is the `status` value to exclude.
    _statement.bindLong(2, state);
    // The Callable reruns on each change to `Tour`, so a tour that moves into the excluded state
    // disappears from the next emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Tour"}, false, new Callable<List<Tour>>() {
      @Override
      @Nullable
      public List<Tour> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
          final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "has_link");
          final int _cursorIndexOfPurchaseRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
          final int _cursorIndexOfCanFloorPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "can_floor_plan");
          final int _cursorIndexOfRemainingDays = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_days");
          final int _cursorIndexOfFloorPlanStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "floor_plan_status");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link2");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          // Each refresh starts a new list sized to the current match count, empty when every tour
          // is in the excluded state.
          final List<Tour> _result = new ArrayList<Tour>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Tour _item;
            _item = new Tour();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDirectory;
            if (_cursor.isNull(_cursorIndexOfDirectory)) {
              _tmpDirectory = null;
            } else {
              _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
            }
            _item.setDirectory(_tmpDirectory);
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            _item.setServerId(_tmpServerId);
            final String _tmpPreviewUrl;
            if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
              _tmpPreviewUrl = null;
            } else {
              _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
            }
            _item.setPreviewUrl(_tmpPreviewUrl);
            _item.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
            // Rows reach this loop only when their `status` is not NULL and differs from state, so
            // setState never receives the excluded value here.
            _item.setState(_cursor.getInt(_cursorIndexOfState));
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            final String _tmpDeviceKey;
            if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
              _tmpDeviceKey = null;
            } else {
              _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
            }
            _item.setDeviceKey(_tmpDeviceKey);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAvailable);
            _item.setAvailable(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _item.setActiveFlag(_tmp_1 != 0);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPurchaseRequired);
            _item.setPurchaseRequired(_tmp_2 != 0);
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCanFloorPlan) != 0;
            _item.setCanFloorPlan(_tmp_3);
            _item.setRemainingDays(_cursor.getInt(_cursorIndexOfRemainingDays));
            final String _tmpFloorPlanStatus;
            if (_cursor.isNull(_cursorIndexOfFloorPlanStatus)) {
              _tmpFloorPlanStatus = null;
            } else {
              _tmpFloorPlanStatus = _cursor.getString(_cursorIndexOfFloorPlanStatus);
            }
            _item.setFloorPlanStatus(_tmpFloorPlanStatus);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            _item.setLink(_tmpLink);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            _item.setCreatedAt(DateConverter.toDate(_tmp_4));
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfExpiresAt);
            }
            _item.setExpiresAt(DateConverter.toDate(_tmp_5));
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTags);
            }
            _item.setTags(TagConverter.toTags(_tmp_6));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor closes; the bound query is kept for the next refresh and released in
          // finalize.
          _cursor.close();
        }
      }

      // Releases the pooled query once the Callable is garbage-collected and can no longer be
      // refreshed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking list of tours with no owner or owned by deviceKey whose `status` equals state,
  // highest id first. Its filter is the same as observeToursByDevice's.
  @Override
  public List<Tour> getToursByDeviceAndState(final String deviceKey, final int state) {
    final String _sql = "SELECT * FROM Tour WHERE (owner is null OR owner = ?) AND status = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (deviceKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceKey);
    }
    // state is compared for equality with the `status` column.
    _statement.bindLong(2, state);
    // The guard comes after binding and before the query runs; the query then runs on the calling
    // thread, so a thread that must not block should use observeToursByDevice.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "has_link");
      final int _cursorIndexOfPurchaseRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
      final int _cursorIndexOfCanFloorPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "can_floor_plan");
      final int _cursorIndexOfRemainingDays = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_days");
      final int _cursorIndexOfFloorPlanStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "floor_plan_status");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link2");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final List<Tour> _result = new ArrayList<Tour>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Tour _item;
        _item = new Tour();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpDirectory;
        if (_cursor.isNull(_cursorIndexOfDirectory)) {
          _tmpDirectory = null;
        } else {
          _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        }
        _item.setDirectory(_tmpDirectory);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        _item.setServerId(_tmpServerId);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        _item.setPreviewUrl(_tmpPreviewUrl);
        _item.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
        // Each setState call here gets the same number, the state argument, since only rows whose
        // `status` equals it pass the filter.
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        final String _tmpDeviceKey;
        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
          _tmpDeviceKey = null;
        } else {
          _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
        }
        _item.setDeviceKey(_tmpDeviceKey);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _item.setAvailable(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _item.setActiveFlag(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPurchaseRequired);
        _item.setPurchaseRequired(_tmp_2 != 0);
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanFloorPlan) != 0;
        _item.setCanFloorPlan(_tmp_3);
        _item.setRemainingDays(_cursor.getInt(_cursorIndexOfRemainingDays));
        final String _tmpFloorPlanStatus;
        if (_cursor.isNull(_cursorIndexOfFloorPlanStatus)) {
          _tmpFloorPlanStatus = null;
        } else {
          _tmpFloorPlanStatus = _cursor.getString(_cursorIndexOfFloorPlanStatus);
        }
        _item.setFloorPlanStatus(_tmpFloorPlanStatus);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _item.setLink(_tmpLink);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(DateConverter.toDate(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfExpiresAt);
        }
        _item.setExpiresAt(DateConverter.toDate(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTags);
        }
        _item.setTags(TagConverter.toTags(_tmp_6));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor first, then the query back to the pool, also when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Room calls this to learn which provided type converter instances the DAO needs from the
  // database builder. The list is empty, so nothing has to be registered, and DateConverter and
  // TagConverter are called through their static methods instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
