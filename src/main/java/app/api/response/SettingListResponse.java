/*
 * Gson model for a list of key, name and value settings; data stays null when the reply has no
 * data key, so check it before looping.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingListResponse {
    @SerializedName("status")
    public Boolean status;

    @SerializedName("data")
    public List<Setting> data = null;

    public class Setting {
        @SerializedName("key")
        public String key;

        @SerializedName("name")
        public String name;

        @SerializedName("value")
        public String value;
    }
}
