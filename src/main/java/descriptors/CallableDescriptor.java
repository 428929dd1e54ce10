/*
 * Declares what every callable shares: its return type, type parameters, dispatch and extension
 * receivers and value parameters, plus extra data looked up by a Data key, an original declaration
 * and overridden declarations.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import java.util.Collection;
import java.util.List;

/**
 * Common base interface for {@link FunctionDescriptor} and {@link VariableDescriptor}.
 */
public interface CallableDescriptor extends ModuleOwnedDescriptor, VisibilityDescriptor, TypedDescriptor {
    interface Data {
    }

    KotlinType getReturnType();

    List getTypeParameters();

    ReceiverParameterDescriptor getDispatchReceiverParameter();

    ReceiverParameterDescriptor getExtensionReceiverParameter();

    List getValueParameters();

    Object getData(Data key);

    CallableDescriptor getOriginal();

    Collection getOverriddenDescriptors();

    boolean isOperator();
}
