/*
 * Declares the tour storage operations that TourRepository runs on the database executor. They
 * cover insert, update and delete, single and list lookups by id, device key and state, and
 * LiveData variants for observing.
 */
package app.tour;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface TourDao {
    long insertTour(Tour tour);

    void updateTour(Tour tour);

    int updateTourCount(Tour tour);

    Tour getTourById(long tourId);

    LiveData<Tour> observeTourById(long tourId);

    List<Tour> getAllTours();

    void deleteTourById(long tourId);

    LiveData<List<Tour>> observeToursByDevice(String deviceKey, int state);

    List<Tour> getToursByDeviceAndState(String deviceKey, int state);

    LiveData<List<Tour>> observeToursByDeviceAndState(String deviceKey, int state);

    List<Tour> getToursByDevice(String deviceKey);
}
