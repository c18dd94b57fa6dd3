/*
 * Stand-in for the Persian date picker dialog of a library no registry serves, as ActionFragment
 * uses it. Own code: a dialog with year, month and day pickers over android.icu's Persian
 * calendar, and OK, cancel and today buttons.
 */
package persiandatepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.icu.text.DateFormatSymbols;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class PersianDatePickerDialog {

    private static final ULocale PERSIAN = new ULocale( "fa_IR@calendar=persian" );

    /** Texts of the OK, cancel and today buttons. */
    public String okText = "OK";
    public String cancelText = "Cancel";
    public String todayText = "Today";
    /** Told of the chosen date, or that none was chosen. */
    public DateListener listener;
    /** Last year offered; zero or less means this year. */
    public int lastYear = -1;
    /** First year offered. */
    public int firstYear = 1300;
    /** Whether the today button shows. */
    public boolean showTodayButton;
    /** Colour of the button texts. */
    public int buttonTextColor = Color.BLACK;
    /** Title: 1 shows the date as year/month/day, any other value as day, month name and year. */
    public int titleStyle = 1;
    /** Whether the dialog sits at the bottom of the screen rather than in its middle. */
    public boolean atBottom;

    private final Context context;

    public PersianDatePickerDialog( Context context ) {
        this.context = context;
    }

    /** Shows the picker, set to today. */
    public void show() {
        Calendar today = Calendar.getInstance( PERSIAN );
        String[] monthNames = new DateFormatSymbols( today, PERSIAN ).getMonths();
        Dialog dialog = new Dialog( context );
        TextView title = new TextView( context );
        title.setGravity( Gravity.CENTER );
        title.setPadding( 0, 24, 0, 0 );
        NumberPicker year = picker( firstYear, lastYear > 0 ? lastYear : today.get( Calendar.YEAR ) );
        NumberPicker month = picker( 1, 12 );
        month.setDisplayedValues( monthNames );
        NumberPicker day = picker( 1, 31 );

        Runnable update = () -> {
            Calendar first = Calendar.getInstance( PERSIAN );
            first.clear();
            first.set( year.getValue(), month.getValue() - 1, 1 );
            day.setMaxValue( first.getActualMaximum( Calendar.DAY_OF_MONTH ) );
            title.setText( titleStyle == 1
                    ? year.getValue() + "/" + month.getValue() + "/" + day.getValue()
                    : day.getValue() + " " + monthNames[month.getValue() - 1] + " " + year.getValue() );
        };
        Runnable toToday = () -> {
            year.setValue( today.get( Calendar.YEAR ) );
            month.setValue( today.get( Calendar.MONTH ) + 1 );
            day.setValue( today.get( Calendar.DAY_OF_MONTH ) );
            update.run();
        };
        NumberPicker.OnValueChangeListener changed = ( picker, before, now ) -> update.run();
        year.setOnValueChangedListener( changed );
        month.setOnValueChangedListener( changed );
        day.setOnValueChangedListener( changed );

        LinearLayout pickers = new LinearLayout( context );
        pickers.setGravity( Gravity.CENTER );
        pickers.addView( year );
        pickers.addView( month );
        pickers.addView( day );

        LinearLayout buttons = new LinearLayout( context );
        buttons.setGravity( Gravity.CENTER );
        if ( showTodayButton ) buttons.addView( button( todayText, v -> toToday.run() ) );
        buttons.addView( button( cancelText, v -> dialog.cancel() ) );
        buttons.addView( button( okText, v -> {
            dialog.dismiss();
            listener.onDateSelected( new PersianDate( year.getValue(), month.getValue(), day.getValue() ) );
        } ) );

        LinearLayout content = new LinearLayout( context );
        content.setOrientation( LinearLayout.VERTICAL );
        content.setBackgroundColor( Color.WHITE );
        content.addView( title );
        content.addView( pickers );
        content.addView( buttons );

        dialog.setContentView( content );
        dialog.setOnCancelListener( x -> listener.onDismissed() );
        if ( atBottom ) dialog.getWindow().setGravity( Gravity.BOTTOM );
        toToday.run();
        dialog.show();
    }

    private NumberPicker picker( int min, int max ) {
        NumberPicker picker = new NumberPicker( context );
        picker.setMinValue( min );
        picker.setMaxValue( max );
        picker.setWrapSelectorWheel( false );
        return picker;
    }

    private TextView button( String text, View.OnClickListener onClick ) {
        TextView button = new TextView( context );
        button.setText( text );
        button.setTextColor( buttonTextColor );
        button.setPadding( 32, 24, 32, 24 );
        button.setOnClickListener( onClick );
        return button;
    }
}
