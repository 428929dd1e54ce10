/*
 * Visitor over descriptor kinds, with one method per kind. Each method takes the descriptor and an
 * untyped data argument and returns an untyped result; CallableDescriptorMarker.accept is declared
 * with the same visitor and data pair. Package fragments use the Kotlin reflection library's
 * PackageFragmentDescriptor rather than a type from this package. The last two methods omit the
 * public modifier, which changes nothing in an interface.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;

public interface DescriptorVisitor {

    public Object visitProperty(PropertyDescriptor descriptor, Object data);

    public Object visitTypeParameter(TypeParameterDescriptor descriptor, Object data);

    public Object visitGetter(PropertyGetterDescriptor descriptor, Object data);

    public Object visitValueParameter(ValueParameterDescriptor descriptor, Object data);

    public Object visitClassLike(ClassLikeDescriptor descriptor, Object data);

    public Object visitFunction(FunctionDescriptor descriptor, Object data);

    public Object visitSetter(PropertySetterDescriptor descriptor, Object data);

    public Object visitMember(MemberDescriptor descriptor, Object data);

    public Object visitConstructor(ConstructorLikeDescriptor descriptor, Object data);

    public Object visitReceiverParameter(ReceiverParameterDescriptor descriptor, Object data);

    public Object visitPackage(PackageFragmentDescriptor descriptor, Object data);

    Object visitClassifierWithTypeParameters(ClassifierWithTypeParameters descriptor, Object data);

    Object visitCallable(CallableDescriptorBase descriptor, Object data);
}
