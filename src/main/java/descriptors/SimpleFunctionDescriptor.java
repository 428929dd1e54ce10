package descriptors;

public interface SimpleFunctionDescriptor extends FunctionDescriptor {
    /**
     * Narrowed override, so substitution stays typed as SimpleFunctionDescriptor.
     */
    SimpleFunctionDescriptor substituteFunction(types.TypeSubstitution substitution);

    SimpleFunctionDescriptor getOriginal();

}
