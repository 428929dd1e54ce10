package descriptors;

/**
 * Adds a value type through getType, alongside the inherited return type.
 */
public interface VariableDescriptor extends CallableDescriptor
{
    ////////////////////////////////////////////////////////////////////////////
    // Types
    types.KotlinType getType();

    @Override
    CallableDescriptorMarker getContainingDeclaration();
}
