/*
 * Declares the three Locality database operations that LocalityDaoImpl implements on Room.
 */
package locality;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface LocalityDao {

    public abstract LiveData getAll();

    public abstract List getByCategory(String category);

    public abstract long insert(Locality locality);
}
