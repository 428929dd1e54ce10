/*
 * Checks that `AppUtils.formatIsoDate` writes a date in UTC even when the device's zone is ahead
 * of UTC.
 */
package ir.ixrevel.ixrevel.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

/** Dates sent as ISO text: written in UTC, as their 'Z' says and as the server and parseIsoDate read them. */
public class IsoDateTest {
    @Test
    public void dateIsWrittenInUtcWhateverTheDeviceZone() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        try {
            // 1710892800000 ms is exactly 19802 days after the epoch, which is midnight UTC on
            // 2024-03-20; a local-time formatter would show a later hour.
            assertEquals("2024-03-20T00:00:00.000Z", AppUtils.formatIsoDate(new Date(1710892800000L)));
        } finally {
            // Restored in `finally` so a failed assert does not leave other tests in a changed
            // zone.
            TimeZone.setDefault(before);
        }
    }
}
