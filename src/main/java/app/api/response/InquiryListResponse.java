/*
 * Holds the parsed body of a JSON reply listing inquiries, filled by Gson, which puts each JSON
 * key into the field whose @SerializedName matches it and turns nested JSON objects into the inner
 * classes. The top-level status and total sit beside a data array of Inquiry records. Each Inquiry
 * may carry a pay_btn object holding a message and a list of ButtonAction entries. There are no
 * methods and no shared state: a caller parses once and then reads the public fields directly.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keys missing from the reply leave the wrapper fields status and total null, so check them before
 * unboxing.
 */
public class InquiryListResponse {

    @SerializedName("status")
    public Boolean status;
    @SerializedName("total")
    public Integer total;
    /**
     * Stays null when the reply has no data key, while an empty JSON array gives an empty list, so
     * the two cases can be told apart.
     */
    @SerializedName("data")
    public List<Inquiry> data = null;

    /**
     * One entry of the btn array under pay_btn; all four values are kept as text, so a caller must
     * parse an amount before doing arithmetic on it.
     */
    public class ButtonAction {

        @SerializedName("name")
        public String name;
        @SerializedName("amount")
        public String amount;
        @SerializedName("value")
        public String value;
        @SerializedName("unit")
        public String unit;

    }

    /**
     * A String field accepts JSON strings, numbers and booleans as text, but a nested object or
     * array in one fails the whole parse. An Object field takes any JSON kind: under Gson's
     * defaults it arrives as a String, Double, Boolean, map or list.
     */
    public class Inquiry {

        @SerializedName("id")
        public String id;
        @SerializedName("order_id")
        public String orderId;
        /**
         * The annotation string must match the server key exactly, spelling included; renaming the
         * Java field does not affect parsing, but editing the string does.
         */
        @SerializedName("inquery_id")
        public String inqueryId;
        @SerializedName("text")
        public String text;
        @SerializedName("priceamount")
        public String priceAmount;
        @SerializedName("priceunit")
        public String priceUnit;
        @SerializedName("base_torialrate")
        public String baseTorialRate;
        @SerializedName("torialrate")
        public String torialRate;
        /**
         * Because this is Object, check its runtime type before use; for example, a JSON 1500
         * arrives as the Double 1500.0, not as a String.
         */
        @SerializedName("final_torialrate")
        public Object finalTorialRate;
        @SerializedName("base_total_price")
        public String baseTotalPrice;
        @SerializedName("vat_rate")
        public String vatRate;
        @SerializedName("total_price_raw")
        public String totalPriceRaw;
        @SerializedName("total_price")
        public String totalPrice;
        @SerializedName("total_price_inunit")
        public String totalPriceInUnit;
        @SerializedName("offer_price")
        public String offerPrice;
        @SerializedName("offer_price_inunit")
        public String offerPriceInUnit;
        @SerializedName("percent")
        public String percent;
        @SerializedName("isvalid")
        public String isValid;
        @SerializedName("user_id_created")
        public String userIdCreated;
        @SerializedName("time_created")
        public String timeCreated;
        @SerializedName("time_updated")
        public Object timeUpdated;
        @SerializedName("user_id_updated")
        public Object userIdUpdated;
        @SerializedName("customer_canview")
        public String customerCanView;
        @SerializedName("customer_confirmed")
        public Object customerConfirmed;
        @SerializedName("afterpickup")
        public String afterPickup;
        @SerializedName("access_str")
        public String accessStr;
        @SerializedName("sms_result")
        public Object smsResult;
        @SerializedName("visit_by_customer")
        public Object visitByCustomer;
        @SerializedName("time_visit_customer")
        public Object timeVisitCustomer;
        @SerializedName("opjson")
        public String opJson;
        @SerializedName("inquery_type")
        public String inqueryType;
        @SerializedName("show_no_rate")
        public String showNoRate;
        @SerializedName("act_date")
        public String actDate;
        @SerializedName("update_date")
        public String updateDate;
        @SerializedName("paid")
        public String paid;
        @SerializedName("paid_inunit")
        public String paidInUnit;
        @SerializedName("discount_inunit")
        public String discountInUnit;
        @SerializedName("discount_inrial")
        public String discountInRial;
        @SerializedName("is_final")
        public Object isFinal;
        @SerializedName("last_id")
        public Object lastId;
        @SerializedName("otherinquery_type")
        public Object otherInquiryType;
        @SerializedName("confirmationfinancial_print")
        public Object confirmationFinancialPrint;
        @SerializedName("title")
        public Object title;
        /**
         * Null when pay_btn is absent or JSON null.
         */
        @SerializedName("pay_btn")
        public PayButton payButton;
        @SerializedName("paylink")
        public String payLink;
        /**
         * Primitive, so a missing key leaves false rather than null; a JSON string here goes
         * through Boolean.parseBoolean, so only "true" in any letter case gives true.
         */
        @SerializedName("is_paid")
        public boolean isPaid;
        @SerializedName("is_official")
        public boolean isOfficial;
        @SerializedName("time_created_title")
        public String timeCreatedTitle;
        @SerializedName("invoiceto_title")
        public String invoiceToTitle;
        @SerializedName("order_tn_title")
        public String orderTnTitle;
        @SerializedName("priceunit_title")
        public String priceUnitTitle;
        @SerializedName("user_id_created_title")
        public String userIdCreatedTitle;
        @SerializedName("invoiceto_p")
        public String invoiceToProvince;
        @SerializedName("invoiceto_c")
        public Object invoiceToCountry;
        @SerializedName("inquery_type_title")
        public String inqueryTypeTitle;
        @SerializedName("image")
        public String image;
        @SerializedName("pdf")
        public String pdf;

    }

    /**
     * Groups the btn array with its message; buttons stays null when btn is missing.
     */
    public class PayButton {

        @SerializedName("message")
        public String message;
        @SerializedName("btn")
        public List<ButtonAction> buttons;

    }
}
