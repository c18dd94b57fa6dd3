package app.neworder.presenter;

import android.os.Handler;
import android.util.Log;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import express.psp.bpm.customer.view.main.ui.order.OrderFragment;

import app.api.response.KeyValueResponse;
import app.api.response.OrderDetailResponse;
import app.api.response.OrderDetailResponse2;
import app.model.ChoiceGroup;
import app.model.ItemDetail;
import app.model.KeyValueItem;
import app.net.callbacks.DetailResultCallback;
import app.net.callbacks.FileDownloadCallback;
import app.net.callbacks.FileUploadCallback;
import app.net.callbacks.FilteredListCallback2;
import app.net.callbacks.TextResultCallback;
import app.net.callbacks.TextResultListener;
import app.net.callbacks.ApiClient;
import app.api.Marker;
import app.api.ResultCallback;
import app.base.BasePresenter;
import app.common.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates, edits and uploads orders through a chain of callbacks, each starting the next request.
 */
public class NewOrderPresenter extends BasePresenter<NewOrderPresenter.NewOrderView> {

    public NewOrderPresenter() {
        // Reads the fields at run time, so a delayed search uses the latest userId and query.
        this.searchRunnable = () -> loadList(userId, query);
        this.handler = new Handler();
        this.service = new ApiClient();
    }


    public void loadList(String userId, String query) {
        final ApiClient uploadApi = (ApiClient) this.service;
        final ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(Object cities) {
                List list = (List) cities;
                view.hideLoading();
                view.showCities(list);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showMessage(msg);
            }
        };
        uploadApi.service.getCitiesList(userId,
                query,
                "mobile: " + android.os.Build.MODEL,
                "express.psp.bpm.customer").enqueue(new FilteredListCallback2(uploadApi, resultCallback));

    }

    public void onQueryChanged(String userId, String query) {
        this.userId = userId;
        this.query = query;
        // Each change replaces the pending search, so only the last query is sent after the pause.
        handler.removeCallbacks(searchRunnable);

        if (query.trim().isEmpty()) {
            // A blank query cancels any pending search and clears the results at once.
            handler.removeCallbacks(searchRunnable);
            this.view.showCities(new ArrayList<>());
        } else
            handler.postDelayed(searchRunnable, 2000L);
    }

    public void saveOrder(String userId, String type, String service, String address, String city,
                          List<ChoiceGroup> items, final List<String> fileNames, boolean edit) {
        // Checks run in order, and only the first failing check is shown.
        if (address.trim().isEmpty())
            view.showMessage("شهر مبدا را وارد کنید");
        else if (city.trim().isEmpty())
            view.showMessage("شهر مقصد را وارد کنید");
        else if (items.isEmpty())
            view.showMessage("هیچ کالایی برای سفارش ثبت نکرده اید");
        else {
            // Resets the per-order progress before a new submit so an earlier run does not leak
            // in.
            editing = edit;
            this.userId = userId;
            orderInfo = null;
            itemIndex = 0;
            uploadIndex = 0;
            this.items = items;
            // arrayItems is built but never sent with the request.
            final List<JsonObject> arrayItems = new ArrayList<>();
            for (ChoiceGroup choiceGroup : items) {
                JsonObject jsonObject = new JsonObject();
                String key = choiceGroup.key;
                jsonObject.add("name", key == null ? JsonNull.INSTANCE : new JsonPrimitive(key));
                jsonObject.addProperty("count", choiceGroup.maxChoices);
                jsonObject.addProperty("weight", choiceGroup.weight);
                arrayItems.add(jsonObject);
            }
            view.showLoading();
            view.showProgress();
            ApiClient apiService = (ApiClient) this.service;
            final ResultCallback resultCallback2 = new ResultCallback() {
                @Override
                public void onResult(Object orderDetail) {
                    final OrderDetailResponse info = (OrderDetailResponse) orderDetail;
                    orderInfo = info;
                    NewOrderPresenter.this.items = items;
                    orderData = new ItemDetail(info.order.trackingNumber, info.order.timeUpdated, info.order.orderStatusTitle);
                    orderData.serviceType = info.order.servicesTitle;
                    float weight = 0;
                    // Total weight is the sum of weight times count, for example 2.5 kg times 4
                    // plus 1 kg times 2 gives 12.0.
                    for (ChoiceGroup choiceGroup : NewOrderPresenter.this.items)
                        weight += choiceGroup.weight * choiceGroup.maxChoices;
                    orderData.totalWeight = weight + "";
                    orderData.senderCity = info.order.senderCityTitle;
                    orderData.receiverCity = info.order.receiverCityTitle;
                    orderData.receiverPerson = info.order.receiverPTitle;
                    orderData.createdTime = info.order.timeCreatedTitle;
                    orderData.orderType = info.order.orderTypeTitle;
                    orderData.personCreated = info.order.userCreatedTitle;
                    orderData.invoiceToPerson = info.order.invoiceToPTitle;
                    orderData.vWeight = info.order.totalVWeightTitle;
                    orderData.gWeight = info.order.totalCWeightTitle;
                    orderData.priceUnit = info.order.priceUnit;
                    orderData.statusCode = info.order.orderStatus;
                    orderData.expertPerson = info.order.expertUserIdTitle;
                    orderData.contentId = info.order.id;
                    Log.e("TAG", "onResponse: " + info.order.id);
                    NewOrderPresenter.this.orderData.hasAccount = true;
                    NewOrderPresenter.this.orderData.isOwner = true;

                    // With the order created, attachment names or items are sent next.
                    NewOrderPresenter.confirmOrder(NewOrderPresenter.this, fileNames);
                }

                @Override
                public void onError(String msg) {
                    view.showMessage(msg);
                    view.hideLoading();
                    view.hideProgress();
                }
            };
            apiService.service.editOrderStep1(apiService.toTextBody(userId),
                    apiService.toTextBody(type),
                    apiService.toTextBody(service),
                    apiService.toTextBody(address),
                    apiService.toTextBody(city),
                    apiService.toTextBody("mobile: " + android.os.Build.MODEL),
                    apiService.toTextBody("express.psp.bpm.customer")).enqueue(new FileUploadCallback(apiService, resultCallback2));
        }
    }

    public static void confirmOrder(final NewOrderPresenter newOrderPresenter, final List<String> filenames) {
        // When editing, or when there are no file names, the upload of items that have a group
        // name starts directly.
        if (filenames.isEmpty() || newOrderPresenter.editing) {
            final ArrayList<ChoiceGroup> toUpload = new ArrayList<>();
            for (ChoiceGroup group : newOrderPresenter.items)
                if (group.groupName != null) toUpload.add(group);
            newOrderPresenter.uploadOrderItems(toUpload);
        } else {
            final String token = SessionManager.getInstance().getToken();
            final String filename = filenames.get(0);
            // The callback receives the file-name list so it can continue with the entries after
            // the first.
            final RemoveFirstCallback resultCallback = new RemoveFirstCallback(newOrderPresenter, filenames);
            final ApiClient uploadApi = (ApiClient) newOrderPresenter.service;
            uploadApi.service.deleteOrderProducts(uploadApi.toTextBody(token),
                    uploadApi.toTextBody(newOrderPresenter.orderData.contentId),
                    uploadApi.toTextBody(filename),
                    uploadApi.toTextBody("mobile: " + android.os.Build.MODEL),
                    uploadApi.toTextBody("express.psp.bpm.customer")).enqueue(new TextResultListener(uploadApi, resultCallback));
        }
    }

    /**
     * Sends the first item of toUpload and recurses. When the list is empty, it passes the items
     * without a group name to finishEdit.
     */
    public final void uploadOrderItems(final List<ChoiceGroup> toUpload) {
        if (toUpload.isEmpty()) {
            final ArrayList<ChoiceGroup> finished = new ArrayList<>();
            for (ChoiceGroup group : items)
                if (group.groupName == null) finished.add(group);
            finishEdit(finished);
        } else {
            // Any tag other than "1" is normalised to "0" before sending.
            if (!toUpload.get(0).tagA.equals("1")) toUpload.get(0).tagA = "0";
            if (!toUpload.get(0).tagB.equals("1")) toUpload.get(0).tagB = "0";
            final String token = SessionManager.getInstance().getToken();
            final String orderId = orderData.contentId;
            final String groupName = toUpload.get(0).groupName;
            final String key = toUpload.get(0).key;
            final String info = toUpload.get(0).prompt;
            final String w = toUpload.get(0).weight + "";
            final String c = toUpload.get(0).maxChoices + "";
            final String a = toUpload.get(0).scoreA + "";
            final String b = toUpload.get(0).scoreB + "";
            final String zenBodies = toUpload.get(0).scoreC + "";
            File f1 = toUpload.get(0).imageFile;
            File f2 = toUpload.get(0).thumbFile;
            final String tagA = toUpload.get(0).tagA;
            final String tagB = toUpload.get(0).tagB;
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object token) {
                    final String token2 = (String) token;
                    final ArrayList<Object> payloads = new ArrayList<>();
                    // Copies are made before remove(0) because the callback then works on the
                    // copies.
                    for (Object object : toUpload.get(0).payloads)
                        payloads.add(object);
                    final ArrayList<String> selected = new ArrayList<>();
                    for (String type : toUpload.get(0).selected)
                        selected.add(type);
                    toUpload.remove(0);
                    uploadFiles(toUpload, payloads, selected, token2);
                }

                @Override
                public void onError(String s) {
                    // On error the chain stops and the error is shown.
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            final ApiClient retrofitApi = (ApiClient) this.service;
            // Attachments smaller than 100 bytes are not sent
            if (f1 != null && f1.length() < 100L) f1 = null;
            if (f2 != null && f2.length() < 100L) f2 = null;
            retrofitApi.service.editOrderProducts(retrofitApi.toTextBody(token),
                    retrofitApi.toTextBody(orderId),
                    retrofitApi.toTextBody(groupName),
                    retrofitApi.toTextBody(key),
                    retrofitApi.toTextBody(info),
                    retrofitApi.toTextBody(c),
                    retrofitApi.toTextBody(w),
                    retrofitApi.toTextBody(a),
                    retrofitApi.toTextBody(b),
                    retrofitApi.toTextBody(zenBodies),
                    f1 == null ? null : okhttp3.MultipartBody.Part.createFormData("attach_pi", f1.getName(),
                            okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(f1)), f1)),
                    f2 == null ? null : okhttp3.MultipartBody.Part.createFormData("attach_pl", f2.getName(),
                            okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(f2)), f2)),
                    retrofitApi.toTextBody(tagA),
                    retrofitApi.toTextBody(tagB),
                    retrofitApi.toTextBody("mobile: " + android.os.Build.MODEL),
                    retrofitApi.toTextBody("express.psp.bpm.customer")
            ).enqueue(new TextResultCallback(retrofitApi, resultCallback));
        }
    }

    public final void uploadFileNames(final List<ChoiceGroup> toUpload, final List<String> attachments, final String userId) {
        // When no attachment names are left, the next item is uploaded.
        if (attachments.isEmpty()) uploadOrderItems(toUpload);
        else {
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object response) {
                    // An entry is removed only on success. On error, the same name is resent again
                    // only when the user saves again.
                    attachments.remove(0);
                    uploadFileNames(toUpload, attachments, userId);
                }

                @Override
                public void onError(String s) {
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            final ApiClient uploadApi = (ApiClient) this.service;
            // this.userId and the userId parameter go out as two separate fields. Here the
            // parameter is the token from the item upload.
            uploadApi.service.deleteOrderProductImage(uploadApi.toTextBody(this.userId),
                    uploadApi.toTextBody(userId),
                    uploadApi.toTextBody(attachments.get(0)),
                    uploadApi.toTextBody("mobile: " + android.os.Build.MODEL),
                    uploadApi.toTextBody("express.psp.bpm.customer")).enqueue(new DetailResultCallback(uploadApi, resultCallback));
        }
    }


    /**
     * Like saveOrder, but the items are sent one by one through sendNextItem, indexed by
     * itemIndex.
     */
    public void updateOrder(String userId, String type,
                            String address, String city, List<ChoiceGroup> items) {
        if (address.trim().isEmpty())
            this.view.showMessage("شهر مبدا را وارد کنید");
        else if (city.trim().isEmpty())
            this.view.showMessage("شهر مقصد را وارد کنید");
        else if (items.isEmpty())
            this.view.showMessage("هیچ کالایی برای سفارش ثبت نکرده اید");
        else {
            this.userId = userId;
            orderInfo = null;
            itemIndex = 0;
            uploadIndex = 0;
            this.items = items;
            final List<JsonObject> arrayItems = new ArrayList<>();
            for (ChoiceGroup choiceGroup : items) {
                JsonObject jsonObject = new JsonObject();
                String key = choiceGroup.key;

                jsonObject.add("name", key == null ? JsonNull.INSTANCE : new JsonPrimitive(key));
                jsonObject.addProperty("count", choiceGroup.maxChoices);
                jsonObject.addProperty("weight", choiceGroup.weight);
                arrayItems.add(jsonObject);
            }
            view.showLoading();
            view.showProgress();
            ApiClient apiService = (ApiClient) this.service;
            final ResultCallback detailResultListener2 = new ResultCallback() {
                @Override
                public void onResult(Object orderDetail) {
                    final OrderDetailResponse info = (OrderDetailResponse) orderDetail;
                    orderInfo = info;
                    NewOrderPresenter.this.items = items;
                    orderData = new ItemDetail(info.order.trackingNumber, info.order.timeUpdated, info.order.orderStatusTitle);
                    orderData.serviceType = info.order.servicesTitle;
                    float weight = 0;
                    for (ChoiceGroup choiceGroup : NewOrderPresenter.this.items)
                        weight += choiceGroup.weight * choiceGroup.maxChoices;
                    orderData.totalWeight = weight + "";
                    orderData.senderCity = info.order.senderCityTitle;
                    orderData.receiverCity = info.order.receiverCityTitle;
                    orderData.receiverPerson = info.order.receiverPTitle;
                    orderData.createdTime = info.order.timeCreatedTitle;
                    orderData.orderType = info.order.orderTypeTitle;
                    orderData.personCreated = info.order.userCreatedTitle;
                    orderData.invoiceToPerson = info.order.invoiceToPTitle;
                    orderData.vWeight = info.order.totalVWeightTitle;
                    orderData.statusCode = info.order.orderStatus;
                    orderData.gWeight = info.order.totalCWeightTitle;
                    orderData.priceUnit = info.order.priceUnit;
                    orderData.expertPerson = info.order.expertUserIdTitle;
                    orderData.contentId = info.order.id;

                    orderData.hasAccount = true;
                    orderData.isOwner = true;
                    NewOrderPresenter.this.sendNextItem();
                }

                @Override
                public void onError(String msg) {
                    view.showMessage(msg);
                    view.hideLoading();
                    view.hideProgress();
                }
            };
            apiService.service.addOrderStep1(apiService.toTextBody(userId),
                    apiService.toTextBody(type),
                    apiService.toTextBody(address),
                    apiService.toTextBody(city),
                    apiService.toTextBody("mobile: " + android.os.Build.MODEL),
                    apiService.toTextBody("express.psp.bpm.customer")).enqueue(new FileDownloadCallback(apiService, detailResultListener2));
        }
    }

    /**
     * Sends each item without a group name, with its files. When the list is empty, it marks the
     * order list for reload and shows the summary.
     */
    public final void finishEdit(final List<ChoiceGroup> toUpload) {
        if (toUpload.isEmpty()) {
            OrderFragment.pendingReload = true;
            view.hideProgress();
            // A fixed success text is used when no order response was stored.
            view.showSummary(orderInfo != null ? orderInfo.message : "سفارش با موفقیت ویرایش شد", orderData);
        } else {
            final ApiClient uploadApi = (ApiClient) this.service;
            final String orderId = orderData.contentId;
            // The fields shift by one against the names, so groupName carries the key and key
            // carries the prompt.
            final String groupName = toUpload.get(0).key;
            final String key = toUpload.get(0).prompt;
            final String info = toUpload.get(0).weight + "";
            final String w = toUpload.get(0).maxChoices + "";
            final String c = toUpload.get(0).scoreA + "";
            final String a = toUpload.get(0).scoreB + "";
            final String b = toUpload.get(0).scoreC + "";
            final File f1 = toUpload.get(0).imageFile;
            final File f2 = toUpload.get(0).thumbFile;
            final ResultCallback detailResultListener2 = new ResultCallback() {
                @Override
                public void onResult(Object token) {
                    final String token_2 = (String) token;
                    final ArrayList<Object> payloads = new ArrayList<>();
                    for (Object object : toUpload.get(0).payloads)
                        payloads.add(object);
                    toUpload.remove(0);
                    uploadFileList(toUpload, payloads, token_2);
                }

                @Override
                public void onError(String s) {
                    // On error the chain stops and the error is shown.
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            uploadApi.uploadAttachments(this.userId, orderId, groupName, key, w, info, c, a, b, f1, f2,
                    detailResultListener2);
        }
    }

    public final void uploadFiles(final List<ChoiceGroup> toUpload,
                             final List<Object> toHandle,
                             final List<String> attachments,
                             final String userId) {
        // Only File payloads are uploaded and other entries are dropped. When none are left,
        // attachment names are sent next.
        if (toHandle.isEmpty()) {
            uploadFileNames(toUpload, attachments, userId);
        } else if (!(toHandle.get(0) instanceof File)) {
            toHandle.remove(0);
            uploadFiles(toUpload, toHandle, attachments, userId);
        } else {
            final File f = (File) toHandle.get(0);
            final ApiClient uploadApi = (ApiClient) this.service;
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object response) {
                    toHandle.remove(0);
                    uploadFiles(toUpload, toHandle, attachments, userId);
                }

                @Override
                public void onError(String s) {
                    // A failed upload stops the chain and the error is shown.
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            uploadApi.uploadPhoto(this.userId, userId, f, resultCallback);
        }
    }

    /**
     * Same as uploadFiles, but when the list is drained it returns to finishEdit.
     */
    public final void uploadFileList(final List<ChoiceGroup> toUpload,
                                final List<Object> toHandle,
                                final String userId) {
        if (toHandle.isEmpty()) {
            finishEdit(toUpload);
        } else if (!(toHandle.get(0) instanceof File)) {
            toHandle.remove(0);
            uploadFileList(toUpload, toHandle, userId);
        } else {
            final File f = (File) toHandle.get(0);
            final ApiClient uploadApi = (ApiClient) this.service;
            final ResultCallback detailResultListener2 = new ResultCallback() {
                @Override
                public void onResult(Object response) {
                    toHandle.remove(0);
                    uploadFileList(toUpload, toHandle, userId);
                }

                @Override
                public void onError(String s) {
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            uploadApi.uploadPhoto(this.userId, userId, f, detailResultListener2);
        }
    }

    public final void sendNextItem() {
        // The index advances on each call, so each item is sent once. After the last one, the
        // summary is shown.
        final ChoiceGroup current = this.itemIndex >= this.items.size() ? null : this.items.get(itemIndex++);
        if (current == null) {
            // orderInfo must be set, because a null value here throws.
            this.view.showSummary(this.orderInfo.message, this.orderData);
            this.view.hideLoading();
            this.view.hideProgress();
        } else {
            final ApiClient uploadApi = (ApiClient) this.service;
            final String orderId = this.orderInfo.orderId;
            final String groupName = current.key;
            final String key = current.prompt;
            final String info = current.weight + "";
            final String w = current.maxChoices + "";
            final String c = current.scoreA + "";
            final String a = current.scoreB + "";
            final String b = current.scoreC + "";
            final File f1 = current.imageFile;
            final File f2 = current.thumbFile;
            final ResultCallback detailResultListener2 = new ResultCallback() {
                @Override
                public void onResult(Object token) {
                    final String token_2 = (String) token;
                    // The attachment index restarts for each item.
                    uploadIndex = 0;
                    uploadAttachments(NewOrderPresenter.this, current.payloads, token_2);
                }

                @Override
                public void onError(String s) {
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            uploadApi.uploadAttachments(this.userId, orderId, groupName, key, w, info, c, a, b, f1, f2,
                    detailResultListener2);
        }
    }

    public static void uploadAttachments(final NewOrderPresenter newOrderPresenter,
                                          final List attachments, final String token) {
        // Once all attachments are done, the next item is sent.
        if (newOrderPresenter.uploadIndex >= attachments.size())
            newOrderPresenter.sendNextItem();
        else if (!(attachments.get(newOrderPresenter.uploadIndex) instanceof File)) {
            newOrderPresenter.uploadIndex++;
            uploadAttachments(newOrderPresenter, attachments, token);
        }
        else {
            // Payloads of any other type are skipped above, so only a File is cast here.
            final File take = (File) attachments.get(newOrderPresenter.uploadIndex);
            newOrderPresenter.uploadIndex++;
            final ApiClient uploadApi = (ApiClient) newOrderPresenter.service;
            final AttachmentUploadCallback resultCallback = new AttachmentUploadCallback(newOrderPresenter, attachments, token);
            uploadApi.uploadPhoto(
                    newOrderPresenter.userId,
                    token,
                    take,
                    resultCallback);
        }
    }

    public int itemIndex = 0;
    public int uploadIndex;
    public Handler handler;
    public Runnable searchRunnable;
    public String userId;
    public String query;
    public Marker service;
    public boolean editing;
    public OrderDetailResponse orderInfo;
    public List<ChoiceGroup> items;
    public ItemDetail orderData;

    public interface NewOrderView extends BasePresenter.BaseView {
        default void showCities(List<KeyValueResponse.KeyValueItem> cities) {
            NewOrderViewKt.showPaymentTypes(this, cities);
        }

        default void showProgress() {
            NewOrderViewKt.onStart(this);
        }

        default void showOrderItems(List<KeyValueItem> cityList) {
            NewOrderViewKt.showProducts(this, cityList);
        }

        default void hideProgress() {
            NewOrderViewKt.onStop(this);
        }

        default void showSummary(final String msg, final ItemDetail orderData) {
            NewOrderViewKt.showMessage(this, msg, orderData);
        }

        default void showOrderDetail(final OrderDetailResponse2 orderDetail) {
            NewOrderViewKt.showOrder(this, orderDetail);
        }
    }
}
