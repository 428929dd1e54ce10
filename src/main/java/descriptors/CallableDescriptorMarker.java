/*
 * Gives a descriptor its original form, its containing declaration and accept(). accept() hands
 * the descriptor and caller-supplied data to a DescriptorVisitor and returns the visitor's result.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;

public interface CallableDescriptorMarker extends DeclarationDescriptor, Annotated {

    public CallableDescriptorMarker getOriginal();

    public Object accept(DescriptorVisitor visitor, Object data);

    CallableDescriptorMarker getContainingDeclaration();
}
