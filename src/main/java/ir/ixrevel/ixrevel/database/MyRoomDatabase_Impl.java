/*
 * Concrete Room database behind MyRoomDatabase: it creates, drops, validates and clears the
 * Locality, StringSetting, Tour and TourImage tables, and hands out one lazily built DAO of each
 * kind. createOpenHelper plugs a RoomOpenHelper delegate for schema version 4 into the configured
 * SQLite helper factory. That delegate builds all tables on a fresh file, checks the schema found
 * on disk against the expected one, and forwards create, open and destructive-migration events to
 * the registered callbacks in list order. createInvalidationTracker names the same four tables so
 * observers hear of changes to them.
 */
package ir.ixrevel.ixrevel.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import locality.LocalityDao;
import locality.LocalityDaoImpl;

import settings.StringSettingDao;
import settings.StringSettingDaoImpl;

import app.tour.TourDao;
import app.tour.TourDaoImpl;

import app.tourimage.TourImageDao;
import app.tourimage.TourImageDaoImpl;

/**
 * Every table, column and index below must agree across the CREATE statements, the schema check in
 * onValidateSchema and the migrations in MyRoomDatabase.
 */
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  /**
   * Each DAO is created at most once per database instance by its getter below; volatile so the
   * unlocked fast path sees a fully constructed DAO.
   */
  private volatile LocalityDao _localityDao;

  private volatile StringSettingDao _stringSettingDao;

  private volatile TourDao _tourDao;

  private volatile TourImageDao _tourImageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 4 is the target SQLite version; an older file is upgraded through the migrations
    // registered in MyRoomDatabase, which end at 4.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps ids from being reused after deletes; the unique index on name and
        // category makes a duplicate pair fail on insert unless the insert names a conflict
        // strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Locality` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `category` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Locality_name_category` ON `Locality` (`name`, `category`)");
        // Unlike the other tables, id here has no AUTOINCREMENT, so rows are keyed by an id the
        // caller chooses.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StringSetting` (`id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`))");
        // type matches MIGRATION_1_2, and local_id, link and link2 match MIGRATION_2_3 and
        // MIGRATION_3_4, so a fresh install and an upgraded file end with the same columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tour` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `unique` TEXT, `preview_url` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `owner` TEXT, `submitted` INTEGER NOT NULL, `has_link` INTEGER NOT NULL, `has_location` INTEGER NOT NULL, `can_floor_plan` INTEGER NOT NULL, `remaining_days` INTEGER NOT NULL, `floor_plan_status` TEXT, `local_id` TEXT, `link` TEXT, `link2` TEXT, `creation_date` TEXT, `expiration_date` TEXT, `tags` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TourImage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tourId` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `imageId` TEXT, `name` TEXT, `locality` TEXT, `imageUrl` TEXT, `audioUrl` TEXT, `tourPath` TEXT, `type` INTEGER NOT NULL, `height` INTEGER NOT NULL)");
        // The hash stored here is read back on later opens and compared with the identity hash
        // passed to RoomOpenHelper below, so the two literals must stay equal.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9936e52f123edfcb7ef3d3979dc71b4f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables; room_master_table stays and is rewritten when
        // createAllTables runs after a destructive migration. Order is free because no table
        // declares foreign keys.
        _db.execSQL("DROP TABLE IF EXISTS `Locality`");
        _db.execSQL("DROP TABLE IF EXISTS `StringSetting`");
        _db.execSQL("DROP TABLE IF EXISTS `Tour`");
        _db.execSQL("DROP TABLE IF EXISTS `TourImage`");
        // mCallbacks may be null, and entries are called in list order. The size is read once, so entries
        // added during the loop are not called.
        if (MyRoomDatabase_Impl.this.mCallbacks != null) {
          int _size = MyRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MyRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is first created, after createAllTables, so callbacks here see
        // empty tables.
        if (MyRoomDatabase_Impl.this.mCallbacks != null) {
          int _size = MyRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MyRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so they already see
        // the opened database.
        MyRoomDatabase_Impl.this.mDatabase = _db;
        // Prepares change tracking on this connection so later writes to the four tables reach
        // observers.
        MyRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (MyRoomDatabase_Impl.this.mCallbacks != null) {
          int _size = MyRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MyRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing to restore after migration, since no FTS tables or triggers are declared.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before migration SQL runs; with no FTS tables declared
        // it finds none to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes name, SQL type, not-null flag, position in the primary key (0 if not
        // part of it), default value and a source flag; for example id is INTEGER, not null, first
        // key column, no default.
        final HashMap<String, TableInfo.Column> _columnsLocality = new HashMap<String, TableInfo.Column>(3);
        _columnsLocality.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocality.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsLocality.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysLocality = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesLocality = new HashSet<TableInfo.Index>(1);
        _indicesLocality.add(new TableInfo.Index("index_Locality_name_category", true, Arrays.asList("name", "category"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoLocality = new TableInfo("Locality", _columnsLocality, _foreignKeysLocality, _indicesLocality);
        // TableInfo.read reads the live table's columns, foreign keys and indices from SQLite, and
        // equals compares them with the expected set; a missing table or any differing column,
        // such as a changed type or nullability, fails.
        final TableInfo _existingLocality = TableInfo.read(_db, "Locality");
        // Checks stop at the first mismatch, so a report names one table even if several differ,
        // and Room then throws with this message.
        if (! _infoLocality.equals(_existingLocality)) {
          return new RoomOpenHelper.ValidationResult(false, "Locality(ir.ixrevel.ixrevel.database.locality.Locality).\n"
                  + " Expected:\n" + _infoLocality + "\n"
                  + " Found:\n" + _existingLocality);
        }
        final HashMap<String, TableInfo.Column> _columnsStringSetting = new HashMap<String, TableInfo.Column>(2);
        _columnsStringSetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsStringSetting.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysStringSetting = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesStringSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStringSetting = new TableInfo("StringSetting", _columnsStringSetting, _foreignKeysStringSetting, _indicesStringSetting);
        final TableInfo _existingStringSetting = TableInfo.read(_db, "StringSetting");
        if (! _infoStringSetting.equals(_existingStringSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "StringSetting(ir.ixrevel.ixrevel.database.settings.StringSetting).\n"
                  + " Expected:\n" + _infoStringSetting + "\n"
                  + " Found:\n" + _existingStringSetting);
        }
        // 22 is only the initial map size, matching the Tour column count.
        final HashMap<String, TableInfo.Column> _columnsTour = new HashMap<String, TableInfo.Column>(22);
        _columnsTour.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTour.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTour.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsTour.put("unique", new TableInfo.Column("unique", "TEXT", false, 0, null, 1));
        _columnsTour.put("preview_url", new TableInfo.Column("preview_url", "TEXT", false, 0, null, 1));
        _columnsTour.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsTour.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsTour.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsTour.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsTour.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, 1));
        _columnsTour.put("submitted", new TableInfo.Column("submitted", "INTEGER", true, 0, null, 1));
        _columnsTour.put("has_link", new TableInfo.Column("has_link", "INTEGER", true, 0, null, 1));
        _columnsTour.put("has_location", new TableInfo.Column("has_location", "INTEGER", true, 0, null, 1));
        _columnsTour.put("can_floor_plan", new TableInfo.Column("can_floor_plan", "INTEGER", true, 0, null, 1));
        _columnsTour.put("remaining_days", new TableInfo.Column("remaining_days", "INTEGER", true, 0, null, 1));
        _columnsTour.put("floor_plan_status", new TableInfo.Column("floor_plan_status", "TEXT", false, 0, null, 1));
        _columnsTour.put("local_id", new TableInfo.Column("local_id", "TEXT", false, 0, null, 1));
        _columnsTour.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsTour.put("link2", new TableInfo.Column("link2", "TEXT", false, 0, null, 1));
        _columnsTour.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
        _columnsTour.put("expiration_date", new TableInfo.Column("expiration_date", "TEXT", false, 0, null, 1));
        _columnsTour.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTour = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesTour = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTour = new TableInfo("Tour", _columnsTour, _foreignKeysTour, _indicesTour);
        final TableInfo _existingTour = TableInfo.read(_db, "Tour");
        if (! _infoTour.equals(_existingTour)) {
          return new RoomOpenHelper.ValidationResult(false, "Tour(ir.ixrevel.ixrevel.database.tour.Tour).\n"
                  + " Expected:\n" + _infoTour + "\n"
                  + " Found:\n" + _existingTour);
        }
        final HashMap<String, TableInfo.Column> _columnsTourImage = new HashMap<String, TableInfo.Column>(11);
        _columnsTourImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTourImage.put("tourId", new TableInfo.Column("tourId", "INTEGER", true, 0, null, 1));
        _columnsTourImage.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0, null, 1));
        _columnsTourImage.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("tourPath", new TableInfo.Column("tourPath", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsTourImage.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTourImage = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesTourImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTourImage = new TableInfo("TourImage", _columnsTourImage, _foreignKeysTourImage, _indicesTourImage);
        final TableInfo _existingTourImage = TableInfo.read(_db, "TourImage");
        if (! _infoTourImage.equals(_existingTourImage)) {
          return new RoomOpenHelper.ValidationResult(false, "TourImage(ir.ixrevel.ixrevel.database.tourImage.TourImage).\n"
                  + " Expected:\n" + _infoTourImage + "\n"
                  + " Found:\n" + _existingTourImage);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9936e52f123edfcb7ef3d3979dc71b4f", "54cd683e2c2aabcb0ec7f70ac70723e2");
    // configuration.name is the path given to Room.databaseBuilder, here the one from
    // getDatabasePath.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: no FTS shadow tables and no views depend on these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can only watch tables named here, so a new entity table has to be added to this
    // list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Locality","StringSetting","Tour","TourImage");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // clearing and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE empties the rows but leaves AUTOINCREMENT counters in sqlite_sequence, so new rows
      // keep getting ids above the old maximum.
      _db.execSQL("DELETE FROM `Locality`");
      _db.execSQL("DELETE FROM `StringSetting`");
      _db.execSQL("DELETE FROM `Tour`");
      _db.execSQL("DELETE FROM `TourImage`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even if a DELETE throws; without setTransactionSuccessful the deletes
      // roll back.
      super.endTransaction();
      // A full WAL checkpoint copies committed pages into the main file first so VACUUM can
      // reclaim their space; the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller wraps clearAllTables
      // in an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO lists the type converters it needs so Room can check that the builder supplied
    // them.
    _typeConvertersMap.put(LocalityDao.class, LocalityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StringSettingDao.class, StringSettingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TourDao.class, TourDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TourImageDao.class, TourImageDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so upgrades go only through the manual migrations in
    // MyRoomDatabase.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public LocalityDao getLocalityDao() {
    // Unlocked read first so the common case takes no lock; the second check inside
    // synchronized(this) makes concurrent first callers share one DAO. The other three getters
    // follow the same pattern.
    if (_localityDao != null) {
      return _localityDao;
    } else {
      synchronized(this) {
        if(_localityDao == null) {
          _localityDao = new LocalityDaoImpl(this);
        }
        return _localityDao;
      }
    }
  }

  @Override
  public StringSettingDao getStringSettingDao() {
    if (_stringSettingDao != null) {
      return _stringSettingDao;
    } else {
      synchronized(this) {
        if(_stringSettingDao == null) {
          _stringSettingDao = new StringSettingDaoImpl(this);
        }
        return _stringSettingDao;
      }
    }
  }

  @Override
  public TourDao getTourDao() {
    if (_tourDao != null) {
      return _tourDao;
    } else {
      synchronized(this) {
        if(_tourDao == null) {
          _tourDao = new TourDaoImpl(this);
        }
        return _tourDao;
      }
    }
  }

  @Override
  public TourImageDao getTourImageDao() {
    if (_tourImageDao != null) {
      return _tourImageDao;
    } else {
      synchronized(this) {
        if(_tourImageDao == null) {
          _tourImageDao = new TourImageDaoImpl(this);
        }
        return _tourImageDao;
      }
    }
  }
}
