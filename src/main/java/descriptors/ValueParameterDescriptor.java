/*
 * Value parameter contract: an index, a vararg element type, and default-value, crossinline and
 * noinline flags. copy() rebuilds the parameter under a new owner, name and index. The containing
 * declaration is narrowed to CallableDescriptor.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import java.util.Collection;

public interface ValueParameterDescriptor extends ValueDescriptor, ConstantDescriptor {

    public ValueParameterDescriptor getOriginal();

    public KotlinType getVarargElementType();

    public int getIndex();

    ValueParameterDescriptor copy(
            CallableDescriptor newOwner,
            Name newName,
            int index);

    public boolean declaresDefaultValue();

    public boolean isCrossinline();

    public boolean isNoinline();

    CallableDescriptor getContainingDeclaration();

    @Override
    public Collection getOverriddenDescriptors();

}
