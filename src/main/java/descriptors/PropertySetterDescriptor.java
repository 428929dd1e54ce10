package descriptors;

/**
 * Descriptor of property setter.
 */
public interface PropertySetterDescriptor extends AccessorDescriptor {
}
