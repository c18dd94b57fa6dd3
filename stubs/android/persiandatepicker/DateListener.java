/*
 * Stand-in for the Persian date picker library, which no registry serves: what
 * PersianDatePickerDialog tells its caller.
 */
package persiandatepicker;

public interface DateListener {

    /** The date chosen with the OK button. */
    void onDateSelected( PersianDate date );

    /** The picker was closed without a date. */
    void onDismissed();
}
