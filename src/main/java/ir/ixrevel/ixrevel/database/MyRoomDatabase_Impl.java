package ir.ixrevel.ixrevel.database;

import g1.f_2;
import g1.o_2;
import g1.w_2;

import i1.d_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k1.j;
import k1.k_2;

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
 * g and the migrations in MyRoomDatabase.
 */
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  private volatile LocalityDao _localityDao;

  private volatile StringSettingDao _stringSettingDao;

  private volatile TourDao _tourDao;

  private volatile TourImageDao _tourImageDao;

  @Override
  protected k_2 h(f_2 configuration) {
    final w_2 _openCallback = new w_2(configuration, new w_2.b_2(4) {
      @Override
      public void a(j _db) {
        // Each statement uses IF NOT EXISTS, so running it against tables that already exist
        // leaves them untouched.
        _db.o("CREATE TABLE IF NOT EXISTS `Locality` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `category` TEXT)");
        // A second row with the same name and category is rejected. SQLite treats NULLs as
        // distinct here, so rows with a NULL name or category can repeat.
        _db.o("CREATE UNIQUE INDEX IF NOT EXISTS `index_Locality_name_category` ON `Locality` (`name`, `category`)");
        // id has no AUTOINCREMENT, so callers must supply it; writing an existing id hits the
        // primary key.
        _db.o("CREATE TABLE IF NOT EXISTS `StringSetting` (`id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`))");
        // unique is an SQL keyword and only works as a column name while quoted with backticks;
        // keep the quotes in any raw SQL on this table.
        _db.o("CREATE TABLE IF NOT EXISTS `Tour` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `unique` TEXT, `preview_url` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `owner` TEXT, `submitted` INTEGER NOT NULL, `has_link` INTEGER NOT NULL, `has_location` INTEGER NOT NULL, `can_floor_plan` INTEGER NOT NULL, `remaining_days` INTEGER NOT NULL, `floor_plan_status` TEXT, `local_id` TEXT, `link` TEXT, `link2` TEXT, `creation_date` TEXT, `expiration_date` TEXT, `tags` TEXT)");
        _db.o("CREATE TABLE IF NOT EXISTS `TourImage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tourId` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, `imageId` TEXT, `name` TEXT, `locality` TEXT, `imageUrl` TEXT, `audioUrl` TEXT, `tourPath` TEXT, `type` INTEGER NOT NULL, `height` INTEGER NOT NULL)");
        _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9936e52f123edfcb7ef3d3979dc71b4f')");
      }

      @Override
      public void b(j _db) {
        // Drops all four tables, so every stored row is lost.
        _db.o("DROP TABLE IF EXISTS `Locality`");
        _db.o("DROP TABLE IF EXISTS `StringSetting`");
        _db.o("DROP TABLE IF EXISTS `Tour`");
        _db.o("DROP TABLE IF EXISTS `TourImage`");
        // h may be null, and entries are called in list order. The size is read once, so entries
        // added during the loop are not called.
        if (MyRoomDatabase_Impl.this.h != null) {
          int _size = MyRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            MyRoomDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(j _db) {
        if (MyRoomDatabase_Impl.this.h != null) {
          int _size = MyRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            MyRoomDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(j _db) {
        // a is set before v and the entries of h run, so they already see the opened database.
        MyRoomDatabase_Impl.this.a = _db;
        MyRoomDatabase_Impl.this.v(_db);
        if (MyRoomDatabase_Impl.this.h != null) {
          int _size = MyRoomDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            MyRoomDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(j _db) {
      }

      @Override
      public void f(j _db) {
        i1.b_2.a(_db);
      }

      // Tables are checked in the order Locality, StringSetting, Tour, TourImage. Only the first
      // mismatch is returned, with the expected and found layouts in the message.
      @Override
      public w_2.c_2 g(j _db) {
        // The capacity hints equal the column counts: 3 here, 2 for StringSetting, 22 for Tour, 11
        // for TourImage.
        final HashMap<String, d_2.a_2> _columnsLocality = new HashMap<String, d_2.a_2>(3);
        _columnsLocality.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsLocality.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsLocality.put("category", new d_2.a_2("category", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysLocality = new HashSet(0);
        final HashSet<d_2.e_2> _indicesLocality = new HashSet<d_2.e_2>(1);
        _indicesLocality.add(new d_2.e_2("index_Locality_name_category", true, Arrays.asList("name", "category"), Arrays.asList("ASC", "ASC")));
        final d_2 _infoLocality = new d_2("Locality", _columnsLocality, _foreignKeysLocality, _indicesLocality);
        final d_2 _existingLocality = d_2.a(_db, "Locality");
        if (! _infoLocality.equals(_existingLocality)) {
          return new w_2.c_2(false, "Locality(ir.ixrevel.ixrevel.database.locality.Locality).\n"
                  + " Expected:\n" + _infoLocality + "\n"
                  + " Found:\n" + _existingLocality);
        }
        final HashMap<String, d_2.a_2> _columnsStringSetting = new HashMap<String, d_2.a_2>(2);
        _columnsStringSetting.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsStringSetting.put("value", new d_2.a_2("value", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysStringSetting = new HashSet(0);
        final HashSet<d_2.e_2> _indicesStringSetting = new HashSet<d_2.e_2>(0);
        final d_2 _infoStringSetting = new d_2("StringSetting", _columnsStringSetting, _foreignKeysStringSetting, _indicesStringSetting);
        final d_2 _existingStringSetting = d_2.a(_db, "StringSetting");
        if (! _infoStringSetting.equals(_existingStringSetting)) {
          return new w_2.c_2(false, "StringSetting(ir.ixrevel.ixrevel.database.settings.StringSetting).\n"
                  + " Expected:\n" + _infoStringSetting + "\n"
                  + " Found:\n" + _existingStringSetting);
        }
        // Holds all 22 Tour columns, including type, local_id, link and link2 added by the
        // migrations. A column added to the CREATE statement needs a matching entry here.
        final HashMap<String, d_2.a_2> _columnsTour = new HashMap<String, d_2.a_2>(22);
        _columnsTour.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTour.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsTour.put("path", new d_2.a_2("path", "TEXT", false, 0, null, 1));
        _columnsTour.put("unique", new d_2.a_2("unique", "TEXT", false, 0, null, 1));
        _columnsTour.put("preview_url", new d_2.a_2("preview_url", "TEXT", false, 0, null, 1));
        _columnsTour.put("latitude", new d_2.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsTour.put("longitude", new d_2.a_2("longitude", "REAL", true, 0, null, 1));
        _columnsTour.put("status", new d_2.a_2("status", "INTEGER", true, 0, null, 1));
        _columnsTour.put("type", new d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsTour.put("owner", new d_2.a_2("owner", "TEXT", false, 0, null, 1));
        _columnsTour.put("submitted", new d_2.a_2("submitted", "INTEGER", true, 0, null, 1));
        _columnsTour.put("has_link", new d_2.a_2("has_link", "INTEGER", true, 0, null, 1));
        _columnsTour.put("has_location", new d_2.a_2("has_location", "INTEGER", true, 0, null, 1));
        _columnsTour.put("can_floor_plan", new d_2.a_2("can_floor_plan", "INTEGER", true, 0, null, 1));
        _columnsTour.put("remaining_days", new d_2.a_2("remaining_days", "INTEGER", true, 0, null, 1));
        _columnsTour.put("floor_plan_status", new d_2.a_2("floor_plan_status", "TEXT", false, 0, null, 1));
        _columnsTour.put("local_id", new d_2.a_2("local_id", "TEXT", false, 0, null, 1));
        _columnsTour.put("link", new d_2.a_2("link", "TEXT", false, 0, null, 1));
        _columnsTour.put("link2", new d_2.a_2("link2", "TEXT", false, 0, null, 1));
        _columnsTour.put("creation_date", new d_2.a_2("creation_date", "TEXT", false, 0, null, 1));
        _columnsTour.put("expiration_date", new d_2.a_2("expiration_date", "TEXT", false, 0, null, 1));
        _columnsTour.put("tags", new d_2.a_2("tags", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTour = new HashSet(0);
        final HashSet<d_2.e_2> _indicesTour = new HashSet<d_2.e_2>(0);
        final d_2 _infoTour = new d_2("Tour", _columnsTour, _foreignKeysTour, _indicesTour);
        final d_2 _existingTour = d_2.a(_db, "Tour");
        if (! _infoTour.equals(_existingTour)) {
          return new w_2.c_2(false, "Tour(ir.ixrevel.ixrevel.database.tour.Tour).\n"
                  + " Expected:\n" + _infoTour + "\n"
                  + " Found:\n" + _existingTour);
        }
        final HashMap<String, d_2.a_2> _columnsTourImage = new HashMap<String, d_2.a_2>(11);
        _columnsTourImage.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTourImage.put("tourId", new d_2.a_2("tourId", "INTEGER", true, 0, null, 1));
        _columnsTourImage.put("roomId", new d_2.a_2("roomId", "INTEGER", true, 0, null, 1));
        _columnsTourImage.put("imageId", new d_2.a_2("imageId", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("locality", new d_2.a_2("locality", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("imageUrl", new d_2.a_2("imageUrl", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("audioUrl", new d_2.a_2("audioUrl", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("tourPath", new d_2.a_2("tourPath", "TEXT", false, 0, null, 1));
        _columnsTourImage.put("type", new d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsTourImage.put("height", new d_2.a_2("height", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTourImage = new HashSet(0);
        final HashSet<d_2.e_2> _indicesTourImage = new HashSet<d_2.e_2>(0);
        final d_2 _infoTourImage = new d_2("TourImage", _columnsTourImage, _foreignKeysTourImage, _indicesTourImage);
        final d_2 _existingTourImage = d_2.a(_db, "TourImage");
        if (! _infoTourImage.equals(_existingTourImage)) {
          return new w_2.c_2(false, "TourImage(ir.ixrevel.ixrevel.database.tourImage.TourImage).\n"
                  + " Expected:\n" + _infoTourImage + "\n"
                  + " Found:\n" + _existingTourImage);
        }
        return new w_2.c_2(true, null);
      }
    }, "9936e52f123edfcb7ef3d3979dc71b4f", "54cd683e2c2aabcb0ec7f70ac70723e2");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.a).c(configuration.b).b(_openCallback).a();
    final k_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names the same four tables created in the open callback. There are no shadow tables or
    // views.
    return new o_2(this, _shadowTablesMap, _viewTables, "Locality","StringSetting","Tour","TourImage");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    // Each DAO maps to the converter classes its implementation reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocalityDao.class, LocalityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StringSettingDao.class, StringSettingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TourDao.class, TourDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TourImageDao.class, TourImageDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set o() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<h1.a_2> j(Map autoMigrationSpecs) {
    // Returns an empty fixed-size list; adding to it throws UnsupportedOperationException.
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation: at most one LocalityDaoImpl per database instance. All four
   * getters lock on this, so first calls to different getters wait on each other.
   */
  @Override
  public LocalityDao getLocalityDao() {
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
