package app.net.callbacks;

import com.google.gson.Gson;

import app.api.Flag;
import app.panel.api.ApiClient;
import app.panel.api.PanelApi;
import app.api.response.OrderListResponse;

/**
 * Holds the API service built by ApiClient and the shared last OrderListResponse.
 */
public class JsonMessageService implements Flag {
    public static OrderListResponse lastResult;
    public PanelApi api;

    public JsonMessageService() {
        api = new ApiClient().service;
    }

    // Reads the "msg" field of an error body; keeps the generic message if it cannot be read.
    public static String extractMessage(JsonMessageService service, String body) {
        String message = "خطایی رخ داد مجدد تلاش کنید";
        try {
            // Any failure, whether malformed JSON, a missing "msg" or a non-primitive value, is
            // swallowed by the catch, which leaves the default message.
            message = new Gson().fromJson(body, com.google.gson.JsonObject.class).get("msg").getAsString();
        } catch (Exception e) {}
        return message;
    }
}
