package app.net.callbacks;

import android.os.Build;

import com.google.gson.Gson;

import express.psp.bpm.customer.component.App;

import app.model.KeyValueItem;
import f.a.a.a.api.Marker;
import f.a.a.a.api.ResultCallback;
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

    public ApiClient() {
        // Reuses the service of the panel ApiClient rather than building its own.
        service = new app.net.callbacks.panel.ApiClient().service;
    }

    // Reads the "msg" field of an error body, falling back to a generic message.
    public static String extractMessage(ApiClient apiClient ,String json){

        // Default returned whenever the body is missing, not JSON, or has no "msg" field; any
        // parse exception is swallowed here.
        String msg = "خطایی رخ داد مجدد تلاش کنید";
        try {
            Gson gson = new Gson();
            msg = gson.b(json, d.e.c.l_2.class).a.c("msg").h.e();
        }catch (Exception err)
        {
        }
        return msg;
    }

    public final k.d0 toTextBody(String content) {
        return k.d0.d(k.v.c("text/plain"), content);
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

        k.d0 orderId1 = toTextBody(orderId);
        k.d0 orderProductId1 = toTextBody(orderProductId);

        k.w.b_2 orderProductImage1 = null;
        if (orderProductImage != null) {
            k.d0 photo = k.d0.c(k.v.c(d.e.a.b.e.r.d_2.J(orderProductImage)), orderProductImage);
            orderProductImage1 = k.w.b_2.b("photo", orderProductImage.getName(), photo);
        }

        // Every upload carries the device model and the fixed app type as extra text parts.
        k.d0 mobile = toTextBody("mobile: " + android.os.Build.MODEL);
        k.d0 appType = toTextBody("express.psp.bpm.customer");

        service.addOrderProductImage(orderId1, orderProductId1, orderProductImage1, mobile, appType).I(new m.d_2<BalanceCheckResponse>() {

            @Override
            public void b(m.b_2<BalanceCheckResponse> call, m.n<BalanceCheckResponse> response) {

                // On success the caller gets an empty OrderDetailResponse, not the server body.
                if (response.b()) {
                    OrderDetailResponse temp = new OrderDetailResponse();
                    callback.onResult(temp);
                } else if (response.a.d_5 == 401)
                    d.e.a.b.e.r.d_2.b0(App.appContext);
                else {
                    // Reading the error body can throw IOException, so the generic message is sent
                    // instead and the callback always receives exactly one error.
                    try { callback.onError( extractMessage(ApiClient.this ,response.c.v())); } catch (IOException e) {                                        callback.onError("خطایی رخ داد مجدد تلاش کنید");
                        e.printStackTrace(); }
                }
            }

            @Override
            public void a(m.b_2<BalanceCheckResponse> call, Throwable throwable) {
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

        k.d0 productId1 = toTextBody(productId);
        k.d0 price1 = toTextBody(price);
        k.d0 weight1 = toTextBody(weight);
        k.d0 width1 = toTextBody(width);
        k.d0 height1 = toTextBody(height);
        k.d0 depth1 = toTextBody(depth);
        k.d0 recipientCode1 = toTextBody(recipientCode);
        k.d0 privateOrder1 = toTextBody(privateOrder);
        k.d0 notes1 = toTextBody(notes);
        k.w.b_2 attachPi1 = null;
        k.w.b_2 attachPl1 = null;

        if (attachPi != null) {
            k.d0 photo1 = k.d0.c(k.v.c(d.e.a.b.e.r.d_2.J(attachPi)), attachPi);
            attachPi1 = k.w.b_2.b("attach_pi", attachPi.getName(), photo1);
        }

        if (attachPl != null) {
            k.d0 photo2 = k.d0.c(k.v.c(d.e.a.b.e.r.d_2.J(attachPl)), attachPl);
            attachPl1 = k.w.b_2.b("attach_pl", attachPl.getName(), photo2);
        }

        k.d0 mobile = toTextBody("mobile: " + Build.MODEL);
        k.d0 gradle = toTextBody("express.psp.bpm.customer");

        service.addOrderProducts(productId1 ,price1, weight1, width1, height1, depth1, recipientCode1, privateOrder1, notes1, attachPi1,
                attachPl1,
                mobile,
                gradle).I(new m.d_2<OperationResponse>() {

            @Override
            public void b(m.b_2<OperationResponse> call, m.n<OperationResponse> response) {

                if (response.b()) {

                    // An HTTP success can still carry status false, in which case the server's
                    // message is passed on as the error.
                    if (response.b.status)
                        callback.onResult(response.b.operationId);
                    else
                        callback.onError(response.b.message);

                } else if (response.a.d_5 == 401)
                    d.e.a.b.e.r.d_2.b0(App.appContext);
                else {
                    try { callback.onError(extractMessage(ApiClient.this,response.c.v())); } catch (IOException e) {                                        callback.onError("خطایی رخ داد مجدد تلاش کنید");
                        e.printStackTrace(); }
                }
            }

            @Override
            public void a(m.b_2<OperationResponse> call, Throwable throwable) {
                throwable.printStackTrace();

                if (throwable instanceof FileNotFoundException)
                    callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
                else callback.onError("خطایی رخ داد مجدد تلاش کنید");

            }
        });
    }
}
