/*
 * Converts a Date to its millisecond count as decimal text and back again. Null maps to null in
 * both directions, and text that does not parse as a long also reads back as null instead of
 * throwing.
 */
package converters;

import java.util.Date;

/** Dates in the Tour table: the milliseconds since the epoch, as text. */
public class DateConverter {

    public static String fromDate(Date date) {
        return date == null ? null : String.valueOf(date.getTime());
    }

    public static Date toDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new Date(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
