package app.net.callbacks;

import f.a.a.a.api.ResultCallback;
import app.api.response.KeyValueResponse;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Callback for KeyValueResponse that passes on the items, minus placeholders, without caching
 * them.
 */
public class FilteredListCallback2 implements m.d_2<KeyValueResponse> {
    public final OrderService service;
    public final ResultCallback listener;

    public FilteredListCallback2(OrderService service, ResultCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void b(m.b_2<KeyValueResponse> call, m.n<KeyValueResponse> response) {
        if (response.b()) {
            if (response.b.status) {
                ArrayList<KeyValueResponse.Item> list = new ArrayList<>();
                for (KeyValueResponse.Item entry : response.b.items) {
                    // Items whose key is a single space are dropped, unlike the "0" rule used by
                    // the other list callbacks.
                    if (entry.key.equals(" ")) {
                        continue;
                    }
                    list.add(entry);
                }
                listener.onResult(list);
            } else {
                listener.onError(response.b.message);
            }
        } else {
            // There is no 401 branch here, so an unauthorized reply is reported to the listener as
            // an ordinary error message.
            try {
                listener.onError(OrderService.extractMessage(service, response.c.v()));
            } catch (IOException e) {
                listener.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(m.b_2<KeyValueResponse> call, Throwable e) {
        e.printStackTrace();
        listener.onError("خطایی رخ داد مجدد تلاش کنید");
    }

}
