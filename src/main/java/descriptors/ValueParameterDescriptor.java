package descriptors;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

public interface ValueParameterDescriptor extends ValueDescriptor {

    ReceiverValue getValue();

    /**
     * Substitution returns the same narrowed type, so callers need no cast.
     */
    ValueParameterDescriptor substitute(TypeSubstitution substitution);
}
