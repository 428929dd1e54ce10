/*
 * Runs every TourDao call on MyRoomDatabase.QUERY_EXECUTOR. Updates and deletes are
 * fire-and-forget. The other non-private methods submit a Callable and block in Future.get until
 * it finishes, so the caller still waits. Device-scoped queries first resolve the device id
 * through DeviceIdentifier, the same key Tour.assignDeviceKey stores. Failures are printed and
 * mapped to 0, 0L or null rather than thrown.
 */
package app.tour;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;

import ir.ixrevel.ixrevel.database.MyRoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import device.DeviceIdentifier;

public class TourRepository {
    private TourDao tourDao;

    public TourRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getInstance(application);
        tourDao = db.getTourDao();
    }

    /**
     * Returns at once; the update runs later on the executor, and its outcome is not returned to
     * the caller.
     */
    void updateTourAsync(Tour tour) {
        MyRoomDatabase.QUERY_EXECUTOR.execute(() -> updateTourInternal(tour));
    }

    private void updateTourInternal(Tour tour) {
        tourDao.updateTour(tour);
    }

    /**
     * Blocks until the DAO reports how many rows changed. An interruption or a DAO exception
     * yields 0, the same result as when no row matched.
     */
    int updateTourCountSync(Tour tour) {
        Callable<Integer> callback = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return tourDao.updateTourCount(tour);
            }
        };
        Future<Integer> future = MyRoomDatabase.QUERY_EXECUTOR.submit(callback);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Like updateTourAsync, the delete is queued and the caller is not told when or whether it
     * finished.
     */
    void deleteTourAsync(long tourId) {
        MyRoomDatabase.QUERY_EXECUTOR.execute(() -> deleteTourInternal(tourId));
    }

    private void deleteTourInternal(long tourId) {
        tourDao.deleteTourById(tourId);
    }

    /**
     * Returns null on failure, which callers must tell apart from a list returned on success.
     */
    List<Tour> getAllTours() {
        Callable<List<Tour>> callback = this::loadAllTours;
        Future<List<Tour>> future = MyRoomDatabase.QUERY_EXECUTOR.submit(callback);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<Tour> loadAllTours() {
        return tourDao.getAllTours();
    }

    /**
     * Uses the Context only on the executor thread, to look up the device id.
     */
    List<Tour> getToursForDevice(Context context) {
        Callable<List<Tour>> callback = () -> loadToursForDevice(context);
        Future<List<Tour>> future = MyRoomDatabase.QUERY_EXECUTOR.submit(callback);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<Tour> loadToursForDevice(Context context) {
        String deviceId = DeviceIdentifier.getDeviceId(context);
        return tourDao.getToursByDevice(deviceId);
    }

    /**
     * Blocks for a single row; null comes back both when the lookup fails and whenever the DAO
     * itself returns null.
     */
    Tour getTourById(final long id) {
        Callable<Tour> callback = new Callable<Tour>() {
            @Override
            public Tour call() throws Exception {
                return tourDao.getTourById(id);
            }
        };
        Future<Tour> future = MyRoomDatabase.QUERY_EXECUTOR.submit(callback);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<Tour> loadToursForDeviceAndState(Context context, int state) {
        String deviceId = DeviceIdentifier.getDeviceId(context);
        return tourDao.getToursByDeviceAndState(deviceId, state);
    }

    List<Tour> getToursForDeviceAndState(Context context, int state) {
        Callable<List<Tour>> callback = () -> loadToursForDeviceAndState(context, state);
        Future<List<Tour>> future = MyRoomDatabase.QUERY_EXECUTOR.submit(callback);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only obtaining the LiveData goes through the executor and blocks; what it emits afterwards
     * depends on the DAO's implementation.
     */
    LiveData<Tour> observeTourById(final long id) {
        Callable<LiveData<Tour>> callback = () -> observeTourSource(id);
        Future<LiveData<Tour>> future = MyRoomDatabase.QUERY_EXECUTOR.submit(callback);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private LiveData<Tour> observeTourSource(long id) {
        return tourDao.observeTourById(id);
    }

    /**
     * Passes state to TourDao.observeToursByDevice, a different DAO method from the one
     * observeToursForDeviceAndState uses, though both take the device id and state.
     */
    LiveData<List<Tour>> observeToursForDevice(Context context, int state) {
        Callable<LiveData<List<Tour>>> callback = () -> observeToursForDeviceSource(context, state);
        Future<LiveData<List<Tour>>> future = MyRoomDatabase.QUERY_EXECUTOR.submit(callback);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private LiveData<List<Tour>> observeToursForDeviceSource(Context context, int state) {
        String deviceId = DeviceIdentifier.getDeviceId(context);
        return tourDao.observeToursByDevice(deviceId, state);
    }

    LiveData<List<Tour>> observeToursForDeviceAndState(Context context, int state) {
        Callable<LiveData<List<Tour>>> callback = () -> loadObservedToursByDeviceAndState(context, state);
        Future<LiveData<List<Tour>>> future = MyRoomDatabase.QUERY_EXECUTOR.submit(callback);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private LiveData<List<Tour>> loadObservedToursByDeviceAndState(Context context, int state) {
        String deviceId = DeviceIdentifier.getDeviceId(context);
        return tourDao.observeToursByDeviceAndState(deviceId, state);
    }

    /**
     * Returns the DAO's id for the new row, or 0L on failure, so a stored id of 0 and a failed
     * insert look the same.
     */
    long insertTourSync(Tour tour) {
        Callable<Long> callack = new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return tourDao.insertTour(tour);
            }
        };
        Future<Long> future = MyRoomDatabase.QUERY_EXECUTOR.submit(callack);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }
}
