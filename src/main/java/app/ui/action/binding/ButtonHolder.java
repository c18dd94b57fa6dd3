package app.ui.action.binding;

import android.widget.Button;

import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import persiandatepicker.DateListener;
import persiandatepicker.PersianDate;

import java.util.Locale;

/**
 * Writes the date chosen in the Persian date picker into its button, as year/month/day.
 */
public class ButtonHolder implements DateListener {
    public final ActionFragment fragment;
    public final Button button;

    public ButtonHolder(ActionFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onDateSelected(PersianDate date) {
        // Locale.US keeps the digits Latin whatever the device locale. Month and day are
        // zero-padded, so a month of 3 and a day of 7 print as 03 and 07.
        button.setText(String.format(Locale.US, "%d/%02d/%02d", date.getYear(), date.getMonth(), date.getDay()));
    }

    @Override
    public void onDismissed() {
    }
}
