/*
 * Gson binding for a reply whose "data" array is read into ActionItem objects, next to a "status"
 * flag and "msg" text; each field takes the JSON value under the key its @SerializedName gives.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ActionListResponse {
    /**
     * Non-static inner class, so building one by hand needs an enclosing ActionListResponse
     * instance. Every field is a String, and Gson stores a JSON number or boolean under these keys
     * as its text.
     */
    public class ActionItem {
        @SerializedName("action_name")
        public String name;
        @SerializedName("action_id")
        public String id;
        @SerializedName("action_name_title")
        public String nameTitle;
        @SerializedName("action_name_text")
        public String nameText;
        @SerializedName("action_date")
        public String date;
        @SerializedName("image")
        public String image;
        @SerializedName("action_left")
        public String left;
        @SerializedName("id")
        public String itemId;
        @SerializedName("tn")
        public String trackingNumber;
        @SerializedName("order_status")
        public String orderStatus;
    }

    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public List<ActionItem> actions = null;

}
