/*
 * Adds a Kotlin Visibility getter to the base descriptor contract.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public interface VisibilityDescriptor extends CallableDescriptorMarker
{
    Visibility getVisibility();
}
