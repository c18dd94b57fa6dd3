/*
 * Holds the parsed body of a JSON reply listing payment records, filled by Gson from the keys
 * named in each @SerializedName. The top level gives status, message and total, and data holds one
 * PaymentRecord per payment. There are no methods or shared state: a caller reads the public
 * fields after parsing, checking for null where a key may be missing.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every field is a reference type, so any key the reply leaves out comes through as null rather
 * than a default value.
 */
public class PaymentListResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
    @SerializedName("total")
    public Integer total;
    /**
     * Stays null when data is absent, while an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    public List<PaymentRecord> data = null;

    /**
     * Amounts and rates are Strings, so sums need parsing first; for example, "150000" becomes
     * 150000 through Long.parseLong. Several dates and attachments are Object and need a runtime
     * type check.
     */
    public class PaymentRecord {

        @SerializedName("id")
        public String id;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("payment_status")
        public String paymentStatus;
        @SerializedName("title")
        public String title;
        @SerializedName("payment_type")
        public String paymentType;
        @SerializedName("amount")
        public String amount;
        /**
         * Object, so a date can arrive as a String, a Double or null depending on what the reply
         * holds.
         */
        @SerializedName("pay_date")
        public Object payDate;
        @SerializedName("detail")
        public String detail;
        @SerializedName("detail_verified")
        public Object detailVerified;
        @SerializedName("time_created")
        public String timeCreated;
        @SerializedName("user_id_created")
        public String userIdCreated;
        @SerializedName("priceunit")
        public String priceUnit;
        @SerializedName("bankaccount")
        public String bankAccount;
        @SerializedName("attach_file")
        public Object attachFile;
        @SerializedName("order_tn_title")
        public String orderTnTitle;
        @SerializedName("payment_type_title")
        public String paymentTypeTitle;
        @SerializedName("time_created_title")
        public String timeCreatedTitle;
        @SerializedName("user_id_created_title")
        public String userIdCreatedTitle;
        @SerializedName("user_id_title")
        public String userIdTitle;
        @SerializedName("payment_status_title")
        public String paymentStatusTitle;
        @SerializedName("priceunit_title")
        public String priceUnitTitle;
        @SerializedName("bankaccount_title")
        public String bankAccountTitle;
        /**
         * attachFile2 to attachFile4 and attachFile are separate Object fields, read one by one
         * rather than as a list.
         */
        @SerializedName("attach_file2")
        public Object attachFile2;
        @SerializedName("attach_file3")
        public Object attachFile3;
        @SerializedName("attach_file4")
        public Object attachFile4;
        @SerializedName("user_id_verified")
        public String userIdVerified;
        @SerializedName("time_verified")
        public String timeVerified;
        @SerializedName("user_id_unverified")
        public Object userIdUnverified;
        @SerializedName("time_unverified")
        public Object timeUnverified;
        @SerializedName("user_id_reviewer")
        public String userIdReviewer;
        @SerializedName("time_reviewer")
        public String timeReviewer;
        @SerializedName("detail_reviewer")
        public String detailReviewer;
        /**
         * Kept as text, like amount; arithmetic needs parsing first.
         */
        @SerializedName("torialrate")
        public String torialRate;
        @SerializedName("relatedservice")
        public Object relatedService;
        @SerializedName("act_date")
        public Object actDate;
        @SerializedName("tracking_number")
        public String trackingNumber;
        @SerializedName("boxpayment")
        public Object boxPayment;
        @SerializedName("attach_file_hash")
        public Object attachFileHash;

    }
}
