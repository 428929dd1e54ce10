/*
 * Redeclares newCopyBuilder with the same CopyBuilder return type and adds no new member.
 */
package descriptors;

public interface ExtensionDescriptor extends CallableDescriptorBase {
    @Override
    CallableDescriptorBase.CopyBuilder newCopyBuilder();
}
