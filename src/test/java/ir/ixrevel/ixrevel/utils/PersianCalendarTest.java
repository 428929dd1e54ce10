/*
 * Converts Gregorian days to Jalali through `PersianCalendar.formatJalaliDate` and checks both its
 * dotted text and the calendar's own `toString`.
 */
package ir.ixrevel.ixrevel.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Jalali dates as the tour list shows expiry: year.month.day, across Nowruz and a leap year's end. */
@RunWith(RobolectricTestRunner.class)
public class PersianCalendarTest {
    @Test
    public void gregorianDaysBecomeTheirJalaliDates() {
        Context context = RuntimeEnvironment.getApplication();
        PersianCalendar calendar = new PersianCalendar();
        int[][] days = { // Gregorian y, m, d -> Jalali
                {2024, 3, 19, 1402, 12, 29}, {2024, 3, 20, 1403, 1, 1}, {2024, 9, 21, 1403, 6, 31},
                {2024, 9, 22, 1403, 7, 1}, {2025, 3, 20, 1403, 12, 30}, {2025, 3, 21, 1404, 1, 1},
                {2026, 12, 31, 1405, 10, 10}};
        for (int[] d : days) {
            Calendar day = Calendar.getInstance();
            day.clear();
            // Noon keeps the day the same under any zone shift, and the month is decreased by one
            // because `Calendar` months start at 0.
            day.set(d[0], d[1] - 1, d[2], 12, 0);
            assertEquals(d[3] + "." + d[4] + "." + d[5], calendar.formatJalaliDate(context, day.getTimeInMillis()));
            // `toString` reflects the last date formatted, so `formatJalaliDate` must leave the
            // calendar set to that date.
            assertEquals(String.format("%04d-%02d-%02d", d[3], d[4], d[5]), calendar.toString());
        }
    }
}
