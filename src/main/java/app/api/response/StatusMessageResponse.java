/*
 * Gson binding holding a reply's "status" flag and "msg" text.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class StatusMessageResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
}
