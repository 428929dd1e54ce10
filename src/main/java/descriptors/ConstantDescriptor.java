package descriptors;

/**
 * Flags for const, optional and vararg, plus the compile-time initializer.
 */
public interface ConstantDescriptor extends VariableDescriptor
{
    ////////////////////////////////////////////////////////////////////////////
    // Values
    boolean isConst();

    boolean isOptional();

    boolean isVararg();

    constants.CompileTimeConstant getCompileTimeInitializer();

}
