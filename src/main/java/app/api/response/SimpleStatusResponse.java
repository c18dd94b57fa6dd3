/*
 * Gson binding for a reply with only "status" and "msg".
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class SimpleStatusResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
}
