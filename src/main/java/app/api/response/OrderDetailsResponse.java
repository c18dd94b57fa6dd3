/*
 * Holds the parsed body of a JSON reply describing one order, filled by Gson from the keys named
 * in each @SerializedName. The top level carries status flags, one Order, a PaymentForm and
 * several lists. Only products is typed, to Product, and each Product holds its own typed poslog
 * list of PosLog records. PaymentForm leads to PaymentType and to AccountInfo, which splits into
 * an OfficialAccount and an UnofficialAccount. There are no methods or shared state, and every
 * field is a reference type, so any key the reply omits leaves its field null.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * status, message and isDelivery are wrappers or references, so each is null when its key is
 * absent; unboxing a missing flag throws NullPointerException.
 */
public class OrderDetailsResponse {

    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
    @SerializedName("isDelivery")
    public Boolean isDelivery;
    @SerializedName("order")
    public Order order;
    @SerializedName("paymentForm")
    public PaymentForm paymentForm;
    /**
     * The only typed top-level list: each JSON object in the products array becomes a Product. A
     * null field means the key was absent, and an empty list means the array was empty.
     */
    @SerializedName("products")
    public List<Product> products = null;
    /**
     * Elements of a List<Object> keep their raw JSON shape, so under Gson's defaults an object
     * becomes a string-keyed map and a number becomes a Double; reading an element needs a type
     * check and a cast.
     */
    @SerializedName("products100")
    public List<Object> products100 = null;
    @SerializedName("products2")
    public List<Object> products2 = null;
    /**
     * The key contains a hyphen and cannot be a Java identifier, so this annotation is what links
     * it to productsNeg20; keep the string exactly as the server sends it.
     */
    @SerializedName("products-20")
    public List<Object> productsNeg20 = null;
    /**
     * trackData, orderStatusLog and delivered are untyped like the lists above, so their element
     * shapes are not fixed by this class.
     */
    @SerializedName("trackdata")
    public List<Object> trackData = null;
    @SerializedName("orderstatuslog")
    public List<Object> orderStatusLog = null;
    @SerializedName("delivered")
    public List<Object> delivered = null;

    /**
     * Reached through paymentForm.accountInfo. Its two members use separate classes that differ,
     * in the fields shown, only in the type of isOfficial.
     */
    public class AccountInfo {

        @SerializedName("official")
        public OfficialAccount official;
        @SerializedName("unofficial")
        public UnofficialAccount unofficial;

    }

    /**
     * Many fields come in pairs of a raw value and a matching *_title key, and the two halves of a
     * pair do not always share a type: senderProvince is a String while senderProvinceTitle is
     * Object. If the server sends an object or array where a String field is declared, the whole
     * parse fails.
     */
    public class Order {

        @SerializedName("allow_batching")
        public String allowBatching;
        @SerializedName("text")
        public Object text;
        @SerializedName("order_type")
        public String orderType;
        @SerializedName("services")
        public String services;
        @SerializedName("incoterms")
        public String incoterms;
        @SerializedName("priceunit")
        public String priceUnit;
        @SerializedName("step")
        public String step;
        @SerializedName("transport_type")
        public String transportType;
        @SerializedName("transport_time_type")
        public String transportTimeType;
        @SerializedName("sender_c")
        public String senderCountry;
        @SerializedName("sender_p")
        public String senderProvince;
        @SerializedName("sender_city")
        public String senderCity;
        /**
         * Unlike its sibling receiver fields, this is Object, so it may arrive as a String,
         * Double, map or list and needs a type check before use.
         */
        @SerializedName("receiver_c")
        public Object receiverCountry;
        @SerializedName("receiver_p")
        public String receiverProvince;
        @SerializedName("receiver_city")
        public String receiverCity;
        /**
         * The four factorrasmi values are Strings, but their title fields are mixed: the plain and
         * transport titles are Object, while the buy and clearance titles are String.
         */
        @SerializedName("factorrasmi")
        public String factorRasmi;
        @SerializedName("factorrasmi_buy")
        public String factorRasmiBuy;
        @SerializedName("factorrasmi_transport")
        public String factorRasmiTransport;
        @SerializedName("factorrasmi_clearance")
        public String factorRasmiClearance;
        @SerializedName("invoiceto_c")
        public Object invoiceToCountry;
        @SerializedName("invoiceto_p")
        public String invoiceToProvince;
        /**
         * The weights are kept as text; arithmetic needs parsing, e.g. Double.parseDouble("12.5")
         * gives 12.5, and an empty string throws NumberFormatException.
         */
        @SerializedName("totalweight")
        public String totalWeight;
        @SerializedName("totalcweight")
        public String totalCWeight;
        @SerializedName("totalvweight")
        public String totalVWeight;
        @SerializedName("tn")
        public String tn;
        @SerializedName("text_title")
        public Object textTitle;
        @SerializedName("status_text")
        public Object statusText;
        @SerializedName("status_reason")
        public Object statusReason;
        @SerializedName("id")
        public String id;
        @SerializedName("path_id")
        public Object pathId;
        @SerializedName("user_id_created")
        public String userIdCreated;
        @SerializedName("user_id_owner")
        public String userIdOwner;
        @SerializedName("place_id_owner")
        public Object placeIdOwner;
        @SerializedName("time_created")
        public String timeCreated;
        @SerializedName("time_updated")
        public String timeUpdated;
        @SerializedName("warereceipt")
        public Object wareReceipt;
        @SerializedName("ip")
        public String ip;
        @SerializedName("marketer_id")
        public String marketerId;
        @SerializedName("deliverytime")
        public String deliveryTime;
        @SerializedName("arianid")
        public Object arianId;
        @SerializedName("clearance_buylink")
        public Object clearanceBuyLink;
        @SerializedName("cleared")
        public Object cleared;
        @SerializedName("clearing_problem")
        public Object clearingProblem;
        @SerializedName("subbill")
        public Object subBill;
        @SerializedName("factorrasmi_title")
        public Object factorRasmiTitle;
        @SerializedName("factorrasmi_transport_title")
        public Object factorRasmiTransportTitle;
        @SerializedName("invoiceto_c_title")
        public Object invoiceToCountryTitle;
        @SerializedName("sender_p_title")
        public Object senderProvinceTitle;
        @SerializedName("receiver_c_title")
        public Object receiverCountryTitle;
        @SerializedName("subbill_title")
        public Object subBillTitle;
        @SerializedName("totalprice_title")
        public Object totalPriceTitle;
        /**
         * totalPrice and totalPriceTitle are both Object, so a numeric total arrives as a Double
         * such as 2000.0 rather than as the string the server may print.
         */
        @SerializedName("totalprice")
        public Object totalPrice;
        @SerializedName("recovery_marketer_id_title")
        public Object recoveryMarketerIdTitle;
        @SerializedName("expert_marketer_id")
        public Object expertMarketerId;
        @SerializedName("clearance_baseprice")
        public Object clearanceBasePrice;
        @SerializedName("clearance_inquiry_has_problem")
        public Object clearanceInquiryHasProblem;
        @SerializedName("is_china")
        public Object isChina;
        @SerializedName("unsettled")
        public Object unsettled;
        @SerializedName("is_archived")
        public Object isArchived;
        @SerializedName("archive_time")
        public Object archiveTime;
        @SerializedName("user_archive_id")
        public Object userArchiveId;
        @SerializedName("buy_inquiry_has_problem")
        public Object buyInquiryHasProblem;
        @SerializedName("is_china_title")
        public Object isChinaTitle;
        /**
         * A Boolean wrapper, so it is null when the key is missing; a JSON string here goes
         * through Boolean.parseBoolean, so only "true" in any letter case gives true.
         */
        @SerializedName("is_owner")
        public Boolean isOwner;
        @SerializedName("incoterms_title")
        public String incotermsTitle;
        /**
         * incotermsTitle, orderStatusTitle and orderTypeTitle are the title halves of raw fields
         * declared further down or above, such as orderStatus, which is a separate String.
         */
        @SerializedName("order_status_title")
        public String orderStatusTitle;
        @SerializedName("order_type_title")
        public String orderTypeTitle;
        @SerializedName("marketer_id_title")
        public String marketerIdTitle;
        @SerializedName("recovery_marketer_id")
        public Object recoveryMarketerId;
        @SerializedName("user_id_owner_title")
        public String userIdOwnerTitle;
        @SerializedName("expert_user_id_title")
        public String expertUserIdTitle;
        @SerializedName("expert_user_id")
        public String expertUserId;
        @SerializedName("latest_expert_user_id")
        public Object latestExpertUserId;
        @SerializedName("priceunit_title")
        public String priceUnitTitle;
        @SerializedName("services_title")
        public String servicesTitle;
        @SerializedName("user_id_created_title")
        public String userIdCreatedTitle;
        @SerializedName("time_created_title")
        public String timeCreatedTitle;
        @SerializedName("need_clearance_inquery_title")
        public String needClearanceInquiryTitle;
        @SerializedName("need_clearance_inquery")
        public String needClearanceInquiry;
        @SerializedName("services_value")
        public String servicesValue;
        @SerializedName("lastchangestatus")
        public String lastChangeStatus;
        @SerializedName("customs_assessment_time")
        public String customsAssessmentTime;
        @SerializedName("changetime_marketer_id")
        public Object changeTimeMarketerId;
        @SerializedName("changetime_recovery_marketer_id")
        public Object changeTimeRecoveryMarketerId;
        /**
         * The raw status value paired with orderStatusTitle; comparing statuses should use this
         * field rather than the title text.
         */
        @SerializedName("order_status")
        public String orderStatus;
        @SerializedName("approval_pickup_time")
        public Object approvalPickupTime;
        @SerializedName("need_part")
        public Object needPart;
        @SerializedName("part_custom")
        public Object partCustom;
        @SerializedName("part_text")
        public Object partText;
        @SerializedName("hasmaliallowtransport")
        public String hasMaliAllowTransport;
        @SerializedName("not_round_otherinvoice")
        public Object notRoundOtherInvoice;
        @SerializedName("newofinvoiceafterprintdelivery")
        public Object newOfInvoiceAfterPrintDelivery;
        @SerializedName("pickedup")
        public String pickedUp;
        @SerializedName("internal_carriage")
        public Object internalCarriage;
        @SerializedName("internal_carriage_file")
        public Object internalCarriageFile;
        @SerializedName("transport_type_title")
        public String transportTypeTitle;
        @SerializedName("transport_time_type_title")
        public String transportTimeTypeTitle;
        @SerializedName("sender_c_title")
        public String senderCountryTitle;
        @SerializedName("factorrasmi_buy_title")
        public String factorRasmiBuyTitle;
        @SerializedName("factorrasmi_clearance_title")
        public String factorRasmiClearanceTitle;
        @SerializedName("sender_city_title")
        public String senderCityTitle;
        @SerializedName("receiver_p_title")
        public String receiverProvinceTitle;
        @SerializedName("receiver_city_title")
        public String receiverCityTitle;
        @SerializedName("invoiceto_p_title")
        public String invoiceToProvinceTitle;
        @SerializedName("totalweight_title")
        public String totalWeightTitle;
        @SerializedName("totalvweight_title")
        public String totalVWeightTitle;
        @SerializedName("totalcweight_title")
        public String totalCWeightTitle;
    }

    /**
     * The official member of AccountInfo. Here isOfficial is a String, so an object or array sent
     * for is_official fails the parse, which the Object-typed field in UnofficialAccount would
     * accept.
     */
    public class OfficialAccount {

        @SerializedName("id")
        public String id;
        @SerializedName("active")
        public String active;
        @SerializedName("title")
        public String title;
        @SerializedName("card")
        public String card;
        @SerializedName("account")
        public String account;
        @SerializedName("is_official")
        public String isOfficial;
        @SerializedName("is_currency")
        public Object isCurrency;
        @SerializedName("is_rial")
        public String isRial;
        @SerializedName("is_pos")
        public Object isPos;
        @SerializedName("is_online")
        public Object isOnline;
        @SerializedName("priority")
        public Object priority;
        @SerializedName("sortnumber")
        public String sortNumber;

    }

    /**
     * Joins the payment methods in paymentType with the account details in accountInfo; either is
     * null when its key is missing from paymentForm.
     */
    public class PaymentForm {

        @SerializedName("payment_type")
        public PaymentType paymentType;
        @SerializedName("accountInfo")
        public AccountInfo accountInfo;

    }

    /**
     * Each field holds one payment method's value as text, read straight from the payment_type
     * object. All eight fields are Strings.
     */
    public class PaymentType {

        @SerializedName("cash")
        public String cash;
        @SerializedName("check")
        public String check;
        @SerializedName("receipt")
        public String receipt;
        @SerializedName("pos")
        public String pos;
        @SerializedName("online")
        public String online;
        @SerializedName("carttocard")
        public String cartToCard;
        @SerializedName("attheorigin")
        public String atTheOrigin;
        /**
         * The key "0" is not a valid Java identifier, so this annotation alone maps it onto
         * zeroType.
         */
        @SerializedName("0")
        public String zeroType;

    }

    /**
     * One entry of a product's poslog array, recording a move from prevpos to newpos. Each side
     * has a raw value and a display title, and all fields are Strings.
     */
    public class PosLog {

        @SerializedName("id")
        public String id;
        @SerializedName("op_id")
        public String opId;
        @SerializedName("newpos")
        public String newPos;
        @SerializedName("prevpos")
        public String prevPos;
        @SerializedName("new_b_id")
        public String newBId;
        @SerializedName("new_w_id")
        public String newWId;
        @SerializedName("user_id_created")
        public String userIdCreated;
        @SerializedName("time_created")
        public String timeCreated;
        @SerializedName("time_created_title")
        public String timeCreatedTitle;
        @SerializedName("user_id_created_title")
        public String userIdCreatedTitle;
        @SerializedName("newpos_title")
        public String newPosTitle;
        @SerializedName("prevpos_title")
        public String prevPosTitle;
    }

    /**
     * Every scalar here is a String, including quantities, prices and sizes, so numeric work means
     * parsing each value first. The two list fields are images, of strings, and posLog, typed to
     * PosLog.
     */
    public class Product {

        @SerializedName("id")
        public String id;
        @SerializedName("convert_step")
        public String convertStep;
        @SerializedName("name")
        public String name;
        @SerializedName("price")
        public String price;
        @SerializedName("priceunit")
        public String priceUnit;
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("oneweight")
        public String oneWeight;
        @SerializedName("partnumber")
        public String partNumber;
        @SerializedName("name_en")
        public String nameEn;
        @SerializedName("buy_url")
        public String buyUrl;
        @SerializedName("hscode")
        public String hsCode;
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("user_id_created")
        public String userIdCreated;
        @SerializedName("time_created")
        public String timeCreated;
        @SerializedName("attach_other")
        public String attachOther;
        @SerializedName("role")
        public String role;
        @SerializedName("op_id")
        public String opId;
        @SerializedName("isarchive")
        public String isArchive;
        @SerializedName("pickid")
        public String pickId;
        @SerializedName("picknum")
        public String pickNum;
        @SerializedName("picktotal")
        public String pickTotal;
        @SerializedName("pickedup")
        public String pickedUp;
        @SerializedName("b_id")
        public String bId;
        @SerializedName("wh_id")
        public String whId;
        @SerializedName("op_pos")
        public String opPos;
        @SerializedName("changepos_time")
        public String changePosTime;
        @SerializedName("changepos_user_id")
        public String changePosUserId;
        @SerializedName("picked_time")
        public String pickedTime;
        @SerializedName("picked_user_id")
        public String pickedUserId;
        @SerializedName("picked_wh_id")
        public String pickedWhId;
        @SerializedName("old_opsub_id")
        public String oldOpsubId;
        @SerializedName("sub_tn")
        public String subTn;
        @SerializedName("sub_num")
        public String subNum;
        @SerializedName("sub_total")
        public String subTotal;
        /**
         * A JSON number inside images becomes its text under Gson's String handling, but a nested
         * object in the array fails the parse.
         */
        @SerializedName("images")
        public List<String> images;
        @SerializedName("suggested_batch")
        public String suggestedBatch;
        @SerializedName("old_op_id")
        public String oldOpId;
        @SerializedName("firstbatch_id")
        public String firstBatchId;
        @SerializedName("old_picknum")
        public String oldPickNum;
        @SerializedName("text")
        public String text;
        @SerializedName("old_picktotal")
        public String oldPickTotal;
        @SerializedName("isabnormal")
        public String isAbnormal;
        @SerializedName("old_pickedup")
        public String oldPickedUp;
        @SerializedName("abnormaltype")
        public String abnormalType;
        @SerializedName("clearance_type")
        public String clearanceType;
        @SerializedName("attach_pi")
        public String attachPi;
        @SerializedName("attach_pl")
        public String attachPl;
        @SerializedName("photo")
        public String photo;
        /**
         * quantity, opQuantity and quantityInBox are separate text values; the code shown does not
         * relate them.
         */
        @SerializedName("op_quantity")
        public String opQuantity;
        /**
         * Null when the product has no poslog key; otherwise each element is parsed into a PosLog.
         */
        @SerializedName("poslog")
        public List<PosLog> posLog;
        @SerializedName("cweight")
        public String cWeight;
        @SerializedName("length")
        public String length;
        @SerializedName("width")
        public String width;
        @SerializedName("height")
        public String height;
        /**
         * The sizes and cbm come as text, e.g. "0.25", and must be parsed before any calculation.
         */
        @SerializedName("cbm")
        public String cbm;
        @SerializedName("vweight")
        public String vWeight;
        @SerializedName("quantity_in_box")
        public String quantityInBox;
        @SerializedName("oneprice")
        public String onePrice;
        @SerializedName("weight")
        public String weight;

    }

    /**
     * The unofficial member of AccountInfo. It matches OfficialAccount field for field except that
     * isOfficial is Object here.
     */
    public class UnofficialAccount {

        @SerializedName("id")
        public String id;
        @SerializedName("active")
        public String active;
        @SerializedName("title")
        public String title;
        @SerializedName("card")
        public String card;
        @SerializedName("account")
        public String account;
        /**
         * Object, so this accepts any JSON kind for is_official, where the same key in
         * OfficialAccount must be a String or scalar.
         */
        @SerializedName("is_official")
        public Object isOfficial;
        @SerializedName("is_currency")
        public Object isCurrency;
        @SerializedName("is_rial")
        public String isRial;
        @SerializedName("is_pos")
        public Object isPos;
        @SerializedName("is_online")
        public Object isOnline;
        @SerializedName("priority")
        public Object priority;
        @SerializedName("sortnumber")
        public String sortNumber;

    }
}
