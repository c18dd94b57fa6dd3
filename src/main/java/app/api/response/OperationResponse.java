/*
 * Gson binding for a reply with "status", "msg" and an "op_id" value held as text.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class OperationResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
    @SerializedName("op_id")
    public String operationId;

}
