/*
 * Declares the HTTP endpoints of the customer panel backend as a Retrofit service interface.
 * Retrofit generates the implementation, and each method only builds a Call that sends nothing
 * until the caller executes or enqueues it. Sign-in takes two requests: login returns a
 * VerifyTokenResponse, and loginByCode then sends a verifytoken together with a code. Every other
 * method except trackOrder takes a token as its first argument, and all methods except trackOrder
 * also send device and pkg. Plain values go form-url-encoded, while uploads use multipart requests
 * whose text values the caller must first wrap in RequestBody objects.
 */
package app.panel.api;

import app.api.response.ActionListResponse;
import app.api.response.ActionStatusResponse;
import app.api.response.BalanceCheckResponse;
import app.api.response.InquiryListResponse;
import app.api.response.KeyValueResponse;
import app.api.response.LoginResponse;
import app.api.response.OperationResponse;
import app.api.response.OrderDetailResponse;
import app.api.response.OrderDetailsResponse;
import app.api.response.OrderListResponse;
import app.api.response.PathCheckResponse;
import app.api.response.PaymentListResponse;
import app.api.response.TransactionListResponse;
import app.api.response.FormFieldsResponse;
import app.api.response.PayLinkResponse;
import app.api.response.ResultListResponse;
import app.api.response.ResultResponse;
import app.api.response.SettingListResponse;
import app.api.response.ShipmentListResponse;
import app.api.response.SimpleStatusResponse;
import app.api.response.StatusMessageResponse;
import app.api.response.StatusResponse;
import app.api.response.TrackingEvent;
import app.api.response.VerifyTokenResponse;
import app.api.response.VersionResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PanelApi {

    // =============================
    //  AUTH / LOGIN
    // =============================

    @POST("api/auth/login.json")
    @FormUrlEncoded
    Call<VerifyTokenResponse> login(
            @Field("mobile") String mobile,
            @Field("loginbycode") String loginByCode,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    @POST("api/auth/loginbycode.json")
    @FormUrlEncoded
    Call<LoginResponse> loginByCode(
            @Field("mobile") String mobile,
            @Field("verifytoken") String verifytoken,
            @Field("device") String device,
            @Field("pkg") String pkg,
            @Field("code") String code
    );


    // =============================
    //  USER PANEL
    // =============================

    @POST("api/panel/logout.json")
    @FormUrlEncoded
    Call<BalanceCheckResponse> logout(
            @Field("token") String token,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * This is the only call that sends the single-letter v field. Its value is passed as given,
     * and a null leaves the field out of the form.
     */
    @POST("api/panel/getwalletamount.json")
    @FormUrlEncoded
    Call<SettingListResponse> getWalletAmount(
            @Field("token") String token,
            @Field("v") String v,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * The form keys come from the annotation strings, not the parameter names, so psotalcode is
     * the exact key the server receives. Renaming a Java parameter changes nothing on the wire,
     * but editing an annotation string does. Any null argument is dropped from the body instead of
     * being sent empty.
     */
    @POST("api/panel/personeditinformation.json")
    @FormUrlEncoded
    Call<StatusMessageResponse> editPersonInformation(
            @Field("token") String token,
            @Field("firstname") String firstname,
            @Field("lastname") String lastname,
            @Field("firstname_en") String firstnameEn,
            @Field("lastname_en") String lastnameEn,
            @Field("gender") String gender,
            @Field("codemelli") String codemelli,
            @Field("phone1") String phone1,
            @Field("psotalcode") String psotalcode,
            @Field("address") String address,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * Sends the unit value as its own form field next to the token. The parsed result comes back
     * as a FormFieldsResponse.
     */
    @POST("api/panel/formfields.json")
    @FormUrlEncoded
    Call<FormFieldsResponse> getFormFields(
            @Field("token") String token,
            @Field("unit") String unit,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * version_code is typed as a String, so a caller holding an int version code must convert it
     * first. firebase_token is sent with the same form as the version fields; if it is null, only
     * that entry is left out.
     */
    @POST("api/panel/customerappconfig.json")
    @FormUrlEncoded
    Call<VersionResponse> getCustomerAppConfig(
            @Field("token") String token,
            @Field("version_name") String versionName,
            @Field("version_code") String versionCode,
            @Field("firebase_token") String firebaseToken,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * The search text travels in the POST body under the key query. It is not added to the URL as
     * a query parameter.
     */
    @POST("api/panel/citieslist.json")
    @FormUrlEncoded
    Call<KeyValueResponse> getCitiesList(
            @Field("token") String token,
            @Field("query") String query,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    // =============================
    //  PAYMENTS / TRANSACTIONS
    // =============================

    @POST("api/panel/transactionslist.json")
    @FormUrlEncoded
    Call<TransactionListResponse> getTransactionsList(
            @Field("token") String token,
            @Field("page") int page,
            @Field("per_page") String perPage,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * page is an int that Retrofit writes in decimal form, while per_page is passed as text. For
     * example, page 2 with per_page "20" puts page=2 and per_page=20 into the body next to
     * order_id.
     */
    @POST("api/panel/invoicepaymentlist.json")
    @FormUrlEncoded
    Call<PaymentListResponse> getInvoicePaymentList(
            @Field("token") String token,
            @Field("order_id") String orderId,
            @Field("page") int page,
            @Field("per_page") String perPage,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * amount is a String and is sent exactly as the caller formats it. No numeric conversion
     * happens here.
     */
    @POST("api/panel/userincreasebalance.json")
    @FormUrlEncoded
    Call<PayLinkResponse> increaseUserBalance(
            @Field("token") String token,
            @Field("amount") String amount,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * invoice_id and unit are sent together in one form. Either one is omitted from the body if
     * its argument is null.
     */
    @POST("api/panel/invoicepayinvoicefrombalance.json")
    @FormUrlEncoded
    Call<BalanceCheckResponse> payInvoiceFromBalance(
            @Field("token") String token,
            @Field("invoice_id") String invoiceId,
            @Field("unit") String unit,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * Each named RequestBody becomes a form-data part under that name. The unnamed upfile must be
     * a MultipartBody.Part that carries its own part name and filename, for example one built with
     * MultipartBody.Part.createFormData. Retrofit skips null parts, so a null upfile or attachment
     * simply sends no such part. The attachment, attachment_name and attachment_type parts go
     * alongside upfile as separate values.
     */
    @Multipart
    @POST("api/panel/orderaddpaymentcreadit.json")
    Call<StatusResponse> addOrderPaymentCredit(
            @Part("token") RequestBody token,
            @Part("price") RequestBody price,
            @Part("payment_type") RequestBody paymentType,
            @Part("detail") RequestBody detail,
            @Part("bankaccount") RequestBody bankaccount,
            @Part("attachment") RequestBody attachment,
            @Part("attachment_name") RequestBody attachmentName,
            @Part("attachment_type") RequestBody attachmentType,
            @Part MultipartBody.Part upfile,
            @Part("priceunit") RequestBody priceunit,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    // =============================
    //  CHAT
    // =============================

    @POST("api/panel/chatmessageslist.json")
    @FormUrlEncoded
    Call<ResultListResponse> getChatMessagesList(
            @Field("token") String token,
            @Field("user_id") String user_id,
            @Field("page") String page,
            @Field("per_page") String perPage,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * Uses the same paging fields as the chat messages list but has no user_id. page is a String
     * here, unlike the int page used by the order and invoice lists, so callers must pass it as
     * text.
     */
    @POST("api/panel/chatmessagesnotreceivedlist.json")
    @FormUrlEncoded
    Call<ResultListResponse> getChatMessagesNotReceivedList(
            @Field("token") String token,
            @Field("page") String page,
            @Field("per_page") String perPage,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * duration, height, width and size are text parts, so numeric values must be turned into
     * RequestBody text before the call. The file part names itself when it is built, and a null
     * file sends the message parts without any upload.
     */
    @Multipart
    @POST("api/panel/chatsendmessage.json")
    Call<ResultResponse> sendChatMessage(
            @Part("token") RequestBody token,
            @Part("message_id") RequestBody messageId,
            @Part("order_id") RequestBody orderId,
            @Part("text") RequestBody text,
            @Part("type") RequestBody type,
            @Part("duration") RequestBody duration,
            @Part("height") RequestBody height,
            @Part("width") RequestBody width,
            @Part("size") RequestBody size,
            @Part("showname") RequestBody showname,
            @Part MultipartBody.Part file,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    /**
     * Sends a single id per request. Acknowledging several messages therefore takes one call for
     * each id.
     */
    @POST("api/panel/chatmessagereceived.json")
    @FormUrlEncoded
    Call<BalanceCheckResponse> markChatMessageReceived(
            @Field("token") String token,
            @Field("id") String id,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    // =============================
    //  INVOICES
    // =============================

    @POST("api/panel/ordersinvoicelist.json")
    @FormUrlEncoded
    Call<InquiryListResponse> getOrdersInvoiceList(
            @Field("token") String token,
            @Field("order_id") String orderId,
            @Field("page") int page,
            @Field("per_page") String perPage,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * Sends only invoice_id beside the common token, device and pkg fields. The outcome comes back
     * as an ActionStatusResponse.
     */
    @POST("api/panel/invoiceconfirmcustomer.json")
    @FormUrlEncoded
    Call<ActionStatusResponse> confirmInvoiceCustomer(
            @Field("token") String token,
            @Field("invoice_id") String invoiceId,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    // =============================
    //  ORDERS (LIST / ACTIONS)
    // =============================

    @POST("api/panel/orderlist.json")
    @FormUrlEncoded
    Call<ShipmentListResponse> getOrderList(
            @Field("token") String token,
            @Field("order_status") String order_status,
            @Field("query") String query,
            @Field("page") int page,
            @Field("per_page") String perPage,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * page and per_page are both ints here, while the other paged lists pass per_page as a String.
     * Either way the server receives decimal text, e.g. 1 and 10 become page=1 and per_page=10.
     */
    @POST("api/panel/deliveryaddresslist.json")
    @FormUrlEncoded
    Call<OrderListResponse> getDeliveryAddressList(
            @Field("token") String token,
            @Field("page") int page,
            @Field("per_page") int perPage,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * Retrofit writes the boolean is_search as the text true or false. tn is passed through
     * unchanged.
     */
    @POST("api/panel/orderdetails.json")
    @FormUrlEncoded
    Call<OrderDetailsResponse> getOrderDetails(
            @Field("token") String token,
            @Field("tn") String tn,
            @Field("is_search") boolean is_search,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * Follows the same paging scheme as getOrderList: page is an int and per_page is text. It has
     * no filter or query field.
     */
    @POST("api/panel/orderssactionlist.json")
    @FormUrlEncoded
    Call<ActionListResponse> getOrdersActionList(
            @Field("token") String token,
            @Field("page") int page,
            @Field("per_page") String perPage,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    // =============================
    //  ORDERS (ADD / EDIT / CANCEL)
    // =============================

    @Multipart
    @POST("api/panel/orderaddstep1.json")
    Call<OrderDetailResponse> addOrderStep1(
            @Part("token") RequestBody token,
            @Part("services") RequestBody services,
            @Part("sender_city") RequestBody senderCity,
            @Part("receiver_city") RequestBody receiverCity,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    /**
     * Takes the same parts as addOrderStep1 plus tn, which the add call does not send. Both return
     * an OrderDetailResponse, so callers can handle them the same way.
     */
    @Multipart
    @POST("api/panel/ordereditstep1.json")
    Call<OrderDetailResponse> editOrderStep1(
            @Part("token") RequestBody token,
            @Part("tn") RequestBody tn,
            @Part("services") RequestBody services,
            @Part("sender_city") RequestBody senderCity,
            @Part("receiver_city") RequestBody receiverCity,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    /**
     * Sends tn together with a free text part and a reason part. Like the other steps it is
     * multipart, so each value must be wrapped as a RequestBody.
     */
    @Multipart
    @POST("api/panel/ordercancelstep1.json")
    Call<OrderDetailResponse> cancelOrderStep1(
            @Part("token") RequestBody token,
            @Part("tn") RequestBody tn,
            @Part("text") RequestBody text,
            @Part("reason") RequestBody reason,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    /**
     * The two unnamed file parts each take their form name from the point where they are built, so
     * the server-side keys are set by the caller, not here. Either part may be null and is then
     * omitted, which lets a product be added with one image, both or neither.
     */
    @Multipart
    @POST("api/panel/orderaddproducts.json")
    Call<OperationResponse> addOrderProducts(
            @Part("token") RequestBody token,
            @Part("order_id") RequestBody orderId,
            @Part("name") RequestBody name,
            @Part("name_en") RequestBody nameEn,
            @Part("quantity") RequestBody quantity,
            @Part("oneweight") RequestBody oneweight,
            @Part("length") RequestBody length,
            @Part("width") RequestBody width,
            @Part("height") RequestBody height,
            @Part MultipartBody.Part attachPlImage,
            @Part MultipartBody.Part attachPiImage,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    /**
     * Compared with addOrderProducts, this adds the id part and the attach_pi_delete and
     * attach_pl_delete parts. Those deletion parts travel next to the two optional image parts in
     * the same request.
     */
    @Multipart
    @POST("api/panel/ordereditproducts.json")
    Call<OperationResponse> editOrderProducts(
            @Part("token") RequestBody token,
            @Part("order_id") RequestBody orderId,
            @Part("id") RequestBody id,
            @Part("name") RequestBody name,
            @Part("name_en") RequestBody nameEn,
            @Part("quantity") RequestBody quantity,
            @Part("oneweight") RequestBody oneweight,
            @Part("length") RequestBody length,
            @Part("width") RequestBody width,
            @Part("height") RequestBody height,
            @Part MultipartBody.Part attachPlImage,
            @Part MultipartBody.Part attachPiImage,
            @Part("attach_pi_delete") RequestBody attachPiDelete,
            @Part("attach_pl_delete") RequestBody attachPlDelete,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    /**
     * Sends order_id and id as text parts. No file part is involved, even though the request is
     * multipart.
     */
    @Multipart
    @POST("api/panel/orderdeleteproducts.json")
    Call<OperationResponse> deleteOrderProducts(
            @Part("token") RequestBody token,
            @Part("order_id") RequestBody orderId,
            @Part("id") RequestBody id,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    // =============================
    //  PRODUCT IMAGES
    // =============================

    @Multipart
    @POST("api/panel/orderproductsaddimage.json")
    Call<BalanceCheckResponse> addOrderProductImage(
            @Part("token") RequestBody token,
            @Part("op_id") RequestBody opId,
            @Part MultipartBody.Part image,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    /**
     * The product goes out as "op_id", as in addOrderProductImage, and the image as "id".
     */
    @Multipart
    @POST("api/panel/orderproductsdeleteimage.json")
    Call<BalanceCheckResponse> deleteOrderProductImage(
            @Part("token") RequestBody token,
            @Part("op_id") RequestBody opId,
            @Part("id") RequestBody image,
            @Part("device") RequestBody device,
            @Part("pkg") RequestBody pkg
    );


    // =============================
    //  DELIVERY / ESTIMATE / TRACKING
    // =============================

    @POST("api/panel/deliverycallform.json")
    @FormUrlEncoded
    Call<SimpleStatusResponse> submitDeliveryCallForm(
            @Field("token") String token,
            @Field("order_id") String orderId,
            @Field("date") String date,
            @Field("address") String address,
            @Field("location") String location,
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("phone") String phone,
            @Field("delivery_type") String deliveryType,
            @Field("clearing_type") String clearingType,
            @Field("need_invoice") String needInvoice,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * The path is under api/public rather than api/panel, yet the method still sends a token.
     * weight and all three dimensions are Strings, so numbers reach the server in whatever format
     * the caller chooses.
     */
    @POST("api/public/estimateordercost.json")
    @FormUrlEncoded
    Call<PathCheckResponse> estimateOrderCost(
            @Field("token") String token,
            @Field("origin") String origin,
            @Field("destination") String destination,
            @Field("weight") String weight,
            @Field("type") String type,
            @Field("length") String length,
            @Field("width") String width,
            @Field("height") String height,
            @Field("device") String device,
            @Field("pkg") String pkg
    );


    /**
     * The only GET request and the only method without token, device or pkg. Retrofit URL-encodes
     * tn into the query string and leaves the parameter out if tn is null. The body is converted
     * directly into a List of TrackingEvent with no wrapper object.
     */
    @GET("api/public/track.json")
    Call<List<TrackingEvent>> trackOrder(@Query("tn") String tn);
}
