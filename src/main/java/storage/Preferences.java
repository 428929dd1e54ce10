/*
 * getString and putString are the only way the settings stores shown here reach the table. Each
 * call builds its work from the database's StringSettingDao, and the caller's thread blocks until
 * the executor returns a result. Errors are printed and not passed on.
 */
package storage;

import android.content.Context;

import ir.ixrevel.ixrevel.database.MyRoomDatabase;

import java.util.concurrent.Future;

import settings.StringSetting;
import settings.StringSettingDao;

/**
 * The app's settings, kept as text under numeric keys in the StringSetting table. Like the
 * repositories, each call runs on MyRoomDatabase.QUERY_EXECUTOR and waits for it.
 * Keys: 1 phone prefix, 2 phone number, 4 HA1, 5 image source, 6 first run, 7-10 Setting,
 * 12 push token, 13 running native jobs, 14 access token, 15 token expiry.
 */
public class Preferences {

    public static String getString(Context context, long key) {
        StringSettingDao dao = MyRoomDatabase.getInstance(context).getStringSettingDao();
        Future<String> future = MyRoomDatabase.QUERY_EXECUTOR.submit(() -> dao.getValue(key));
        try {
            // Any failure, in the query or while waiting, is printed and yields null, the same as
            // a key never written.
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putString(Context context, long key, String value) {
        StringSettingDao dao = MyRoomDatabase.getInstance(context).getStringSettingDao();
        Future<?> future = MyRoomDatabase.QUERY_EXECUTOR.submit(() -> dao.put(new StringSetting(key, value)));
        try {
            // Waiting means the write has finished before this returns, so a getString right after
            // sees it. A failed write is only printed, and the caller is not told.
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
