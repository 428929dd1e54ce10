package descriptors;

import java.util.List;

public interface ClassLikeDescriptor extends CallableDescriptorMarker {
    scopes.Scope getMemberScope();

    List getConstructors();

    boolean isEmpty();

    PackageFragmentDescriptor getPackageFragment();

    names.FqName getFqName();

    abstract class Helpers {
        /**
         * True only when getConstructors returns an empty list.
         */
        public static boolean hasNoConstructors(ClassLikeDescriptor classLikeDescriptor) {
            return classLikeDescriptor.getConstructors().isEmpty();
        }
    }
}
