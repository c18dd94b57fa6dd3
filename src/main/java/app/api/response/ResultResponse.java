/*
 * Gson model wrapping a ChatPayload under result; status is primitive, so an absent key reads as
 * false rather than null.
 */
package app.api.response;

import app.chat.model.ChatPayload;

import com.google.gson.annotations.SerializedName;

public class ResultResponse {
    @SerializedName("status")
    public boolean status;

    @SerializedName("msg")
    public String msg;

    @SerializedName("result")
    public ChatPayload result;
}
