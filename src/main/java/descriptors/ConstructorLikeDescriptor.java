/*
 * Parameterized descriptor that exposes a primary constructor typed as MemberDescriptor, plus an
 * expanded type and an underlying return type, both as SimpleType.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public interface ConstructorLikeDescriptor extends ParameterizedDescriptor {

    ////////////////////////////////////////////////////////////////////////////
    // Descriptors
    MemberDescriptor getPrimaryConstructor();

    ////////////////////////////////////////////////////////////////////////////
    // Types
    SimpleType getExpandedType();

    SimpleType getUnderlyingReturnType();

}
