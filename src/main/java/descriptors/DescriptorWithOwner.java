/*
 * Adds an original form, a default SimpleType and a source TypeConstructor to module-owned
 * descriptors.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

public interface DescriptorWithOwner extends ModuleOwnedDescriptor {

    DescriptorWithOwner getOriginal();

    SimpleType getDefaultType();

    TypeConstructor getSourceType();

}
