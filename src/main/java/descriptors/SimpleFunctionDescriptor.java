/*
 * Narrows substituteFunction and getOriginal so both return SimpleFunctionDescriptor instead of
 * the wider inherited types.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

public interface SimpleFunctionDescriptor extends FunctionDescriptor {
    SimpleFunctionDescriptor substituteFunction(TypeSubstitution substitution);

    SimpleFunctionDescriptor getOriginal();

}
