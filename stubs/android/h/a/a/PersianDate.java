/*
 * Stand-in for the Persian date picker library (obfuscated package h.a.a), which no registry
 * serves: a date of the Persian calendar.
 */
package h.a.a;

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
