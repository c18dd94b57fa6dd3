package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.BalanceCheckResponse;
import app.api.response.SimpleStatusResponse;

import java.io.IOException;

/**
 * Callback for a simple status response; the view gets the message as either the result or the
 * error, depending on the body's success flag.
 * Built with a JsonMessageService, it is the
 * Callback for BalanceCheckResponse that passes on status-true bodies and replaces any other
 * outcome with a message.
 */
public class MessageResultCallback implements retrofit2.Callback {
    public final ApiClient client;
    public final ResultCallback view;
    public final JsonMessageService service;
    public final ResultCallback listener;

    public MessageResultCallback(ApiClient client, ResultCallback resultCallback) {
        this.client = client;
        this.view = resultCallback;
        this.service = null;
        this.listener = null;
    }

    public MessageResultCallback(JsonMessageService service, ResultCallback listener) {
        this.client = null;
        this.view = null;
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        (this.view != null ? this.view : this.listener).onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        if (this.service != null) {
            onBalanceResponse((retrofit2.Response<BalanceCheckResponse>) response);
            return;
        }
        retrofit2.Response<SimpleStatusResponse> statusResponse = response;
        if (statusResponse.isSuccessful()) {
            if (statusResponse.body().status) {
                this.view.onResult(statusResponse.body().message);
            } else {
                this.view.onError(statusResponse.body().message);
            }
        } else if (statusResponse.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                // The error message is taken from the raw error body.
                this.view.onError(ApiClient.extractMessage(this.client, statusResponse.errorBody().string()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }

    public void onBalanceResponse(retrofit2.Response<BalanceCheckResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                listener.onResult(response.body());
            } else {
                // The body's own message is not used here; only the generic text is sent.
                listener.onError("خطایی رخ داد مجدد تلاش کنید");
            }
        } else {
            // A code of 401 is handed to Utils.logout, and the listener is left without a call.
            if (response.code() == 401) {
                app.common.Utils.logout(App.appContext);
            } else {
                try {
                    listener.onError(JsonMessageService.extractMessage(service, response.errorBody().string()));
                } catch (IOException e) {
                    listener.onError("خطایی رخ داد مجدد تلاش کنید");
                    e.printStackTrace();
                }
            }
        }
    }
}
