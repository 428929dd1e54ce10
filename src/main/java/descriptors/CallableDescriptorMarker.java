package descriptors;

public interface CallableDescriptorMarker extends DeclarationDescriptor, annotations.Annotated {

    public CallableDescriptorMarker getOriginal();

    /**
     * Visitor entry point. Both the data passed in and the result are untyped Objects.
     */
    public Object accept(DescriptorVisitor visitor, Object data);

    CallableDescriptorMarker getContainingDeclaration();
}
