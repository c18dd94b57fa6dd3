/*
 * Presenter for a chat screen that sets up an API client and the message database when built, and
 * keeps the activity's App instance.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Context;

import express.psp.bpm.customer.component.App;
import express.psp.bpm.customer.component.room.database.MessageDatabase;

import app.panel.api.ApiClient;

import app.base.BasePresenter;

public class ChatPresenter extends BasePresenter<Object> {

    public App app;

    public ChatPresenter(Activity activity) {
        new ApiClient();
        Context context = App.appContext;
        MessageDatabase.getInstance(context).messageDao();

        // The cast requires the activity's application to be an App.
        app = (App) activity.getApplication();
    }


}
