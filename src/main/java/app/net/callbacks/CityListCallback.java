/*
 * Retrofit callback that turns a key/value list response into a filtered list for the listener,
 * dropping entries whose key is a single space. A false status passes the body's own message on.
 * Any non-2xx code, 401 included, is turned into a message by ApiClient.extractMessage, because
 * this callback has no logout branch.
 */
package app.net.callbacks;

import app.api.ResultCallback;
import app.api.response.KeyValueResponse;

import java.io.IOException;
import java.util.ArrayList;

public class CityListCallback implements retrofit2.Callback<KeyValueResponse> {
    public final ApiClient service;
    public final ResultCallback listener;

    public CityListCallback(ApiClient service, ResultCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResponse(retrofit2.Call<KeyValueResponse> call, retrofit2.Response<KeyValueResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                ArrayList<KeyValueResponse.KeyValueItem> list = new ArrayList<>();
                for (KeyValueResponse.KeyValueItem entry : response.body().items) {
                    // The match is exact: with keys " ", "12" and "7" the listener gets two items,
                    // while an empty key or two spaces is kept. Kept entries are the response's
                    // own objects, not copies.
                    if (entry.key.equals(" ")) {
                        continue;
                    }
                    list.add(entry);
                }
                listener.onResult(list);
            } else {
                listener.onError(response.body().message);
            }
        } else {
            try {
                listener.onError(ApiClient.extractMessage(service, response.errorBody().string()));
            } catch (IOException e) {
                listener.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<KeyValueResponse> call, Throwable e) {
        e.printStackTrace();
        listener.onError("خطایی رخ داد مجدد تلاش کنید");
    }

}
