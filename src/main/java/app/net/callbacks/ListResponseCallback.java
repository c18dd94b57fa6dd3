/*
 * Receives a bare list of tracking events, with no wrapper or status flag, so any 2xx counts as
 * success. The mapped TrackingStatus list is passed to the ResultCallback. A 401 calls
 * Utils.logout and reports nothing. Other error statuses report an extracted message, or the fixed
 * text if the error body can't be read. Network failures report the fixed text too.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.model.TrackingStatus;
import app.api.ResultCallback;
import app.api.response.TrackingEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Maps tracking events to TrackingStatus items, with their status and time, and delivers them in
 * reverse order.
 */
public class ListResponseCallback implements Callback<List<TrackingEvent>> {
    public final ApiClient api;
    public final ResultCallback callback;

    public ListResponseCallback(ApiClient api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<List<TrackingEvent>> call, Response<List<TrackingEvent>> response) {
        if (response.isSuccessful()) {
            List<TrackingStatus> data = new ArrayList<>();
            // response.body() is read again on each pass; Retrofit returns the same deserialized
            // list each time.
            for (int i = 0; i < response.body().size(); i++) {
                TrackingStatus event = new TrackingStatus();
                event.status = response.body().get(i).status;
                event.time = response.body().get(i).time;
                data.add(event);
            }
            // Reversal runs after mapping, so events A, B, C from the server reach the callback as
            // C, B, A.
            Collections.reverse(data);
            // An empty body list yields an empty result rather than an error.
            callback.onResult(data);
        } else if (response.raw().code() == 401)
            app.common.Utils.logout(App.appContext);
        else
            try {
                callback.onError(ApiClient.extractMessage(api, response.errorBody().string()));
            } catch (IOException e) {
                callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
                e.printStackTrace();
            }

    }

    @Override
    public void onFailure(Call<List<TrackingEvent>> call, Throwable t) {
        // A transport failure reports the fixed text and logs the stack trace.
        callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        t.printStackTrace();
    }
}
