/*
 * Gson binding for a "data" array of ResultItem, each holding a nested "result" object
 * deserialised into ChatPayload, plus creator and "read" text.
 */
package app.api.response;

import app.chat.model.ChatPayload;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ResultListResponse {

    public class ResultItem {
        @SerializedName("result")
        public ChatPayload result;
        @SerializedName("user_id_created")
        public String userCreated;
        @SerializedName("read")
        public String isRead;
    }

    /**
     * Primitive boolean, so a missing "status" reads as false rather than null.
     */
    @SerializedName("status")
    public boolean status;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public List<ResultItem> results;



}
