package descriptors;

import java.util.Collection;
import java.util.List;

public interface MemberDescriptor extends ClassOrPackageDescriptor, ParameterizedDescriptor {

    scopes.Scope getStaticScope();

    scopes.Scope getUnderlyingScope();

    scopes.Scope getDefaultMemberScope();

    MemberDescriptor getCopy();

    ValueParameterDescriptor getExtensionParameter();

    MemberDescriptor getOriginal();

    /**
     * Unlike the scope getters above, this one takes explicit type arguments.
     */
    scopes.Scope getMemberScope(types.TypeArguments typeArguments);


    DescriptorKind getKind();

    SimpleFunctionDescriptor getConstructorCopy();

    Collection getNestedClasses();

    boolean isInlineClass();

    @Override
    List getValueParameters();

    Collection getOverriddenDescriptors();

    boolean isExternal();

    boolean isActual();

    boolean isInfix();

    @Override
    CallableDescriptorMarker getContainingDeclaration();

    @Override
    Visibility getVisibility();

    @Override
    Modality getModality();

    @Override
    types.SimpleType getDefaultType();
}
