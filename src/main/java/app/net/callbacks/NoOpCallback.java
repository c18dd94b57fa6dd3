package app.net.callbacks;

import m.b_2;

import app.api.response.ResultListResponse;

/**
 * Accepts both outcomes and does nothing; the sender passed in is not kept.
 */
public class NoOpCallback implements m.d_2<ResultListResponse> {
    public NoOpCallback(MessageSender sender) { }

    @Override
    public void a(b_2<ResultListResponse> call, Throwable t) { }

    @Override
    public void b(b_2<ResultListResponse> call, m.n<ResultListResponse> response) { }
}
