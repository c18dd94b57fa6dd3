/*
 * Gson model of a reply carrying a paylink string; status is boxed, so it stays null when absent.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class PayLinkResponse {
    @SerializedName("status")
    public Boolean status;

    @SerializedName("msg")
    public String msg;

    @SerializedName("paylink")
    public String payLink;
}
