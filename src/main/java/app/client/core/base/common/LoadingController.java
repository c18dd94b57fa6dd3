package app.client.core.base.common;

import android.app.Dialog;
import android.content.Context;

/**
 * Holds the loading dialog of a screen.
 */
public class LoadingController {
    public final Context context;
    /**
     * Null until a dialog is assigned; this class never creates one.
     */
    public Dialog dialog;

    public LoadingController(Context context) {
        this.context = context;
    }
}
