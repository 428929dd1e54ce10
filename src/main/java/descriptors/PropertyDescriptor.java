/*
 * Property contract that joins callable members and constant descriptors. It adds context receiver
 * parameters, backing and delegate fields, and getter and setter descriptors. getOriginal and
 * substitute are narrowed so that both return PropertyDescriptor.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.FieldDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

import java.util.Collection;
import java.util.List;

public interface PropertyDescriptor extends CallableMemberDescriptor, ConstDescriptor {

    List getContextReceiverParameters();

    PropertyDescriptor getOriginal();

    @Override
    public Collection getOverriddenDescriptors();

    FieldDescriptor getBackingField();
    FieldDescriptor getDelegateField();

    PropertyGetterDescriptor getGetter();

    PropertySetterDescriptor getSetter();

    PropertyDescriptor substitute(TypeSubstitution substitution);
}
