/*
 * Converts an order-details response into MediaGallery entries, one per product, in server order,
 * and hands the list to the ResultCallback. Success needs both a 2xx HTTP status and a true status
 * flag in the body. Each product's name, weight and images fill title, subtitle and urls. Its
 * first position-log entry, when present, supplies caption and footer. A 401 logs out without
 * calling back; other failures report an extracted or fixed message.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.model.MediaGallery;
import app.api.ResultCallback;
import app.api.response.OrderDetailsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailResponseCallback implements Callback<OrderDetailsResponse> {
    public final ApiClient api;
    public final ResultCallback callback;

    public DetailResponseCallback(ApiClient api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<OrderDetailsResponse> call, Response<OrderDetailsResponse> response) {
        if (response.isSuccessful()) {
            // A 2xx reply can still carry status false; that case goes to onError with the body's
            // own message.
            if (response.body().status) {
                List<MediaGallery> data = new ArrayList<>();
                for (OrderDetailsResponse.Product i : response.body().products) {
                    MediaGallery item = new MediaGallery();
                    item.title = i.name;
                    // Only the first posLog entry is read; with an empty log, caption and footer
                    // are not set here.
                    if (i.posLog.size() > 0) {
                        item.caption = i.posLog.get(0).timeCreatedTitle;
                        item.footer = i.posLog.get(0).newPosTitle;
                    }

                    item.subtitle = i.weight;
                    // The product's image list reference is stored directly on the gallery item.
                    item.urls = i.images;

                    data.add(item);
                }
                callback.onResult(data);
            } else
                callback.onError(response.body().message);
        } else if (response.raw().code() == 401)
            app.common.Utils.logout(App.appContext);
        else
            try {
                // Error bodies become a message via ApiClient; an IOException while reading falls
                // back to the fixed text.
                callback.onError(ApiClient.extractMessage(api, response.errorBody().string()));
            } catch (IOException e) {
                callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
                e.printStackTrace();
            }
    }

    @Override
    public void onFailure(Call<OrderDetailsResponse> call, Throwable t) {
        // A transport failure reports the fixed text and logs the stack trace.
        callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        t.printStackTrace();
    }
}
