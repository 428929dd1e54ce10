/*
 * Gets the Locality DAO from the app's Room database. Each method submits its work to
 * MyRoomDatabase.QUERY_EXECUTOR and then blocks on the Future, so the caller waits while the DAO
 * call runs on the executor. Any failure, including interruption while waiting, is printed and
 * turned into null for the queries or 0 for insert.
 */
package locality;

import android.app.Application;

import androidx.lifecycle.LiveData;

import ir.ixrevel.ixrevel.database.MyRoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class LocalityRepository {

    private LocalityDao dao;

    public LocalityRepository(Application application) {
        MyRoomDatabase database = MyRoomDatabase.getInstance(application);
        dao = database.getLocalityDao();
    }

    LiveData getAllLocalities() {

        // The DAO call only builds the LiveData; the query itself runs once the LiveData is
        // active.
        Callable<LiveData> callableLoadAll = LocalityRepository.this::loadAllLocalities;
        Future<LiveData> futureLoadAll = MyRoomDatabase.QUERY_EXECUTOR.submit(callableLoadAll);

        try {
            // get() blocks the caller until the executor task finishes, and wraps a failure in an
            // exception that the catch below handles.
            return futureLoadAll.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    List getByCategory(String category) {

        Callable<List> callableGetByCategory = () -> loadByCategory(category);
        Future<List> futureGetByCategory = MyRoomDatabase.QUERY_EXECUTOR.submit(callableGetByCategory);
        try {
            return futureGetByCategory.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    long insert(Locality locality) {

        Callable<Long> callableInsert = new Callable<Long>() {
            @Override
            public Long call() {
                return dao.insert(locality);
            }
        };

        Future<Long> futureInsert = MyRoomDatabase.QUERY_EXECUTOR.submit(callableInsert);
        try {
            return futureInsert.get();
        } catch (Exception e) {
            e.printStackTrace();
            // 0 is returned when the insert throws or the wait is interrupted.
            return 0;
        }
    }

    private LiveData loadAllLocalities(){

        return dao.getAll();
    }

    private List loadByCategory(String category) {
        return dao.getByCategory(category);
    }
}
