/*
 * Stand-in for the CountryCodePicker library (com.rilixtech.widget.countrycodepicker), which no
 * registry serves. Own code: a text view showing the selected country's name code and dialling
 * code; the dialling codes come from libphonenumber.
 */
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class CountryCodePicker extends TextView {

    private static final String DEFAULT_COUNTRY = "IR";

    private String nameCode;
    private int diallingCode;

    public CountryCodePicker( Context context, AttributeSet attrs ) {
        // XML attributes such as a default country are ignored here; the library reads them.
        super( context, attrs );
        setDefaultCountryUsingNameCodeAndApply( DEFAULT_COUNTRY );
    }

    /** Selects the country with the given ISO name code, e.g. "IR"; an unknown code changes nothing. */
    public void setDefaultCountryUsingNameCodeAndApply( String code ) {
        String region = code.toUpperCase( Locale.ROOT );
        int dialling = PhoneNumberUtil.getInstance().getCountryCodeForRegion( region );
        if ( dialling == 0 ) return;
        nameCode = region;
        diallingCode = dialling;
        setText( nameCode + " +" + diallingCode );
    }

    /** The selected country's dialling code, digits only, e.g. "98". */
    public String getNumber() {
        return String.valueOf( diallingCode );
    }

    /** The number a local number follows; no phone field is attached here, so it is the dialling code. */
    public String getFullNumber() {
        return getNumber();
    }

    public String getFullNumberWithPlus() {
        return "+" + getFullNumber();
    }
}
