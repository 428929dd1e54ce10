package descriptors;

import java.util.List;

/**
 * Descriptor of function or function-like entity
 */
public interface FunctionDescriptor extends CallableDescriptorBase
{
    MemberDescriptor getCorrespondingProperty();

    ParameterizedDescriptor getTypeParameterOwner();

    boolean isTailrec();

    @Override
    types.KotlinType getReturnType();

    @Override
    List getTypeParameters();

    /**
     * Substitution keeps the FunctionDescriptor type. SimpleFunctionDescriptor narrows it further.
     */
    FunctionDescriptor substituteFunction(types.TypeSubstitution substitution);
}
