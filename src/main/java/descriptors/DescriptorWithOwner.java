package descriptors;

public interface DescriptorWithOwner extends ModuleOwnedDescriptor {

    /**
     * Narrowed so the original keeps the DescriptorWithOwner type.
     */
    DescriptorWithOwner getOriginal();

    types.SimpleType getDefaultType();

    types.TypeConstructor getSourceType();

}
