package descriptors;

import types.Variance;

import java.util.List;

/**
 * Also a TypeParameterMarker. getSourceType is redeclared from DescriptorWithOwner with the same
 * TypeConstructor type.
 */
public interface TypeParameterDescriptor extends DescriptorWithOwner, model.TypeParameterMarker {

    public abstract Variance getVariance();

    public abstract storage.StorageManager getStorageManager();

    public abstract List getUpperBounds();

    public TypeParameterDescriptor getOriginal();

    public abstract int getIndex();

    public boolean isReified();

    public boolean isCapturedType();

    @Override
    types.TypeConstructor getSourceType();

}
