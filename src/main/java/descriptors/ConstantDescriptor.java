/*
 * Extends variable descriptors with const, optional and vararg flags and with a compile-time
 * initializer returned as a ConstantValue.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

public interface ConstantDescriptor extends VariableDescriptor
{
    ////////////////////////////////////////////////////////////////////////////
    // Values
    boolean isConst();

    boolean isOptional();

    boolean isVararg();

    ConstantValue getCompileTimeInitializer();

}
