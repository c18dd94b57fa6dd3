/*
 * Gson binding for a paged order list: "status", a numeric "total" and a "data" array read into
 * OrderItem. No "msg" field is declared, so Gson skips that key if sent, as it skips any key
 * without a matching field.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OrderListResponse {
    @SerializedName("status")
    public Boolean status;
    /**
     * Integer, so an absent "total" stays null. Gson accepts a whole JSON number such as 25 and
     * throws a syntax exception on a fraction such as 2.5.
     */
    @SerializedName("total")
    public Integer total;
    @SerializedName("data")
    public List<OrderItem> orders = null;

    /**
     * Inner class that Gson fills once per element of "data". "id" and "order_id" are distinct
     * keys held in distinct fields.
     */
    public class OrderItem {
        @SerializedName("time_created_title")
        public String timeCreatedTitle;
        @SerializedName("user_id_created_title")
        public String userCreatedTitle;
        @SerializedName("time_updated_title")
        public Object timeUpdatedTitle;
        @SerializedName("user_id_updated_title")
        public Object userUpdatedTitle;
        @SerializedName("order_tn_title")
        public Object orderTnTitle;
        @SerializedName("id")
        public String id;
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("date")
        public String date;
        @SerializedName("address")
        public String address;
        @SerializedName("location")
        public String location;
        @SerializedName("name")
        public String name;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("phone")
        public String phone;
        /**
         * Object-typed, so a numeric "delivery_type" arrives as a Double, such as 3.0 for 3,
         * unlike the key/value delivery types in FormFieldsResponse.
         */
        @SerializedName("delivery_type")
        public Object deliveryType;
        @SerializedName("clearing_type")
        public String clearingType;
        @SerializedName("need_invoice")
        public Object needInvoice;
        @SerializedName("text")
        public String text;
        @SerializedName("text_mali")
        public Object textMali;
        @SerializedName("user_id_created")
        public String userCreated;
        @SerializedName("time_created")
        public String timeCreated;
        @SerializedName("user_id_updated")
        public Object userUpdated;
        @SerializedName("time_updated")
        public Object timeUpdated;
        @SerializedName("delivery_id")
        public Object deliveryId;
        @SerializedName("deleted")
        public Object deleted;

    }

}
