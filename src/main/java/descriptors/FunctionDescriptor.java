/*
 * Adds a corresponding property, a type-parameter owner and a tailrec flag to callables.
 * substituteFunction returns a FunctionDescriptor rather than the wider type that substitute
 * returns.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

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
    KotlinType getReturnType();

    @Override
    List getTypeParameters();

    FunctionDescriptor substituteFunction(TypeSubstitution substitution);
}
