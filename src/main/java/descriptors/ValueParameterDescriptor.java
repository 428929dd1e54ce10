package descriptors;

public interface ValueParameterDescriptor extends ValueDescriptor {

    values.ConstantValue getValue();

    /**
     * Substitution returns the same narrowed type, so callers need no cast.
     */
    ValueParameterDescriptor substitute(types.TypeSubstitution substitution);
}
