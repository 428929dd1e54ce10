package descriptors;

/**
 * Descriptor of property getter
 */
public interface PropertyGetterDescriptor extends AccessorDescriptor {}
