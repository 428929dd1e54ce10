package descriptors;

public interface DescriptorContainer extends CallableDescriptorMarker
{
    /**
     * Each container exposes its SourceElement alongside the marker members.
     */
    SourceElement getSourceElement();
}
