/*
 * Passes every call unchanged to its own TourImageRepository, which it creates from the
 * application. The find, insert and update calls block the calling thread until the repository's
 * executor finishes, while delete and deleteByTourId return without waiting for the rows to go.
 */
package app.tourimage;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class TourImageViewModel extends AndroidViewModel {
    private TourImageRepository repository;

    public TourImageViewModel(Application application) {
        super(application);
        repository = new TourImageRepository(application);
    }

    public void delete(TourImage tourImage) {
        repository.deleteAsync(tourImage);
    }

    public void deleteByTourId(long tourId) {
        repository.deleteByTourIdAsync(tourId);
    }

    /**
     * Returns null both for an unknown id and for a failed query.
     */
    public TourImage findById(long id){
        return repository.findById(id);
    }

    public List<TourImage> findByTourId(long tourId) {
        return repository.findByTourId(tourId);
    }

    public LiveData<List<TourImage>> observeByTourId(long tourId) {
        return repository.observeByTourId(tourId);
    }

    public long insert(TourImage tourImage){
        return repository.insert(tourImage);
    }

    public int updateAll(List<TourImage> tourImages) {
        return repository.updateAll(tourImages);
    }

    public int update(TourImage tourImage) {
        return repository.update(tourImage);
    }
}
