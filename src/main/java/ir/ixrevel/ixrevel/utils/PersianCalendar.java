/*
 * Converts a millisecond timestamp to a Jalali date by way of a Julian day number. The local date
 * becomes a day number, that number is turned back into a Gregorian year, and a table of cycle
 * years gives the March day the Jalali year starts on. The day's offset from that start then gives
 * month and day. Intermediate results pass between the private methods through fields rather than
 * return values, so one instance handles one conversion at a time.
 */
package ir.ixrevel.ixrevel.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

public class PersianCalendar {

    /**
     * Scratch result of computeJalali, copied to year, month and day only by formatJalaliDate.
     */
    private int jalaliYear;
    private int jalaliMonth;
    private int jalaliDay;

    /**
     * Last published Jalali date; all zero until formatJalaliDate runs, so toString then gives
     * 0000-00-00.
     */
    private int year;
    private int month;
    private int day;

    private int gregorianYear;
    private int gregorianMonth;
    private int gregorianDay;

    /**
     * Both are set by computeYearStart; leapRemainder ends in 0 to 4, and both stay 0 when the
     * year lies at or beyond the table's last entry.
     */
    private int leapRemainder;
    private int yearStartOffset;

    // Converts a Julian day number to a Gregorian date; type 0 applies the Gregorian correction
    private void computeGregorian(int julianDay, int calendarType) {
        int quadruple = julianDay * 4;
        int adjusted = 139361631 + quadruple;
        if (calendarType == 0) {
            adjusted = adjusted + (quadruple + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        }
        int dayOfYear = adjusted % 1461 / 4 * 5 + 308;

        this.gregorianDay = dayOfYear % 153 / 5 + 1;
        int monthValue = this.gregorianMonth = dayOfYear / 153 % 12 + 1;
        // (8 - monthValue) / 6 adds 1 only for months 1 and 2: month 2 gives 6 / 6 = 1, month 3
        // gives 5 / 6 = 0, and months 9 to 12 give small negatives that truncate to 0.
        this.gregorianYear = adjusted / 1461 - 100100 + (8 - monthValue) / 6;
    }

    // Converts a Julian day number to a Jalali date
    private void computeJalali(int julianDay) {
        int remainder;
        computeGregorian(julianDay, 0);
        this.jalaliYear = this.gregorianYear - 621;
        // This call also rewrites gregorianYear as jalaliYear + 621, which is the same value.
        computeYearStart(this.jalaliYear);

        int startJulian = toJulianDay(this.gregorianYear, 3, this.yearStartOffset, 0);
        int diff = julianDay - startJulian;
        if (diff >= 0) {
            // The first six months have 31 days: diff 40 gives month 1 + 40 / 31 = 2 and day 40 %
            // 31 + 1 = 10.
            if (diff <= 185) {
                this.jalaliMonth = 1 + (diff / 31);
                jalaliDay = (diff % 31) + 1;
                return;
            }
            // From month 7 on, months have 30 days, counted from diff 186 (6 × 31), so diff 186
            // gives month 7, day 1.
            remainder = diff - 186;
        } else {
            // The date lies before the guessed year's start, so it falls in the previous year's
            // last months. Diff -1 gives remainder 178, month 12, day 29, or day 30 when
            // leapRemainder, still from the guessed year, is 1.
            this.jalaliYear--;
            remainder = diff + 179;
            if (this.leapRemainder == 1) {
                remainder++;
            }
        }
        this.jalaliMonth = 7 + (remainder / 30);
        jalaliDay = (remainder % 30) + 1;
    }

    // Converts a calendar date to a Julian day number; type 0 applies the Gregorian correction
    private int toJulianDay(int year, int month, int day, int calendarType) {
        // Java division truncates toward zero, so term is -1 for January and February ((1 - 14) /
        // 12 = -1) and 0 for March to December.
        int term = (month - 14) / 12;
        int result = (year + 4800 + term) * 1461 / 4 + (month - 2 - term * 12) * 367 / 12 - 3 * ((year + 4900 + term) / 100) / 4 + day + -32075;
        if (calendarType == 0) {
            result = result - 3 * ((year + 100100 + (month - 8) / 6) / 100) / 4 + 752;
        }
        return result;
    }

    // Finds the day in March on which the Jalali year starts and its position in the leap cycle
    private void computeYearStart(int value) {
        this.yearStartOffset = 0;
        this.leapRemainder = 0;
        int[] cycleStarts = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

        this.gregorianYear = value + 621;
        int accumulated = -14;
        int index = 1;
        int previous = cycleStarts[0];

        // If value is at or past the last entry, the loop ends without returning and both outputs
        // keep 0.
        while (index <= 19) {
            int nextStart = cycleStarts[index];
            int span = nextStart - previous;
            if (value < nextStart) {
                int diff = value - previous;
                // Each whole 33 years in diff adds 8, and the rest adds (diff % 33 + 3) / 4; diff
                // 40 adds 8 + (7 + 3) / 4 = 10.
                accumulated = accumulated + (diff / 33) * 8 + (diff % 33 + 3) / 4;
                if (span % 33 == 4 && span - diff == 4) {
                    accumulated++;
                }
                int candidate = this.gregorianYear;
                this.yearStartOffset = (20 + accumulated) - ((candidate / 4) - 3 * ((candidate / 100) + 1) / 4 - 150);
                int remainder = diff;
                // With fewer than 6 years left before nextStart, remainder is re-based as diff -
                // span plus the largest multiple of 33 in span + 4.
                if (span - diff < 6) {
                    int extra = span + 4;
                    remainder = diff - span + (extra / 33) * 33;
                }
                int variant = ((remainder + 1) % 33) - 1;
                this.leapRemainder = variant % 4;
                // Java % keeps the sign, so only variant -1 gives -1 here, which is mapped to 4;
                // other variants give 0 to 3.
                if (this.leapRemainder == -1) {
                    this.leapRemainder = 4;
                }
                return;
            }
            accumulated = accumulated + (span / 33) * 8 + (span % 33) / 4;
            previous = nextStart;
            index++;
        }
    }

    public String formatJalaliDate(final Context context, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        // Calendar.MONTH is zero-based, hence the + 1.
        computeJalali(toJulianDay(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 0));
        // The getters and toString report the date last converted.
        year = jalaliYear;
        month = jalaliMonth;
        day = jalaliDay;

        // Parts are not zero-padded, so month and day may be one digit.
        return jalaliYear + "." + jalaliMonth + "." + jalaliDay;

    }

    public String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // Locale.US keeps ASCII digits, while toString formats with the default locale.
        return String.format(Locale.US, "%02d:%02d", hours, minutes);
    }

    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
