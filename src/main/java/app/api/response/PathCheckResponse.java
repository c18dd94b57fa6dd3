/*
 * Gson binding for a reply with "status", "msg" and a "path_exist" flag, each null when absent.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class PathCheckResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("path_exist")
    public Boolean pathExist;
    @SerializedName("msg")
    public String message;


}
