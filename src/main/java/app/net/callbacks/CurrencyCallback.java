/*
 * Handles the settings-list response by building a fixed list of three BalanceItem rows for yuan,
 * rial and urial, in that order, and passing it to the ResultCallback. A 401 status calls
 * Utils.logout with the app context and invokes neither callback method. Any other error status is
 * turned into a message by ApiClient.extractMessage, with a fixed fallback text if reading the
 * error body throws. A network failure reports that same fixed text.
 */
package app.net.callbacks;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.component.App;

import app.model.BalanceItem;
import app.api.ResultCallback;
import app.api.response.SettingListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrencyCallback implements Callback<SettingListResponse> {
    /**
     * Used only as an argument to the static ApiClient lookup and message helpers.
     */
    public final ApiClient api;
    public final ResultCallback callback;


    public CurrencyCallback(ApiClient api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<SettingListResponse> call, Response<SettingListResponse> response) {
        // isSuccessful covers 2xx codes; the settings body is read without a status flag, unlike
        // the order and payment callbacks.
        if (response.isSuccessful()) {
            List<BalanceItem> data = new ArrayList<>();
            List<SettingListResponse.Setting> settings = response.body().data;
            // Value and name are looked up by key in the settings list through ApiClient.
            data.add(new BalanceItem("yuan", ApiClient.findValueByKey(api, "yuan", settings), ApiClient.findNameByKey(api, "yuan", settings), R.drawable.ic_yuan));
            data.add(new BalanceItem("rial", ApiClient.findValueByKey(api, "rial", settings), ApiClient.findNameByKey(api, "rial", settings), R.drawable.ic_rial));
            // urial reuses the rial drawable, so the two rows differ only in key, value and name.
            data.add(new BalanceItem("urial", ApiClient.findValueByKey(api, "urial", settings), ApiClient.findNameByKey(api, "urial", settings), R.drawable.ic_rial));


            // The callback is a raw type, so the receiver must treat the result as a List of
            // BalanceItem.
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
    public void onFailure(Call<SettingListResponse> call, Throwable t) {
        // A failure with no response at all gets the same fixed text as an unreadable error body.
        callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        t.printStackTrace();
    }
}
