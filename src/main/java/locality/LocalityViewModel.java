/*
 * AndroidViewModel that exposes Locality data to the UI; each method forwards to
 * LocalityRepository, which blocks until the executor task returns.
 */
package locality;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class LocalityViewModel extends AndroidViewModel {

    private LocalityRepository repository;

    public LocalityViewModel(Application application) {
        super(application);

        // One repository per view model, built from the Application so it does not hold an
        // Activity.
        repository = new LocalityRepository(application);
    }

    public LiveData<List<Locality>> getAllLocalities() {
        return repository.getAllLocalities();
    }

    public List getByCategory(String category) {
        return repository.getByCategory(category);
    }

    public long insert(Locality locality) {
        return repository.insert(locality);
    }
}
