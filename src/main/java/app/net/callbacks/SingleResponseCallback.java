package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.PathCheckResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes the successful PathCheckResponse body straight to the callback without mapping it.
 */
public class SingleResponseCallback implements Callback<PathCheckResponse> {
    public final ApiClient api;
    public final ResultCallback callback;

    public SingleResponseCallback(ApiClient api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<PathCheckResponse> call, Response<PathCheckResponse> response) {
        // A 401 goes to Utils.logout and neither callback method is invoked, so the caller gets no
        // result or error.
        if (response.isSuccessful())
            callback.onResult(response.body());
        else if (response.raw().code() == 401)
            app.common.Utils.logout(App.appContext);
        else
            try {
                // Turns the raw error body into a message via ApiClient; a failure while reading
                // the body falls back to the fixed text below.
                callback.onError(ApiClient.extractMessage(api, response.errorBody().string()));
            } catch (IOException e) {
                callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
                e.printStackTrace();
            }
    }

    /**
     * Transport failures (no connection, timeout, parse error) all report the same fixed message.
     */
    @Override
    public void onFailure(Call<PathCheckResponse> call, Throwable t) {
        callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        t.printStackTrace();
    }
}
