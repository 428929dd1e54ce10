package ir.ixrevel.ixrevel.database;

import android.content.Context;

import g1.t_2;
import g1.u_2;

import ir.ixrevel.ixrevel.utils.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import k1.j;

import locality.LocalityDao;

import settings.StringSettingDao;

import app.tour.TourDao;

import app.tourimage.TourImageDao;

/**
 * Single shared database; instances come only from getInstance, and the DAO getters are
 * implemented by MyRoomDatabase_Impl.
 */
public abstract class MyRoomDatabase extends u_2 {

    /**
     * volatile so the double-checked read in getInstance never sees a half-built instance from
     * another thread.
     */
    private static volatile MyRoomDatabase INSTANCE;

    public abstract LocalityDao getLocalityDao();

    public abstract StringSettingDao getStringSettingDao();

    public abstract TourDao getTourDao();

    public abstract TourImageDao getTourImageDao();

    /**
     * Up to four tasks run at once; further tasks queue without bound. The pool is never shut down
     * here.
     */
    public static final ExecutorService QUERY_EXECUTOR = Executors.newFixedThreadPool(4);

    /**
     * The first call builds the instance; later calls return it even if given another Context.
     */
    public static MyRoomDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (MyRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is kept, so the singleton does not hold on to an
                    // Activity passed in.
                    INSTANCE = t_2.a(context.getApplicationContext(), MyRoomDatabase.class, getDatabasePath(context))
                            .a(new u_2.b_2() {
                                @Override
                                public void a(j db) {
                                    super.a(db);
                                    AppUtils.logMessage("Database onCreate");
                                }

                                @Override
                                public void c(j db) {
                                    super.c(db);
                                    AppUtils.logMessage("Database onOpen");
                                }

                                @Override
                                public void b(j db) {
                                    super.b(db);
                                    AppUtils.logMessage("Database onDestructiveMigration");
                                }
                            })
                            .b(MIGRATION_1_2)
                            .b(MIGRATION_2_3)
                            .b(MIGRATION_3_4)
                            .c();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * No separator is inserted: the directory string must end with one for "db" to be a file
     * inside it. Changing the result opens a different file and leaves the old data behind.
     */
    public static String getDatabasePath(final Context context) {
        AppUtils.logMessage("getDatabasePath");
        return AppUtils.getProjectDir(context) + "db";
    }

    private static final h1.a_2 MIGRATION_1_2 = new h1.a_2(1, 2) {
        @Override
        public void a(j database) {
            // SQLite only accepts a NOT NULL column added this way when it has a non-null default;
            // existing rows get type 0.
            database.o("ALTER TABLE Tour ADD COLUMN type INTEGER DEFAULT 0 not null");
        }
    };

    private static final h1.a_2 MIGRATION_2_3 = new h1.a_2(2, 3) {
        @Override
        public void a(j database) {
            // Existing rows get NULL in both new columns. Every column added here must also stay
            // in the Tour CREATE TABLE statement so migrated and new files match.
            database.o("ALTER TABLE Tour ADD COLUMN local_id TEXT");
            database.o("ALTER TABLE Tour ADD COLUMN link TEXT");
        }
    };

    private static final h1.a_2 MIGRATION_3_4 = new h1.a_2(3, 4) {
        @Override
        public void a(j database) {
            database.o("ALTER TABLE Tour ADD COLUMN link2 TEXT");
        }
    };

}
