/*
 * Receives balance-check responses and failures and does nothing with either; the constructor's
 * MessageSender argument is neither stored nor used.
 */
package app.net.callbacks;

import app.api.response.BalanceCheckResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyCallback implements Callback<BalanceCheckResponse> {
    public EmptyCallback(MessageSender messageSender) {
    }

    @Override
    public void onFailure(Call<BalanceCheckResponse> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<BalanceCheckResponse> call, Response<BalanceCheckResponse> response) {

    }
}
