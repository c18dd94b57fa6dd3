/*
 * Gson binding for a reply with "status", "msg", "mobile", "verifytoken" and "nextform"; every
 * field except the boxed status is a String.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class VerifyTokenResponse {
    @SerializedName("msg")
    public String message;
    @SerializedName("status")
    public Boolean status;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("verifytoken")
    public String verifyToken;
    @SerializedName("nextform")
    public String nextForm;

}
