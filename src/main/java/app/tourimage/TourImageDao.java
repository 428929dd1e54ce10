/*
 * Declares the TourImage reads and writes, by row id or by tour id; in the shown implementation,
 * reads by tour come back ordered by roomId.
 */
package app.tourimage;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface TourImageDao {

    TourImage findById(long id);

    LiveData<List<TourImage>> observeByTourId(long tourId);

    long insert(TourImage tourItem);

    void delete(TourImage tourImage);

    List<TourImage> findByTourId(long tourId);

    int updateAll(List<TourImage> tourImages);

    int update(TourImage tourItem);

    void deleteByTourId(long tourId);
}
