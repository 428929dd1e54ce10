/*
 * Supplies the descriptors of a package, filtered by a name predicate given as a Kotlin Function1,
 * and the constructors of a class looked up by its fully qualified name.
 */
package descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Collection;
import java.util.List;

public interface ContributedDescriptorsProvider {
    Collection getContributedDescriptors(FqName packageFqName, Function1 nameFilter);

    List getConstructors(FqName classFqName);
}
