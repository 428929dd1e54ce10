package requests;

import java.util.Set;

/** An interface that allows a class to provide a set of requests. */
public interface RequestSetProvider {
    /**
     * Returns the requests this provider knows about, as a raw Set with unchecked element type.
     */
    Set getRequests();
}
