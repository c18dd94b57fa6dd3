/*
 * Stand-in for Play services' SmsRetrieverClient (Google's device service, not served here).
 */
package com.google.android.gms.auth.api.phone;

/**
 * startSmsRetriever returns nothing here, unlike Play services, which returns a Task<Void> for
 * listeners.
 */
public class SmsRetrieverClient {

    SmsRetrieverClient() {
    }

    /**
     * Starts nothing: without Play services no one listens for the SMS. A broadcast of
     * SmsRetriever.SMS_RETRIEVED_ACTION sent by other means still reaches the app's receiver.
     */
    public void startSmsRetriever() {
    }
}
