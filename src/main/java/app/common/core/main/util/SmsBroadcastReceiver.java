/*
 * Receives the SMS Retriever broadcast and passes on the message text only when the status reports
 * success and a listener is set.
 */
package app.common.core.main.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Hands the text of a retrieved verification SMS to the listener.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    public interface Listener {
        void onMessage(String message);
    }

    /**
     * This must be set by whoever registers the receiver; while it is null, retrieved messages are
     * dropped.
     */
    public Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // A broadcast without extras gives a null status and is ignored.
        Status status = extras != null ? (Status) extras.get(SmsRetriever.EXTRA_STATUS) : null;
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS && listener != null) {
            listener.onMessage(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
        }
    }
}
