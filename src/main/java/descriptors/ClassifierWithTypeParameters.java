/*
 * Exposes a classifier's member scope and fully qualified name. It narrows the containing
 * declaration to a PackageFragmentDescriptor, so callers get the package fragment without a cast.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public interface ClassifierWithTypeParameters extends ClassOrPackageFragmentDescriptor {
    MemberScope getMemberScope();

    FqName getFqName();

    PackageFragmentDescriptor getContainingDeclaration();
}
