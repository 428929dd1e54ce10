/*
 * Adds a KotlinType for the variable and restates the containing declaration with its inherited
 * CallableDescriptorMarker type.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface VariableDescriptor extends CallableDescriptor
{
    ////////////////////////////////////////////////////////////////////////////
    // Types
    KotlinType getType();

    @Override
    CallableDescriptorMarker getContainingDeclaration();
}
