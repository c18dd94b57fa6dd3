package app.net.callbacks;

import android.os.Build;

import com.google.gson.Gson;

import express.psp.bpm.customer.component.App;

import app.model.KeyValueItem;
import app.api.Marker;
import app.api.ResultCallback;
import app.panel.api.PanelApi;
import app.api.response.BalanceCheckResponse;
import app.api.response.OperationResponse;
import app.api.response.OrderDetailResponse;
import app.api.response.SettingListResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Builds multipart requests over the panel service and routes each reply to a ResultCallback as a
 * result or a user-facing message.
 */
public class ApiClient implements Marker {

    public PanelApi service;

    public static List<KeyValueItem> tickets;
    public static List<KeyValueItem> drafts;

    public static List<KeyValueItem> pendingItems;

    /** The order services of the form fields, kept after their first load. */
    public static List<KeyValueItem> orderServices;

    /** The payment types last listed, minus placeholders (FilteredListCallback). */
    public static List<KeyValueItem> cachedOptions;

    /** Delivery types of the delivery request form, kept by DeliveryTypesCallback. */
    public static List<KeyValueItem> deliveryTypes;

    public ApiClient() {
        // Reuses the service of the panel ApiClient rather than building its own.
        service = new app.panel.api.ApiClient().service;
    }

    // Reads the "msg" field of an error body, falling back to a generic message.
    public static String extractMessage(ApiClient apiClient ,String json){

        // Default returned whenever the body is missing, not JSON, or has no "msg" field; any
        // parse exception is swallowed here.
        String msg = "خطایی رخ داد مجدد تلاش کنید";
        try {
            Gson gson = new Gson();
            msg = gson.fromJson(json, com.google.gson.JsonObject.class).get("msg").getAsString();
        }catch (Exception err)
        {
        }
        return msg;
    }

    public final okhttp3.RequestBody toTextBody(String content) {
        return okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), content);
    }

    /** A text/plain multipart part, as toTextBody. */
    public final okhttp3.RequestBody toRequestBody(String content) {
        return toTextBody(content);
    }

    /**
     * Returns the value of the first setting whose key matches, or "" when none does or the list
     * is empty; a null list or a null item key throws.
     */
    public static String findValueByKey(ApiClient f, String thisKey, List<SettingListResponse.Setting> list) {

        for (SettingListResponse.Setting item : list) {

            if (item.key.equals(thisKey))
                return item.value;
        }
        return "";
    }

    /**
     * Same lookup as findValueByKey but yields the setting's name; first match wins, "" if absent.
     */
    public static String findNameByKey(ApiClient f, String thisKey, List<SettingListResponse.Setting> list) {
        for (SettingListResponse.Setting item : list) {

            if (item.key.equals(thisKey))
                return item.name;
        }
        return "";
    }

    /**
     * A null image sends the request with no photo part, so the other fields still upload.
     */
    public void uploadPhoto(String orderId, String orderProductId, File orderProductImage, ResultCallback<OrderDetailResponse> callback) {

        okhttp3.RequestBody orderId1 = toTextBody(orderId);
        okhttp3.RequestBody orderProductId1 = toTextBody(orderProductId);

        okhttp3.MultipartBody.Part orderProductImage1 = null;
        if (orderProductImage != null) {
            okhttp3.RequestBody photo = okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(orderProductImage)), orderProductImage);
            orderProductImage1 = okhttp3.MultipartBody.Part.createFormData("photo", orderProductImage.getName(), photo);
        }

        // Every upload carries the device model and the fixed app type as extra text parts.
        okhttp3.RequestBody mobile = toTextBody("mobile: " + android.os.Build.MODEL);
        okhttp3.RequestBody appType = toTextBody("express.psp.bpm.customer");

        service.addOrderProductImage(orderId1, orderProductId1, orderProductImage1, mobile, appType).enqueue(new retrofit2.Callback<BalanceCheckResponse>() {

            @Override
            public void onResponse(retrofit2.Call<BalanceCheckResponse> call, retrofit2.Response<BalanceCheckResponse> response) {

                // On success the caller gets an empty OrderDetailResponse, not the server body.
                if (response.isSuccessful()) {
                    OrderDetailResponse temp = new OrderDetailResponse();
                    callback.onResult(temp);
                } else if (response.code() == 401)
                    app.common.Utils.logout(App.appContext);
                else {
                    // Reading the error body can throw IOException, so the generic message is sent
                    // instead and the callback always receives exactly one error.
                    try { callback.onError( extractMessage(ApiClient.this ,response.errorBody().string())); } catch (IOException e) {                                        callback.onError("خطایی رخ داد مجدد تلاش کنید");
                        e.printStackTrace(); }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BalanceCheckResponse> call, Throwable throwable) {
                throwable.printStackTrace();

                // A FileNotFoundException means the chosen file could not be read, which gets its
                // own message.
                if (throwable instanceof FileNotFoundException)
                    callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
                else callback.onError("خطایی رخ داد مجدد تلاش کنید");
            }
        });
    }


    /**
     * All text fields are sent as text/plain parts; each attachment is optional and left out when
     * its File is null.
     */
    public void uploadAttachments(String productId, String price, String weight, String width, String height, String depth, String recipientCode, String privateOrder, String notes, File attachPi, File attachPl, ResultCallback<String> callback) {

        okhttp3.RequestBody productId1 = toTextBody(productId);
        okhttp3.RequestBody price1 = toTextBody(price);
        okhttp3.RequestBody weight1 = toTextBody(weight);
        okhttp3.RequestBody width1 = toTextBody(width);
        okhttp3.RequestBody height1 = toTextBody(height);
        okhttp3.RequestBody depth1 = toTextBody(depth);
        okhttp3.RequestBody recipientCode1 = toTextBody(recipientCode);
        okhttp3.RequestBody privateOrder1 = toTextBody(privateOrder);
        okhttp3.RequestBody notes1 = toTextBody(notes);
        okhttp3.MultipartBody.Part attachPi1 = null;
        okhttp3.MultipartBody.Part attachPl1 = null;

        if (attachPi != null) {
            okhttp3.RequestBody photo1 = okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(attachPi)), attachPi);
            attachPi1 = okhttp3.MultipartBody.Part.createFormData("attach_pi", attachPi.getName(), photo1);
        }

        if (attachPl != null) {
            okhttp3.RequestBody photo2 = okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(attachPl)), attachPl);
            attachPl1 = okhttp3.MultipartBody.Part.createFormData("attach_pl", attachPl.getName(), photo2);
        }

        okhttp3.RequestBody mobile = toTextBody("mobile: " + Build.MODEL);
        okhttp3.RequestBody gradle = toTextBody("express.psp.bpm.customer");

        service.addOrderProducts(productId1 ,price1, weight1, width1, height1, depth1, recipientCode1, privateOrder1, notes1, attachPi1,
                attachPl1,
                mobile,
                gradle).enqueue(new retrofit2.Callback<OperationResponse>() {

            @Override
            public void onResponse(retrofit2.Call<OperationResponse> call, retrofit2.Response<OperationResponse> response) {

                if (response.isSuccessful()) {

                    // An HTTP success can still carry status false, in which case the server's
                    // message is passed on as the error.
                    if (response.body().status)
                        callback.onResult(response.body().operationId);
                    else
                        callback.onError(response.body().message);

                } else if (response.code() == 401)
                    app.common.Utils.logout(App.appContext);
                else {
                    try { callback.onError(extractMessage(ApiClient.this,response.errorBody().string())); } catch (IOException e) {                                        callback.onError("خطایی رخ داد مجدد تلاش کنید");
                        e.printStackTrace(); }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<OperationResponse> call, Throwable throwable) {
                throwable.printStackTrace();

                if (throwable instanceof FileNotFoundException)
                    callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
                else callback.onError("خطایی رخ داد مجدد تلاش کنید");

            }
        });
    }
}
