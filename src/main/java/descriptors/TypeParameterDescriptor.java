/*
 * Type parameter contract: a variance, upper bounds, an int index, reified and captured flags, and
 * a StorageManager. It is also a TypeParameterMarker for the Kotlin type model. The abstract
 * modifiers change nothing in an interface.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.storage.StorageManager;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker;

import java.util.List;

public interface TypeParameterDescriptor extends DescriptorWithOwner, TypeParameterMarker {

    public abstract Variance getVariance();

    public abstract StorageManager getStorageManager();

    public abstract List getUpperBounds();

    public TypeParameterDescriptor getOriginal();

    public abstract int getIndex();

    public boolean isReified();

    public boolean isCapturedType();

    @Override
    TypeConstructor getSourceType();

}
