/*
 * Extends callable members with flags for expect, suspend, inline, operator and infix
 * declarations, and with copying and type substitution. A copy starts from newCopyBuilder(), goes
 * through any of the builder's setters and ends with build(), which returns a
 * CallableDescriptorBase. getInitialSignatureDescriptor and getOverriddenOrigin each return
 * another CallableDescriptorBase that is linked to this one.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

import java.util.Collection;
import java.util.List;

public interface CallableDescriptorBase extends CallableMemberDescriptor {

    /**
     * Each setter returns a CopyBuilder, so settings are chained and finished with build(). The
     * setters without arguments, such as setCopyOverrides or setDropOriginal, give a caller no way
     * to pass a value through this interface.
     */
    public interface CopyBuilder {

        CopyBuilder setContainingDeclaration(CallableDescriptorMarker newOwner);
        CopyBuilder setOriginal(CallableMemberDescriptor original);
        CopyBuilder setTypeParameters(List typeParameters);
        CopyBuilder setValueParameters(List valueParameters);
        CopyBuilder setDispatchReceiverParameter(ReceiverParameterDescriptor dispatchReceiverParameter);
        CopyBuilder setExtensionReceiverParameter(ReceiverParameterDescriptor extensionReceiverParameter);
        CopyBuilder setReturnType(KotlinType returnType);
        CopyBuilder setModality(Modality modality);
        CopyBuilder setVisibility(Visibility visibility);
        CopyBuilder setKind(Kind callableKind);
        CopyBuilder setCopyOverrides();
        CopyBuilder setDropOriginal();
        CopyBuilder setSubstitution(TypeSubstitution substitution);
        CopyBuilder setName(Name name);
        CopyBuilder setPreserveSourceElement();
        CopyBuilder setAnnotations(Annotations annotations);
        CopyBuilder setSignatureClashHidden();
        CopyBuilder setHiddenForResolution();

        /**
         * This is the only flag setter that takes a boolean, so it can be set either way.
         */
        public CopyBuilder setIsCopy(boolean isCopy);

        CallableDescriptorBase build();
    }

    boolean hasStableParameterNames();

    boolean hasSynthesizedParameterNames();

    public CallableDescriptorBase getInitialSignatureDescriptor();

    CallableDescriptorBase getOverriddenOrigin();

    @Override
    CallableDescriptorMarker getContainingDeclaration();

    CopyBuilder newCopyBuilder();

    boolean isExpect();

    boolean isSuspend();

    boolean isInline();

    boolean isOperatorFunction();

    boolean isInfix();

    /**
     * Narrows TypedDescriptor.substitute, which returns ModuleOwnedDescriptor, so a substituted
     * callable keeps the CallableDescriptorBase type without a cast.
     */
    CallableDescriptorBase substitute(TypeSubstitution substitution);

    @Override
    Collection getOverriddenDescriptors();
}
