package descriptors;

/**
 * Constructor-like declarations, exposing both an expanded type and an underlying return type.
 */
public interface ConstructorLikeDescriptor extends ParameterizedDescriptor {

    ////////////////////////////////////////////////////////////////////////////
    // Descriptors
    MemberDescriptor getPrimaryConstructor();

    ////////////////////////////////////////////////////////////////////////////
    // Types
    types.SimpleType getExpandedType();

    types.SimpleType getUnderlyingReturnType();

}
