/*
 * Adds a modality and var, delegated and lateinit flags to module-owned descriptors that have a
 * visibility; getVisibility is restated with its inherited type.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public interface MemberWithVisibility extends ModuleOwnedDescriptor, VisibilityDescriptor
{
    ////////////////////////////////////////////////////////////////////////////
    // Values
    Modality getModality();
    @Override
    Visibility getVisibility();
    boolean isVar();
    boolean isDelegated();
    boolean isLateInit();
}
