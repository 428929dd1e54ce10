/*
 * Checks that `VersionComparator` compares dotted versions part by part as numbers rather than as
 * text.
 */
package ir.ixrevel.ixrevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version check at start compares the app's version with the backend's, number by number. */
public class VersionComparatorTest {
    private static int compare(String a, String b) {
        return new VersionComparator(a).compare(new VersionComparator(b));
    }

    @Test
    public void comparesNumberByNumber() {
        // As text "5.10.0" would sort below "5.9.9"; as numbers 10 > 9.
        assertTrue(compare("5.10.0", "5.9.9") > 0);
        assertTrue(compare("5.1.4", "5.1.5") < 0);
        assertTrue(compare("6", "5.1.4") > 0);
        // The missing third part counts as 0, and the "-beta" suffix is expected not to change the
        // order.
        assertEquals(0, compare("5.1", "5.1.0"));
        assertEquals(0, compare("5.1.4-beta", "5.1.4"));
    }
}
