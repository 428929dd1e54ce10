/*
 * Describes a receiver parameter: getValue gives its ReceiverValue, and substitute applies a
 * TypeSubstitution and returns another descriptor of this kind.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

public interface ReceiverParameterDescriptor extends ValueDescriptor {

    ReceiverValue getValue();

    /**
     * Substitution returns the same narrowed type, so callers need no cast.
     */
    ReceiverParameterDescriptor substitute(TypeSubstitution substitution);
}
