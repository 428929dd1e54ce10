/*
 * Adds a getter for the descriptor's SourceElement.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

public interface DescriptorContainer extends CallableDescriptorMarker
{
    SourceElement getSourceElement();
}
