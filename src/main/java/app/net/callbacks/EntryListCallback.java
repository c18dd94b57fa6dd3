/*
 * Converts an action-list response into a list of OrderAction objects for the view. On HTTP
 * success with a true status flag, each ActionItem is copied field by field into an OrderAction
 * and the whole list goes to onResult once. A false flag sends the body's message to onError. A
 * 401 calls Utils.logout without notifying the view, and other codes report what
 * ApiClient.extractMessage finds in the error body.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.ActionListResponse;
import app.api.response.ActionListResponse.ActionItem;
import app.model.OrderAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Maps each action to an OrderAction; a missing id becomes an empty string.
 */
public class EntryListCallback implements retrofit2.Callback<ActionListResponse> {

    public final ApiClient client;
    public final ResultCallback view;

    public EntryListCallback(ApiClient client, ResultCallback resultCallback) {
        this.client = client;
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<ActionListResponse> call, Throwable t) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

    @Override
    public void onResponse(retrofit2.Call<ActionListResponse> call, retrofit2.Response<ActionListResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                // The list is raw and keeps the server's order; an empty actions list still yields
                // an empty result rather than an error.
                List arrayList = new ArrayList();
                Iterator<ActionItem> it = response.body().actions.iterator();
                while (it.hasNext()) {
                    ActionItem actionItem = it.next();
                    String id = "";
                    try {
                        id = actionItem.id == null ? id : actionItem.id;
                    } catch (Exception e) {
                    }
                    arrayList.add(new OrderAction(actionItem.trackingNumber, actionItem.left, actionItem.nameTitle, actionItem.nameText, actionItem.name, actionItem.image, id));
                }
                this.view.onResult(arrayList);
                // The return keeps the error call below from also firing after a result has been
                // delivered.
                return;
            }
            this.view.onError(response.body().message);
        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                this.view.onError(ApiClient.extractMessage(this.client, response.errorBody().string()));
            } catch (IOException e2) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e2.printStackTrace();
            }
        }
    }
}
