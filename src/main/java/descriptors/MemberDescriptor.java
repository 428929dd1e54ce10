/*
 * Describes a class-or-package member through its scopes: a static scope, an underlying scope, a
 * default scope, and a member scope computed for a given TypeSubstitution. It also exposes a
 * ClassKind, nested classes, an inline-class flag, a copy, a constructor copy and external, actual
 * and infix flags. The overrides at the end restate inherited getters with their inherited return
 * types.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

import java.util.Collection;
import java.util.List;

public interface MemberDescriptor extends ClassOrPackageFragmentDescriptor, ParameterizedDescriptor {

    MemberScope getStaticScope();

    MemberScope getUnderlyingScope();

    MemberScope getDefaultMemberScope();

    MemberDescriptor getCopy();

    ReceiverParameterDescriptor getExtensionParameter();

    MemberDescriptor getOriginal();

    /**
     * This is the only scope getter that takes an argument, so its result is tied to the type
     * arguments passed in.
     */
    MemberScope getMemberScope(TypeSubstitution typeArguments);


    ClassKind getKind();

    /**
     * Typed as SimpleFunctionDescriptor, so the copy's substituteFunction and getOriginal return
     * that same narrow type.
     */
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
    SimpleType getDefaultType();
}
