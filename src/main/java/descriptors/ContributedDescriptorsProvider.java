package descriptors;

import java.util.Collection;
import java.util.List;

public interface ContributedDescriptorsProvider {
    /**
     * Lookups take fully qualified names: a package for descriptors, a class for constructors.
     */
    Collection getContributedDescriptors(names.FqName packageFqName, functions.ResultCallback nameFilter);

    List getConstructors(names.FqName classFqName);
}
