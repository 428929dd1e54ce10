/*
 * Gives the view model blocking access to the TourImage DAO taken from the MyRoomDatabase
 * instance. Reads, insert and updates are wrapped in a Callable, submitted to
 * MyRoomDatabase.QUERY_EXECUTOR and awaited with future.get(), so the caller's thread waits until
 * the database work ends. Any exception is printed and replaced by null for objects or 0 for
 * numbers. The two deletes go to the same executor with execute and return at once, giving the
 * caller no result.
 */
package app.tourimage;

import android.app.Application;

import androidx.lifecycle.LiveData;

import ir.ixrevel.ixrevel.database.MyRoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class TourImageRepository {
    /**
     * Set once in the constructor and used only from tasks running on QUERY_EXECUTOR.
     */
    private TourImageDao dao;

    public TourImageRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getInstance(application);
        dao = db.getTourImageDao();
    }

    TourImage findById(long id){
        Callable<TourImage> task = new Callable<TourImage>(){
            @Override
            public TourImage call() {
                return dao.findById(id);
            }
        };

        Future<TourImage> future = MyRoomDatabase.QUERY_EXECUTOR.submit(task);

        TourImage res = null ;
        try {
            // Null comes back both when no row has the id and when the task failed, so callers
            // cannot tell the two apart.
            res = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    List<TourImage> findByTourId(long tourId){
        Callable<List<TourImage>> task = new Callable<List<TourImage>>(){
            @Override
            public List<TourImage> call() {
                return dao.findByTourId(tourId);
            }
        };

        Future<List<TourImage>> future = MyRoomDatabase.QUERY_EXECUTOR.submit(task);

        List<TourImage> res = null ;
        try {
            // On failure the result is null, not the empty list the DAO returns for a tour with no
            // images.
            res = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    LiveData<List<TourImage>> observeByTourId (long tourId){
        Callable<LiveData<List<TourImage>>> task = new Callable<LiveData<List<TourImage>>>(){
            @Override
            public LiveData<List<TourImage>> call() {
                return dao.observeByTourId(tourId);
            }
        };

        // The executor only builds the LiveData; its query runs later, each time the tracker
        // reruns it.
        Future<LiveData<List<TourImage>>> future = MyRoomDatabase.QUERY_EXECUTOR.submit(task);

        LiveData<List<TourImage>> res = null ;
        try {
            res = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    long insert (TourImage tourImage) {
        Callable<Long> task = new Callable<Long>(){
            @Override
            public Long call() {
                return dao.insert(tourImage);
            }
        };

        Future<Long> future = MyRoomDatabase.QUERY_EXECUTOR.submit(task);

        // 0 also serves as the failure value.
        long res = 0 ;
        try {
            res = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    int updateAll(List<TourImage> tourImages) {
        Callable<Integer> task = () -> updateAllFromDao(tourImages);
        Future<Integer> future = MyRoomDatabase.QUERY_EXECUTOR.submit(task);
        int res = 0;
        try {
            res = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    int update(TourImage tourImage) {
        Callable<Integer> task = () -> updateFromDao(tourImage);
        Future<Integer> future = MyRoomDatabase.QUERY_EXECUTOR.submit(task);
        int res = 0;
        try {
            // 0 means either that no row had the id or that the update threw.
            res = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private void deleteFromDao(TourImage tourImage){
        dao.delete(tourImage);
    }

    private void deleteByTourIdFromDao(long tourId) {
        dao.deleteByTourId(tourId);
    }

    private Integer updateFromDao(TourImage tourImage){
        return dao.update(tourImage);
    }

    private Integer updateAllFromDao(List<TourImage> tourImages){
        return dao.updateAll(tourImages);
    }

    /**
     * Any exception from the delete stays on the executor thread and is not reported here.
     */
    void deleteAsync(TourImage tourImage){
        MyRoomDatabase.QUERY_EXECUTOR.execute(
                () -> deleteFromDao(tourImage)
        );
    }

    void deleteByTourIdAsync(long tourId){
        MyRoomDatabase.QUERY_EXECUTOR.execute(
                () -> deleteByTourIdFromDao(tourId)
        );
    }
}
