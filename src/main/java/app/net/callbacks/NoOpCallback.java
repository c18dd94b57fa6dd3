/*
 * Accepts a result-list call and discards it: both the failure and the response handler have empty
 * bodies, so nothing is notified either way.
 */
package app.net.callbacks;

import retrofit2.Call;

import app.api.response.ResultListResponse;

public class NoOpCallback implements retrofit2.Callback<ResultListResponse> {
    public NoOpCallback(MessageSender sender) { }

    @Override
    public void onFailure(Call<ResultListResponse> call, Throwable t) { }

    @Override
    public void onResponse(Call<ResultListResponse> call, retrofit2.Response<ResultListResponse> response) { }
}
