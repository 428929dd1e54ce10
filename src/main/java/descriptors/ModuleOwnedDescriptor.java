/*
 * Restates getContainingDeclaration with its inherited CallableDescriptorMarker type and adds no
 * new member.
 */
package descriptors;

public interface ModuleOwnedDescriptor extends DescriptorContainer {

    @Override
    CallableDescriptorMarker getContainingDeclaration();
}
