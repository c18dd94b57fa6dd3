/*
 * Stand-in for the Persian date picker dialog of a library no registry serves, under the
 * obfuscated name h.a.a.e_2 that ActionFragment uses. Own code: a dialog with year, month and day
 * pickers over android.icu's Persian calendar, and OK, cancel and today buttons.
 */
package h.a.a;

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

public class e_2 {

    private static final ULocale PERSIAN = new ULocale( "fa_IR@calendar=persian" );

    /** Texts of the OK, cancel and today buttons. */
    public String b = "OK";
    public String c = "Cancel";
    public String i = "Today";
    /** Told of the chosen date, or that none was chosen. */
    public DateListener d;
    /** Last year offered; zero or less means this year. */
    public int e = -1;
    /** First year offered. */
    public int f = 1300;
    /** Whether the today button shows. */
    public boolean j;
    /** Colour of the button texts. */
    public int k = Color.BLACK;
    /** Title: 1 shows the date as year/month/day, any other value as day, month name and year. */
    public int o = 1;
    /** Whether the dialog sits at the bottom of the screen rather than in its middle. */
    public boolean p;

    private final Context context;

    public e_2( Context context ) {
        this.context = context;
    }

    /** Shows the picker, set to today. */
    public void a() {
        Calendar today = Calendar.getInstance( PERSIAN );
        String[] monthNames = new DateFormatSymbols( today, PERSIAN ).getMonths();
        Dialog dialog = new Dialog( context );
        TextView title = new TextView( context );
        title.setGravity( Gravity.CENTER );
        title.setPadding( 0, 24, 0, 0 );
        NumberPicker year = picker( f, e > 0 ? e : today.get( Calendar.YEAR ) );
        NumberPicker month = picker( 1, 12 );
        month.setDisplayedValues( monthNames );
        NumberPicker day = picker( 1, 31 );

        Runnable update = () -> {
            Calendar first = Calendar.getInstance( PERSIAN );
            first.clear();
            first.set( year.getValue(), month.getValue() - 1, 1 );
            day.setMaxValue( first.getActualMaximum( Calendar.DAY_OF_MONTH ) );
            title.setText( o == 1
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
        if ( j ) buttons.addView( button( i, v -> toToday.run() ) );
        buttons.addView( button( c, v -> dialog.cancel() ) );
        buttons.addView( button( b, v -> {
            dialog.dismiss();
            d.onDateSelected( new PersianDate( year.getValue(), month.getValue(), day.getValue() ) );
        } ) );

        LinearLayout content = new LinearLayout( context );
        content.setOrientation( LinearLayout.VERTICAL );
        content.setBackgroundColor( Color.WHITE );
        content.addView( title );
        content.addView( pickers );
        content.addView( buttons );

        dialog.setContentView( content );
        dialog.setOnCancelListener( x -> d.onDismissed() );
        if ( p ) dialog.getWindow().setGravity( Gravity.BOTTOM );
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

    private TextView button( String text, View.OnClickListener listener ) {
        TextView button = new TextView( context );
        button.setText( text );
        button.setTextColor( k );
        button.setPadding( 32, 24, 32, 24 );
        button.setOnClickListener( listener );
        return button;
    }
}
