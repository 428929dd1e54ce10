/*
 * Adds an isUnsigned flag to the constant descriptor contract.
 */
package descriptors;

public interface ConstDescriptor extends ConstantDescriptor {
    public boolean isUnsigned();
}
