/*
 * Stand-in for the Persian date picker library (obfuscated package h.a.a), which no registry
 * serves: what e_2 tells its caller.
 */
package h.a.a;

public interface DateListener {

    /** The date chosen with the OK button. */
    void onDateSelected( PersianDate date );

    /** The picker was closed without a date. */
    void onDismissed();
}
