package descriptors;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

/**
 * Descriptor that supports type substitution.
 */
public interface TypedDescriptor {
    /**
     * The result is typed as ModuleOwnedDescriptor, and subtypes such as PropertyDescriptor narrow
     * it.
     */
    ModuleOwnedDescriptor substitute(TypeSubstitution substitution);
}
