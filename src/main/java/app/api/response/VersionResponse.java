/*
 * Gson binding for a reply with an integer "status", "msg", and a nested "version" object whose
 * "android" entry is read into AndroidVersion. It also carries "default_fields", whose
 * "order_status" list holds integer-keyed entries.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VersionResponse {

    public class AndroidVersion {
        @SerializedName("version_code")
        public Integer versionCode;
        @SerializedName("update_text")
        public String updateText;
        /**
         * The JSON key is camel-case "isForce", unlike the snake_case keys beside it, and Gson
         * matches it exactly.
         */
        @SerializedName("isForce")
        public Boolean forced;
        @SerializedName("update_link")
        public String updateLink;
    }

    public class VersionInfo {
        @SerializedName("android")
        public AndroidVersion android;
    }

    public class ConfigEntry {
        @SerializedName("key")
        public Integer key;
        @SerializedName("value")
        public String value;
    }

    public class DefaultFieldsConfig {
        @SerializedName("order_status")
        public List<ConfigEntry> orderStatuses;
    }

    /**
     * Integer here, not the Boolean of the other responses, so Gson throws a syntax exception if
     * the server sends true or false under "status".
     */
    @SerializedName("status")
    public Integer status;
    @SerializedName("msg")
    public String message;
    @SerializedName("version")
    public VersionInfo versionInfo;
    @SerializedName("default_fields")
    public DefaultFieldsConfig defaultFields;
}
