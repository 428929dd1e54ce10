/*
 * Combines owned, visible and substitutable descriptors, and adds a list of value parameters and
 * an inline flag.
 */
package descriptors;

import java.util.List;

public interface ParameterizedDescriptor extends DescriptorWithOwner, VisibilityDescriptor, MemberWithVisibility, TypedDescriptor
{
    ////////////////////////////////////////////////////////////////////////////
    // Descriptors
    List getValueParameters();

    ////////////////////////////////////////////////////////////////////////////
    // Values
    boolean isInline();
}
