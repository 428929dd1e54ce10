/*
 * Holds the app's single Room database, which exposes four DAOs and a shared query executor.
 * getInstance builds it once, under a class lock, at the path from getDatabasePath. It registers
 * logging callbacks and the three migrations that take the Tour table from version 1 to 4. Callers
 * reach the database through getInstance so that all DAOs come from one instance.
 */
package ir.ixrevel.ixrevel.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import ir.ixrevel.ixrevel.utils.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import locality.LocalityDao;

import settings.StringSettingDao;

import app.tour.TourDao;

import app.tourimage.TourImageDao;

public abstract class MyRoomDatabase extends RoomDatabase {

    /**
     * Written once inside the synchronized block; volatile so a thread reading it outside the lock
     * sees a fully built instance.
     */
    private static volatile MyRoomDatabase INSTANCE;

    public abstract LocalityDao getLocalityDao();

    public abstract StringSettingDao getStringSettingDao();

    public abstract TourDao getTourDao();

    public abstract TourImageDao getTourImageDao();

    /**
     * Four worker threads created at class initialisation and shared by all callers; tasks beyond
     * four concurrent ones wait in the pool's unbounded queue.
     */
    public static final ExecutorService QUERY_EXECUTOR = Executors.newFixedThreadPool(4);

    public static MyRoomDatabase getInstance(final Context context) {
        // Double-checked locking: the outer check skips the lock once built, and the inner one
        // stops a thread that waited on the lock from building a second instance.
        if (INSTANCE == null) {
            synchronized (MyRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the singleton does not keep the passed
                    // context alive.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MyRoomDatabase.class, getDatabasePath(context))
                            .addCallback(new RoomDatabase.Callback() {
                                @Override
                                public void onCreate(SupportSQLiteDatabase db) {
                                    super.onCreate(db);
                                    AppUtils.logMessage("Database onCreate");
                                }

                                @Override
                                public void onOpen(SupportSQLiteDatabase db) {
                                    super.onOpen(db);
                                    AppUtils.logMessage("Database onOpen");
                                }

                                @Override
                                public void onDestructiveMigration(SupportSQLiteDatabase db) {
                                    super.onDestructiveMigration(db);
                                    AppUtils.logMessage("Database onDestructiveMigration");
                                }
                            })
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public static String getDatabasePath(final Context context) {
        AppUtils.logMessage("getDatabasePath");
        // No separator is inserted, so the file lands inside the project directory only if
        // getProjectDir returns a path ending in one.
        return AppUtils.getProjectDir(context) + "db";
    }

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite accepts an added NOT NULL column only with a non-null default, so existing
            // rows get type 0.
            database.execSQL("ALTER TABLE Tour ADD COLUMN type INTEGER DEFAULT 0 not null");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both columns are nullable, so existing rows get NULL and no default is needed.
            database.execSQL("ALTER TABLE Tour ADD COLUMN local_id TEXT");
            database.execSQL("ALTER TABLE Tour ADD COLUMN link TEXT");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Tour ADD COLUMN link2 TEXT");
        }
    };

}
