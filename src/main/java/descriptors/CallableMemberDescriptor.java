/*
 * Adds a member Kind, a settable collection of overridden descriptors, and copy(), which rebuilds
 * the member under a new owner with a given modality, visibility, kind and overrides choice.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

import java.util.Collection;

public interface CallableMemberDescriptor extends CallableDescriptor, MemberWithVisibility {
    enum Kind {
        DECLARATION,
        FAKE_OVERRIDE,
        DELEGATION,
        SYNTHESIZED;

        /**
         * FAKE_OVERRIDE is the only kind that is not real; DECLARATION, DELEGATION and SYNTHESIZED
         * all return true.
         */
        public boolean isReal() {
            return this != FAKE_OVERRIDE;
        }
    }

    CallableMemberDescriptor copy(CallableDescriptorMarker newOwner, Modality modality, Visibility visibility, Kind kind, boolean copyOverrides);

    @Override
    Collection getOverriddenDescriptors();

    CallableMemberDescriptor getOriginal();

    void setOverriddenDescriptors(Collection overriddenDescriptors);

    Kind getKind();
}
