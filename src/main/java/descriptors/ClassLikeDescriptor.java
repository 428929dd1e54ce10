/*
 * Describes a class-like declaration through its member scope, its constructors, its package
 * fragment and its fully qualified name.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import java.util.List;

public interface ClassLikeDescriptor extends CallableDescriptorMarker {
    MemberScope getMemberScope();

    List getConstructors();

    boolean isEmpty();

    PackageFragmentDescriptor getPackageFragment();

    FqName getFqName();

    abstract class Helpers {
        /**
         * An empty constructor list counts as having none; if getConstructors() returned null,
         * this would throw NullPointerException.
         */
        public static boolean hasNoConstructors(ClassLikeDescriptor classLikeDescriptor) {
            return classLikeDescriptor.getConstructors().isEmpty();
        }
    }
}
