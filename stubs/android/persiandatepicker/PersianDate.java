/*
 * Stand-in for the Persian date picker library, which no registry serves: a date of the Persian
 * calendar.
 */
package persiandatepicker;

public final class PersianDate {

    private final int year;
    private final int month;
    private final int day;

    public PersianDate( int year, int month, int day ) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /** 1 (Farvardin) to 12 (Esfand). */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
