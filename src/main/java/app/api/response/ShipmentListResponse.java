/*
 * Gson model for a page of shipments: a total plus a data list of Shipment rows, each row filled
 * key by key from one JSON object. Fields typed String take JSON strings, numbers or booleans as
 * text, while Object fields keep whatever JSON type arrives, so readers must cast or convert them.
 * Keys absent from a row leave their field null, and JSON keys with no matching field are skipped.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentListResponse {
    /**
     * Boxed, so a reply without total leaves null; unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("total")
    public Integer total;

    /**
     * Stays null when the key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    public List<Shipment> data = null;

    /**
     * Object fields below get Gson's generic mapping: a JSON number becomes a Double, text a
     * String, true or false a Boolean, an object a map and an array a list.
     */
    public class Shipment {
        @SerializedName("user_id_owner_title")
        public String userIdOwnerTitle;

        @SerializedName("part_custom")
        public Object partCustom;

        @SerializedName("text_title")
        public Object textTitle;

        /**
         * Typed Object, so a number 1500 arrives as Double 1500.0 and its toString prints
         * "1500.0", not "1500".
         */
        @SerializedName("clearance_baseprice")
        public Object clearanceBaseprice;

        /**
         * is_china_title and is_china are both Object, so a JSON true arrives as Boolean while a
         * quoted "1" arrives as String; comparisons must allow for either.
         */
        @SerializedName("is_china_title")
        public Object isChinaTitle;

        @SerializedName("clearance_buylink")
        public Object clearanceBuylink;

        @SerializedName("expert_user_id_title")
        public String expertUserIdTitle;

        @SerializedName("clearance_inquiry_has_problem")
        public Object clearanceInquiryHasProblem;

        @SerializedName("marketer_id_title")
        public String marketerIdTitle;

        /**
         * Typed String, so a JSON false is stored as "false" and a number 0 as "0"; test it as
         * text.
         */
        @SerializedName("pickedup")
        public String pickedup;

        @SerializedName("recovery_marketer_id_title")
        public Object recoveryMarketerIdTitle;

        @SerializedName("place_id_owner")
        public Object placeIdOwner;

        @SerializedName("order_status_title")
        public String orderStatusTitle;

        @SerializedName("allow_batching")
        public String allowBatching;

        /**
         * The JSON key id is renamed to shipmentId, so code and JSON use different names for the
         * same value.
         */
        @SerializedName("id")
        public String shipmentId;

        @SerializedName("cleared")
        public Object cleared;

        @SerializedName("path_id")
        public Object pathId;

        @SerializedName("approval_pickup_time")
        public Object approvalPickupTime;

        @SerializedName("tn")
        public String tn;

        @SerializedName("order_type")
        public String orderType;

        @SerializedName("user_id_owner")
        public String userIdOwner;

        @SerializedName("is_china")
        public Object isChina;

        /**
         * time_created and time_updated are kept as raw strings; no date parsing happens here.
         */
        @SerializedName("time_created")
        public String timeCreated;

        /**
         * The lowercase JSON key reaches this camel-case field only through the annotation; if the
         * annotation value changes, the field silently stays null.
         */
        @SerializedName("hasmaliallowtransport")
        public String hasMaliAllowTransport;

        @SerializedName("ip")
        public String ip;

        @SerializedName("deliverytime")
        public String deliveryTime;

        @SerializedName("time_updated")
        public String timeUpdated;

        @SerializedName("changetime_marketer_id")
        public Object changeTimeMarketerId;

        @SerializedName("receiver_city")
        public String receiverCity;

        @SerializedName("changetime_recovery_marketer_id")
        public Object changeTimeRecoveryMarketerId;

        /**
         * receiver_p is String while receiver_c is Object, and their title keys follow the same
         * split.
         */
        @SerializedName("receiver_p")
        public String receiverP;

        @SerializedName("clearing_problem")
        public Object clearingProblem;

        @SerializedName("receiver_c")
        public Object receiverC;

        @SerializedName("newofinvoiceafterprintdelivery")
        public Object newOfInvoiceAfterPrintDelivery;

        @SerializedName("sender_city")
        public String senderCity;

        @SerializedName("not_round_otherinvoice")
        public Object notRoundOtherInvoice;

        /**
         * sender_p is Object and sender_c is String, the reverse of the receiver pair.
         */
        @SerializedName("sender_p")
        public Object senderP;

        @SerializedName("lastchangestatus")
        public String lastChangeStatus;

        @SerializedName("sender_c")
        public String senderC;

        @SerializedName("customs_assessment_time")
        public String customsAssessmentTime;

        @SerializedName("invoiceto_p")
        public String invoiceToP;

        @SerializedName("unsettled")
        public Object unsettled;

        @SerializedName("invoiceto_c")
        public Object invoiceToC;

        @SerializedName("is_archived")
        public Object isArchived;

        @SerializedName("warereceipt")
        public Object wareReceipt;

        @SerializedName("archive_time")
        public Object archiveTime;

        /**
         * The spelling inquery must match the JSON key exactly; changing it here stops the field
         * from being filled.
         */
        @SerializedName("need_clearance_inquery")
        public String needClearanceInquery;

        @SerializedName("user_archive_id")
        public Object userArchiveId;

        @SerializedName("step")
        public String step;

        @SerializedName("arianid")
        public Object arianId;

        @SerializedName("transport_type")
        public String transportType;

        @SerializedName("order_type_title")
        public String orderTypeTitle;

        /**
         * totalweight, totalvweight and totalcweight are Strings: a JSON number 12.5 is stored as
         * "12.5", so parse before any arithmetic.
         */
        @SerializedName("totalweight")
        public String totalWeight;

        @SerializedName("services_title")
        public String servicesTitle;

        @SerializedName("subbill")
        public Object subBill;

        @SerializedName("time_created_title")
        public String timeCreatedTitle;

        @SerializedName("order_status")
        public String orderStatus;

        @SerializedName("user_id_created_title")
        public String userIdCreatedTitle;

        @SerializedName("status_reason")
        public Object statusReason;

        @SerializedName("sender_p_title")
        public Object senderPTitle;

        @SerializedName("status_text")
        public Object statusText;

        @SerializedName("sender_c_title")
        public String senderCTitle;

        @SerializedName("services")
        public String services;

        @SerializedName("sender_city_title")
        public String senderCityTitle;

        @SerializedName("user_id_created")
        public String userIdCreated;

        @SerializedName("receiver_p_title")
        public String receiverPTitle;

        @SerializedName("totalvweight")
        public String totalVWeight;

        @SerializedName("receiver_c_title")
        public Object receiverCTitle;

        @SerializedName("totalcweight")
        public String totalCWeight;

        @SerializedName("receiver_city_title")
        public String receiverCityTitle;

        /**
         * Unlike the String weights, totalprice and totalprice_title are Object; a numeric price
         * arrives as Double, a quoted one as String.
         */
        @SerializedName("totalprice")
        public Object totalPrice;

        @SerializedName("invoiceto_p_title")
        public String invoiceToPTitle;

        @SerializedName("priceunit")
        public String priceUnit;

        @SerializedName("invoiceto_c_title")
        public Object invoiceToCTitle;

        @SerializedName("incoterms")
        public String incoterms;

        @SerializedName("incoterms_title")
        public String incotermsTitle;

        @SerializedName("transport_time_type")
        public String transportTimeType;

        @SerializedName("transport_time_type_title")
        public String transportTimeTypeTitle;

        @SerializedName("text")
        public Object text;

        /**
         * factorrasmi_buy_title is Object though factorrasmi_buy is String; the transport pair and
         * the plain factorrasmi pair split the same way, but in the clearance pair both are
         * String.
         */
        @SerializedName("factorrasmi_buy_title")
        public Object factorrasmiBuyTitle;

        @SerializedName("factorrasmi_buy")
        public String factorrasmiBuy;

        @SerializedName("factorrasmi_transport_title")
        public Object factorrasmiTransportTitle;

        @SerializedName("factorrasmi_transport")
        public String factorrasmiTransport;

        @SerializedName("subbill_title")
        public Object subBillTitle;

        @SerializedName("factorrasmi_clearance")
        public String factorrasmiClearance;

        @SerializedName("transport_type_title")
        public String transportTypeTitle;

        @SerializedName("factorrasmi")
        public String factorrasmi;

        @SerializedName("factorrasmi_clearance_title")
        public String factorrasmiClearanceTitle;

        /**
         * marketer_id is String but expert_marketer_id and recovery_marketer_id are Object, so
         * comparing them needs a conversion first.
         */
        @SerializedName("marketer_id")
        public String marketerId;


        @SerializedName("need_clearance_inquery_title")
        public String needClearanceInqueryTitle;

        @SerializedName("expert_marketer_id")
        public Object expertMarketerId;

        @SerializedName("factorrasmi_title")
        public Object factorrasmiTitle;

        @SerializedName("recovery_marketer_id")
        public Object recoveryMarketerId;

        @SerializedName("totalweight_title")
        public String totalWeightTitle;

        /**
         * expert_user_id is String while latest_expert_user_id is Object, so a numeric id in the
         * latter arrives as a Double such as 7.0.
         */
        @SerializedName("expert_user_id")
        public String expertUserId;

        @SerializedName("totalvweight_title")
        public String totalVWeightTitle;

        @SerializedName("latest_expert_user_id")
        public Object latestExpertUserId;

        @SerializedName("totalcweight_title")
        public String totalCWeightTitle;

        @SerializedName("internal_carriage")
        public Object internalCarriage;

        @SerializedName("totalprice_title")
        public Object totalPriceTitle;

        @SerializedName("need_part")
        public Object needPart;

        @SerializedName("priceunit_title")
        public String priceUnitTitle;

        /**
         * A new server key is only read once a field with a matching SerializedName is added to
         * this class.
         */
        @SerializedName("part_text")
        public Object partText;


    }
}
