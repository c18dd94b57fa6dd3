/*
 * Gson binding for a "data" array of key/value string pairs plus "status" and "msg". "data" stays
 * null when absent.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class KeyValueResponse {
    public class KeyValueItem {
        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;
    }

    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public List<KeyValueItem> items = null;

}
