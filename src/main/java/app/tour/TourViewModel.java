/*
 * Exposes TourRepository to UI code, holding the Application and forwarding each call unchanged.
 * The insert, count-update, lookup and observe methods block the caller until the repository's
 * executor finishes. updateTour and deleteTour return immediately.
 */
package app.tour;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class TourViewModel extends AndroidViewModel {

    private TourRepository repository;

    /**
     * Builds its own TourRepository from the Application, and that repository fetches the DAO
     * through MyRoomDatabase.getInstance.
     */
    public TourViewModel(Application application) {
        super(application);
        repository = new TourRepository(application);
    }

    public long insertTour(Tour tour) {
        return repository.insertTourSync(tour);
    }

    public void updateTour(Tour tour) {
        repository.updateTourAsync(tour);
    }

    /**
     * Returns the DAO's affected-row count, or 0 if the repository call failed.
     */
    public int updateTourCount(Tour tour) {
        return repository.updateTourCountSync(tour);
    }

    public void deleteTour(long id) {
        repository.deleteTourAsync(id);
    }

    public List<Tour> getAllTours() {
        return repository.getAllTours();
    }

    public List<Tour> getToursForDevice(Context context) {
        return repository.getToursForDevice(context);
    }

    public Tour getTourById(long id) {
        return repository.getTourById(id);
    }

    public List<Tour> getToursForDeviceAndState(Context context, int state) {
        return repository.getToursForDeviceAndState(context, state);
    }

    public LiveData<Tour> observeTourById(long id) {
        return repository.observeTourById(id);
    }

    public LiveData<List<Tour>> observeToursForDeviceAndState(Context context, int state) {
        return repository.observeToursForDeviceAndState(context, state);
    }
    public LiveData<List<Tour>> observeToursForDevice(Context context, int state) {
        return repository.observeToursForDevice(context, state);
    }
}
