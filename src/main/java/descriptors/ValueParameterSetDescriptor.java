package descriptors;

import java.util.Collection;

public interface ValueParameterSetDescriptor extends ValueDescriptor, ConstantDescriptor {

    public ValueParameterSetDescriptor getOriginal();

    public types.KotlinType getVarargElementType();

    public int getIndex();

    /**
     * Takes a new owner, name and index, so a parameter copied into another callable can be
     * renamed and renumbered.
     */
    ValueParameterSetDescriptor copy(
            CallableDescriptor newOwner,
            names.Name newName,
            int index);

    public boolean declaresDefaultValue();

    public boolean isCrossinline();

    public boolean isNoinline();

    CallableDescriptor getContainingDeclaration();

    @Override
    public Collection getOverriddenDescriptors();

}
