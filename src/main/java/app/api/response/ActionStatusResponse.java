/*
 * Gson binding for a reply carrying only "status" and "msg".
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class ActionStatusResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;

}
