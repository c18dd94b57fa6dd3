/*
 * Gson model for a page of payment records: status, total and a data list whose PaymentRecord rows
 * each map one JSON object. Amount keys such as dollar, euro, rial and inrial are Strings, so a
 * JSON number arrives as its text and must be parsed before sums; ids and archive fields are
 * Object and keep Gson's generic types.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a page of wallet transactions. total is boxed, so it is null when the key is missing.
 */
public class TransactionListResponse {
    /**
     * Boxed, so a missing key leaves null and an unboxing test such as if (status) throws;
     * Boolean.TRUE.equals(status) avoids that.
     */
    @SerializedName("status")
    public Boolean status;

    @SerializedName("total")
    public Integer total;

    /**
     * Null when the data key is absent; an empty JSON array yields an empty list.
     */
    @SerializedName("data")
    public List<PaymentRecord> data = null;

    public class PaymentRecord {
        /**
         * Object fields take Gson's generic types: a numeric id 42 becomes Double 42.0, whose
         * toString is "42.0", so convert through Number before using it as an id.
         */
        @SerializedName("order_id")
        public Object orderId;

        @SerializedName("coupon_id")
        public Object couponId;

        @SerializedName("cashback_id")
        public Object cashbackId;

        @SerializedName("is_archive")
        public Object isArchive;

        @SerializedName("user_id_created")
        public String userIdCreated;

        @SerializedName("time_created")
        public String timeCreated;

        @SerializedName("user_id_archived")
        public Object userIdArchived;

        @SerializedName("time_archived")
        public Object timeArchived;

        @SerializedName("checked")
        public Object checked;

        @SerializedName("checked_user_id")
        public Object checkedUserId;

        @SerializedName("walletrefund_id")
        public Object walletRefundId;

        @SerializedName("description")
        public Object description;

        @SerializedName("time_created_title")
        public String timeCreatedTitle;

        @SerializedName("user_id_created_title")
        public String userIdCreatedTitle;

        @SerializedName("user_id_title")
        public String userIdTitle;

        @SerializedName("order_tn_title")
        public Object orderTnTitle;

        @SerializedName("user_id_archived_title")
        public Object userIdArchivedTitle;

        @SerializedName("time_archived_title")
        public Object timeArchivedTitle;

        /**
         * The JSON key id is renamed to recordId.
         */
        @SerializedName("id")
        public String recordId;

        @SerializedName("bankaccount_title")
        public String bankAccountTitle;

        @SerializedName("payment_type_title")
        public String paymentTypeTitle;

        @SerializedName("payment_status_title")
        public String paymentStatusTitle;

        @SerializedName("payment_priceunit_title")
        public String paymentPriceUnitTitle;

        @SerializedName("title")
        public String title;

        @SerializedName("dadid")
        public String dadId;

        @SerializedName("user_id")
        public String userId;

        /**
         * Amounts are Strings: both "12.50" and 12.5 are kept as text, with no rounding or parsing
         * here.
         */
        @SerializedName("dollar")
        public String dollar;

        @SerializedName("euro")
        public String euro;

        @SerializedName("pound")
        public String pound;

        @SerializedName("yuan")
        public String yuan;

        @SerializedName("uaedirham")
        public String uaeDirham;

        @SerializedName("rial")
        public String rial;

        @SerializedName("urial")
        public String urial;

        /**
         * rate and inrial are also Strings and need parsing before they are multiplied or
         * compared.
         */
        @SerializedName("rate")
        public String rate;

        @SerializedName("inrial")
        public String inRial;

        @SerializedName("payment_id")
        public String paymentId;

        /**
         * invoice_id and exchange_id are Object; a JSON null and an absent key both leave null.
         */
        @SerializedName("invoice_id")
        public Object invoiceId;

        @SerializedName("exchange_id")
        public Object exchangeId;
    }

}
