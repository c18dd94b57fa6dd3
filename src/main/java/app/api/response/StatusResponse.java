/*
 * Maps a reply's "status" and "msg" keys through Gson.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;

}
