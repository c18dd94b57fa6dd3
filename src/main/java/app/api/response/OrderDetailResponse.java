/*
 * Gson binding for a single-order reply: "status", "msg" and "order_id" at top level, and the
 * order's fields nested under "order" in OrderDetail. Many keys come in pairs, a raw value such as
 * "order_status" and a matching "order_status_title". Each is a separate field, and nothing in the
 * code ties them together. Object fields accept any JSON shape and yield Gson's generic values.
 * String fields take strings, numbers or booleans as text. Only "is_owner" is read as a Boolean.
 * Every field stays null when its key is missing.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse {

    /**
     * Inner class, so a hand-made instance needs an enclosing OrderDetailResponse; Gson fills it
     * from the "order" object.
     */
    public class OrderDetail {
        @SerializedName("priceunit_title")
        public String priceunitTitle;
        @SerializedName("part_text")
        public Object partText;
        @SerializedName("user_id_owner_title")
        public String userOwnerTitle;
        @SerializedName("part_custom")
        public Object partCustom;
        @SerializedName("text_title")
        public Object textTitle;
        @SerializedName("clearance_baseprice")
        public Object clearanceBaseprice;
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
         * Held as text, so a flag sent as 1 or true is stored as "1" or "true"; compare strings
         * rather than casting.
         */
        @SerializedName("pickedup")
        public String pickedUp;
        @SerializedName("recovery_marketer_id_title")
        public Object recoveryMarketerIdTitle;
        @SerializedName("place_id_owner")
        public Object placeIdOwner;
        @SerializedName("id")
        public String id;
        @SerializedName("allow_batching")
        public String allowBatching;
        @SerializedName("path_id")
        public Object pathId;
        @SerializedName("cleared")
        public Object cleared;
        @SerializedName("tn")
        public String trackingNumber;
        @SerializedName("approval_pickup_time")
        public Object approvalPickupTime;
        @SerializedName("user_id_owner")
        public String userIdOwner;
        @SerializedName("order_type")
        public String orderType;
        @SerializedName("time_created")
        public String timeCreated;
        /**
         * Object-typed, so if the server sends a number Gson stores a Double. A sent 1 reads back
         * as 1.0, and equals against the Integer 1 or the String "1" is false.
         */
        @SerializedName("is_china")
        public Object isChina;
        @SerializedName("ip")
        public String ip;
        @SerializedName("hasmaliallowtransport")
        public String hasMaliAllowTransport;
        @SerializedName("time_updated")
        public String timeUpdated;
        @SerializedName("deliverytime")
        public String deliveryTime;
        @SerializedName("receiver_city")
        public String receiverCity;
        @SerializedName("changetime_marketer_id")
        public Object changetimeMarketerId;
        /**
         * "receiver_p" is String but "receiver_c" is Object. "invoiceto_p" and "invoiceto_c" split
         * the same way, while both sender keys are String, so the c-side values of receiver and
         * invoiceto may come back as Double or map.
         */
        @SerializedName("receiver_p")
        public String receiverP;
        @SerializedName("changetime_recovery_marketer_id")
        public Object changetimeRecoveryMarketerId;
        @SerializedName("receiver_c")
        public Object receiverC;
        @SerializedName("clearing_problem")
        public Object clearingProblem;
        @SerializedName("sender_city")
        public String senderCity;
        @SerializedName("newofinvoiceafterprintdelivery")
        public Object newOfInvoiceAfterPrintDelivery;
        @SerializedName("sender_p")
        public String senderP;
        @SerializedName("not_round_otherinvoice")
        public Object notRoundOtherInvoice;
        @SerializedName("sender_c")
        public String senderC;
        @SerializedName("lastchangestatus")
        public String lastChangeStatus;
        @SerializedName("invoiceto_p")
        public String invoiceToP;
        @SerializedName("customs_assessment_time")
        public String customsAssessmentTime;
        @SerializedName("invoiceto_c")
        public Object invoiceToC;
        @SerializedName("unsettled")
        public Object unsettled;
        @SerializedName("warereceipt")
        public Object wareReceipt;
        @SerializedName("is_archived")
        public Object isArchived;
        /**
         * The key must match the JSON spelling exactly, "inquery" included, because Gson matches
         * keys letter for letter; changing the annotation's spelling stops the value binding.
         */
        @SerializedName("need_clearance_inquery")
        public String needClearanceInquery;
        @SerializedName("archive_time")
        public Object archiveTime;
        @SerializedName("step")
        public String step;
        @SerializedName("user_archive_id")
        public Object userArchiveId;
        @SerializedName("transport_type")
        public String transportType;
        @SerializedName("arianid")
        public Object arianId;
        @SerializedName("order_type_title")
        public String orderTypeTitle;
        /**
         * Weights arrive as text and must be parsed before arithmetic. For example,
         * Double.parseDouble("12.5") gives 12.5, while an empty string throws
         * NumberFormatException.
         */
        @SerializedName("totalweight")
        public String totalWeight;
        @SerializedName("buy_inquiry_has_problem")
        public Object buyInquiryHasProblem;
        @SerializedName("services_title")
        public String servicesTitle;
        @SerializedName("subbill")
        public Object subbill;
        /**
         * Boxed Boolean, null when "is_owner" is absent. Gson reads the JSON string "true" as true
         * and any other string, such as "1", as false, and it throws a syntax exception on a bare
         * number like 1.
         */
        @SerializedName("is_owner")
        public Boolean isOwner;
        @SerializedName("time_created_title")
        public String timeCreatedTitle;
        @SerializedName("order_status")
        public String orderStatus;
        @SerializedName("user_id_created_title")
        public String userCreatedTitle;
        @SerializedName("status_reason")
        public Object statusReason;
        @SerializedName("order_status_title")
        public String orderStatusTitle;
        @SerializedName("status_text")
        public Object statusText;
        @SerializedName("sender_p_title")
        public Object senderPTitle;
        @SerializedName("services")
        public String services;
        @SerializedName("sender_c_title")
        public String senderCTitle;
        @SerializedName("user_id_created")
        public String userCreated;
        @SerializedName("sender_city_title")
        public String senderCityTitle;
        @SerializedName("totalvweight")
        public String totalVWeight;
        @SerializedName("receiver_p_title")
        public String receiverPTitle;
        @SerializedName("totalcweight")
        public String totalCWeight;
        @SerializedName("receiver_c_title")
        public Object receiverCTitle;
        /**
         * Object-typed, so a numeric price comes back as a Double such as 1500.0 and a quoted one
         * as the String "1500"; readers must handle both.
         */
        @SerializedName("totalprice")
        public Object totalPrice;
        @SerializedName("receiver_city_title")
        public String receiverCityTitle;
        @SerializedName("priceunit")
        public String priceUnit;
        @SerializedName("invoiceto_p_title")
        public String invoiceToPTitle;
        @SerializedName("incoterms")
        public String incoterms;
        @SerializedName("invoiceto_c_title")
        public Object invoiceToCTitle;
        @SerializedName("transport_time_type")
        public String transportTimeType;
        @SerializedName("incoterms_title")
        public String incotermsTitle;
        @SerializedName("text")
        public Object text;
        @SerializedName("transport_time_type_title")
        public String transportTimeTypeTitle;
        @SerializedName("factorrasmi_buy")
        public String factorrasmiBuy;
        @SerializedName("factorrasmi_buy_title")
        public String factorrasmiBuyTitle;
        @SerializedName("factorrasmi_transport")
        public String factorrasmiTransport;
        /**
         * The title fields differ in type: "factorrasmi_transport_title" and "factorrasmi_title"
         * are Object, while the buy and clearance titles are String.
         */
        @SerializedName("factorrasmi_transport_title")
        public Object factorrasmiTransportTitle;
        @SerializedName("factorrasmi_clearance")
        public String factorrasmiClearance;
        @SerializedName("subbill_title")
        public Object subbillTitle;
        @SerializedName("factorrasmi")
        public String factorrasmi;
        @SerializedName("transport_type_title")
        public String transportTypeTitle;
        @SerializedName("marketer_id")
        public String marketerId;
        @SerializedName("factorrasmi_clearance_title")
        public String factorrasmiClearanceTitle;
        @SerializedName("expert_marketer_id")
        public Object expertMarketerId;
        @SerializedName("need_clearance_inquery_title")
        public String needClearanceInqueryTitle;
        @SerializedName("recovery_marketer_id")
        public Object recoveryMarketerId;
        @SerializedName("factorrasmi_title")
        public Object factorrasmiTitle;
        @SerializedName("expert_user_id")
        public String expertUserId;
        @SerializedName("totalweight_title")
        public String totalWeightTitle;
        @SerializedName("latest_expert_user_id")
        public Object latestExpertUserId;
        @SerializedName("totalvweight_title")
        public String totalVWeightTitle;
        @SerializedName("internal_carriage")
        public Object internalCarriage;
        @SerializedName("totalcweight_title")
        public String totalCWeightTitle;
        @SerializedName("internal_carriage_file")
        public Object internalCarriageFile;
        @SerializedName("totalprice_title")
        public Object totalPriceTitle;
        @SerializedName("need_part")
        public Object needPart;

    }

    /**
     * Boxed, so it is null when "status" is missing; Boolean.TRUE.equals(status) tests it without
     * risking a NullPointerException.
     */
    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
    @SerializedName("order_id")
    public String orderId;
    /**
     * Null when "order" is absent or JSON null, so check it before reading its fields.
     */
    @SerializedName("order")
    public OrderDetail order;

}
