/*
 * Gson model for one tracking event; status, time and text all arrive as strings.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class TrackingEvent {
    @SerializedName("status")
    public String status;

    @SerializedName("time")
    public String time;

    @SerializedName("text")
    public String text;

}
