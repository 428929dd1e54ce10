package descriptors;

/**
 * Shared base of getters and setters. getProperty links each accessor back to its property.
 */
public interface AccessorDescriptor extends CallableDescriptorBase
{
    ////////////////////////////////////////////////////////////////////////////
    // Descriptors
    PropertyDescriptor getProperty();

    ////////////////////////////////////////////////////////////////////////////
    // Values
    /**
     * Returns whether the accessor is a default accessor.
     *
     * @return {@code true} if the accessor is a default accessor, {@code false} otherwise
     */
    boolean hasDefaultAccessor();
}
