/*
 * Stand-in for Play services' SMS Retriever (Google's device service, not served here): the names
 * of its broadcast and the client that would start listening.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";

    private SmsRetriever() {
    }

    /**
     * The context is ignored here; Play services' client uses it to reach the device service.
     */
    public static SmsRetrieverClient getClient( Context context ) {
        return new SmsRetrieverClient();
    }
}
