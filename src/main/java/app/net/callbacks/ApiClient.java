/*
 * Holds the Retrofit PanelApi service and the shared request and response handling for multipart
 * uploads. Static lists are shared across the process, and static helpers read error messages and
 * settings. Each upload method wraps its text fields as text/plain bodies and adds file parts only
 * for non-null files, plus the device model and a fixed app-type field, then enqueues the call.
 * Each outcome goes to one ResultCallback path: success, 401 (log out, no callback), any other
 * HTTP error (message from the error body) or transport failure (file-specific or generic text).
 */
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

public class ApiClient implements Marker {

    /**
     * Set once in the constructor; every upload method in this class sends its request through it.
     */
    public PanelApi service;

    /**
     * Static, so one list is shared by every ApiClient instance and kept for the life of the
     * process.
     */
    public static List<KeyValueItem> tickets;
    public static List<KeyValueItem> drafts;

    public static List<KeyValueItem> pendingItems;

    /** The order services of the form fields, kept after their first load. */
    public static List<KeyValueItem> orderServices;

    /** The payment types last listed, minus placeholders (FilteredListCallback). */
    public static List<KeyValueItem> cachedOptions;

    /** Delivery types of the delivery request form, kept by DeliveryTypesCallback. */
    public static List<KeyValueItem> deliveryTypes;

    /**
     * A new app.panel.api.ApiClient is built on each construction and only its service is kept.
     */
    public ApiClient() {
        service = new app.panel.api.ApiClient().service;
    }

    // Reads the "msg" field of an error body, falling back to a generic message.
    public static String extractMessage(ApiClient apiClient ,String json){

        // Returned unchanged if anything below fails.
        String msg = "خطایی رخ داد مجدد تلاش کنید";
        // Any exception leaves the fallback: malformed JSON, a null or empty body, or a missing
        // "msg" key (get returns null, so getAsString throws). For example, {"msg":"Bad id"}
        // yields "Bad id", while {"error":"x"} yields the fallback.
        try {
            Gson gson = new Gson();
            msg = gson.fromJson(json, com.google.gson.JsonObject.class).get("msg").getAsString();
        }catch (Exception err)
        {
        }
        return msg;
    }

    /**
     * Wraps a plain string as a raw text/plain request body, the form in which every text field of
     * the multipart uploads below is sent.
     */
    public final okhttp3.RequestBody toTextBody(String content) {
        return okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), content);
    }

    /**
     * Linear scan where the first matching key wins, so duplicates after it are ignored. With no
     * match the result is "", so a missing key and an empty value look the same. A null item.key
     * throws NullPointerException.
     */
    public static String findValueByKey(ApiClient apiClient, String thisKey, List<SettingListResponse.Setting> list) {

        for (SettingListResponse.Setting item : list) {

            if (item.key.equals(thisKey))
                return item.value;
        }
        return "";
    }

    /**
     * Same scan as findValueByKey, but returns the matching setting's name; "" when no key
     * matches.
     */
    public static String findNameByKey(ApiClient apiClient, String thisKey, List<SettingListResponse.Setting> list) {
        for (SettingListResponse.Setting item : list) {

            if (item.key.equals(thisKey))
                return item.name;
        }
        return "";
    }

    /**
     * On success the caller gets an empty OrderDetailResponse and no data from the server; on 401
     * neither callback method runs.
     */
    public void uploadPhoto(String token, String opId, File image, ResultCallback<OrderDetailResponse> callback) {

        okhttp3.RequestBody token1 = toTextBody(token);
        okhttp3.RequestBody opId1 = toTextBody(opId);

        // Stays null when no file is given, so the service call receives no photo part.
        okhttp3.MultipartBody.Part image1 = null;
        if (image != null) {
            // The part's content type comes from Utils.getMimeType for this file; the file itself
            // becomes the body content.
            okhttp3.RequestBody photo = okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(image)), image);
            image1 = okhttp3.MultipartBody.Part.createFormData("photo", image.getName(), photo);
        }

        // Sent as the text "mobile: " followed by the device model, for example "mobile: Pixel 7".
        okhttp3.RequestBody mobile = toTextBody("mobile: " + android.os.Build.MODEL);
        okhttp3.RequestBody appType = toTextBody("express.psp.bpm.customer");

        // On Android, Retrofit delivers these callbacks on the main thread, so callers may update
        // UI from them.
        service.addOrderProductImage(token1, opId1, image1, mobile, appType).enqueue(new retrofit2.Callback<BalanceCheckResponse>() {

            @Override
            public void onResponse(retrofit2.Call<BalanceCheckResponse> call, retrofit2.Response<BalanceCheckResponse> response) {

                // The response body is not read here. A 401 logs the user out without calling
                // onError, and any other code reports the server's "msg".
                if (response.isSuccessful()) {
                    callback.onResult(new OrderDetailResponse());
                } else if (response.code() == 401)
                    app.common.Utils.logout(App.appContext);
                else {
                    // If reading the error body fails, the fallback text is reported instead.
                    try { callback.onError( extractMessage(ApiClient.this ,response.errorBody().string())); } catch (IOException e) {                                        callback.onError("خطایی رخ داد مجدد تلاش کنید");
                        e.printStackTrace(); }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BalanceCheckResponse> call, Throwable throwable) {
                throwable.printStackTrace();

                // A FileNotFoundException here means a chosen file could not be read while the
                // body was written, and it gets its own message.
                if (throwable instanceof FileNotFoundException)
                    callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
                else callback.onError("خطایی رخ داد مجدد تلاش کنید");
            }
        });
    }


    /**
     * Sends one product row of an order. The text fields are sent as given, the two attachments
     * are optional, and the callback receives the operationId string.
     */
    public void addOrderProduct(String token, String orderId, String name, String nameEn, String quantity, String oneWeight, String length, String width, String height, File attachPi, File attachPl, ResultCallback<String> callback) {

        okhttp3.RequestBody token1 = toTextBody(token);
        okhttp3.RequestBody orderId1 = toTextBody(orderId);
        okhttp3.RequestBody name1 = toTextBody(name);
        okhttp3.RequestBody nameEn1 = toTextBody(nameEn);
        okhttp3.RequestBody quantity1 = toTextBody(quantity);
        okhttp3.RequestBody oneWeight1 = toTextBody(oneWeight);
        okhttp3.RequestBody length1 = toTextBody(length);
        okhttp3.RequestBody width1 = toTextBody(width);
        okhttp3.RequestBody height1 = toTextBody(height);
        okhttp3.MultipartBody.Part attachPi1 = null;
        okhttp3.MultipartBody.Part attachPl1 = null;

        // The first attachment goes under the form name "attach_pi", the second under "attach_pl".
        if (attachPi != null) {
            okhttp3.RequestBody photo1 = okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(attachPi)), attachPi);
            attachPi1 = okhttp3.MultipartBody.Part.createFormData("attach_pi", attachPi.getName(), photo1);
        }

        if (attachPl != null) {
            okhttp3.RequestBody photo2 = okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(attachPl)), attachPl);
            attachPl1 = okhttp3.MultipartBody.Part.createFormData("attach_pl", attachPl.getName(), photo2);
        }

        okhttp3.RequestBody mobile = toTextBody("mobile: " + Build.MODEL);
        okhttp3.RequestBody appType = toTextBody("express.psp.bpm.customer");

        service.addOrderProducts(token1 ,orderId1, name1, nameEn1, quantity1, oneWeight1, length1, width1, height1, attachPi1,
                attachPl1,
                mobile,
                appType).enqueue(new retrofit2.Callback<OperationResponse>() {

            @Override
            public void onResponse(retrofit2.Call<OperationResponse> call, retrofit2.Response<OperationResponse> response) {

                // An HTTP success can still be a logical failure: when status is false, the
                // server's message goes to onError instead of the operationId.
                if (response.isSuccessful()) {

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
