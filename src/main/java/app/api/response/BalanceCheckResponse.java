/*
 * Gson model of a balance check reply; is_enough is primitive, so a missing key reads false.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class BalanceCheckResponse {
    @SerializedName("status")
    public Boolean status;

    @SerializedName("msg")
    public String msg;

    @SerializedName("is_enough")
    public boolean isEnough;
}
