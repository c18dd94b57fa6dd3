/*
 * Gson binding for several lists of key/value choices returned together with "status" and "msg".
 * Each list stays null when its key is missing from the JSON.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FormFieldsResponse {

    /**
     * Has the same key/value shape as ServiceEntry and StatusReasonEntry; the three differ only by
     * name.
     */
    public class DeliveryTypeEntry {
        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;
    }
    public class ServiceEntry {
        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;
    }
    public class StatusReasonEntry {
        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;
    }


    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
    /**
     * The "payment_type" entries are read into StatusReasonEntry, which has the matching key/value
     * shape.
     */
    @SerializedName("payment_type")
    public List<StatusReasonEntry> paymentTypes = null;
    /**
     * With Object as the element type, Gson builds each element in its generic form: a map for a
     * JSON object, a Double for a number, a String for a string.
     */
    @SerializedName("bank_account")
    public List<Object> bankAccounts = null;
    @SerializedName("delivery_type")
    public List<DeliveryTypeEntry> deliveryTypes = null;
    @SerializedName("clearing_type")
    public List<Object> clearingTypes = null;
    @SerializedName("orderservices")
    public List<ServiceEntry> orderServices = null;
    @SerializedName("status_reason")
    public List<StatusReasonEntry> statusReasons = null;

}
