/*
 * Drives the new-order and edit-order screens: a delayed city search, and two save flows built
 * from chained network requests. In each chain, a success callback starts the next request and any
 * error stops the chain and shows the message. Adding sends the order header, then each item in
 * turn through itemIndex and each item's File photos through uploadIndex, and then shows the
 * summary. Editing sends the header, deletes removed products, re-sends each item that has an id
 * with its new photos and image deletions, then adds the items without an id with their photos.
 * The chains share state through public fields, which editOrder and addOrder reset at the start of
 * each save.
 */
package app.neworder.presenter;

import android.os.Handler;
import android.util.Log;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import express.psp.bpm.customer.view.main.ui.order.OrderFragment;

import app.api.response.KeyValueResponse;
import app.api.response.OrderDetailResponse;
import app.api.response.OrderDetailsResponse;
import app.model.OrderProduct;
import app.model.ItemDetail;
import app.model.KeyValueItem;
import app.net.callbacks.DetailResultCallback;
import app.net.callbacks.OrderAddCallback;
import app.net.callbacks.OrderEditCallback;
import app.net.callbacks.CityListCallback;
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
 * Every callback reports through the view inherited from BasePresenter, typed as NewOrderView.
 */
public class NewOrderPresenter extends BasePresenter<NewOrderPresenter.NewOrderView> {

    /**
     * new Handler() binds to the Looper of the constructing thread, so the presenter must be built
     * on a thread that has one, and delayed searches run on that thread.
     */
    public NewOrderPresenter() {
        // Reads the fields at run time, so a delayed search uses the latest token and query.
        this.searchRunnable = () -> loadList(token, query);
        this.handler = new Handler();
        // service is typed as Marker, but every request casts it to ApiClient, so it must stay an
        // ApiClient.
        this.service = new ApiClient();
    }


    /**
     * Requests the cities that match query, sending the token, the device model prefixed with
     * "mobile: " and a fixed client string. Success hides loading and passes the list to
     * showCities; an error hides loading and shows the message.
     */
    public void loadList(String token, String query) {
        final ApiClient apiClient = (ApiClient) this.service;
        final ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(Object cities) {
                // The result is cast without a check, so CityListCallback must deliver a List.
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
        apiClient.service.getCitiesList(token,
                query,
                "mobile: " + android.os.Build.MODEL,
                "express.psp.bpm.customer").enqueue(new CityListCallback(apiClient, resultCallback));

    }

    /**
     * Stores token and query in fields that searchRunnable reads when it fires. query must not be
     * null, since trim is called on it. Example: typing "te" and then "teh" within two seconds
     * cancels the first post, so a single request for "teh" goes out 2000 ms after the last
     * change.
     */
    public void onQueryChanged(String token, String query) {
        this.token = token;
        this.query = query;
        // Each change replaces the pending search, so only the last query is sent after the pause.
        handler.removeCallbacks(searchRunnable);

        // A blank query such as three spaces sends no request and clears the list at once by
        // showing an empty one.
        if (query.trim().isEmpty()) {
            handler.removeCallbacks(searchRunnable);
            this.view.showCities(new ArrayList<>());
        } else
            handler.postDelayed(searchRunnable, 2000L);
    }

    /**
     * Checks the sender city, the receiver city and the items in that order, and shows only the
     * first failing message. The cities and items must be non-null. If all checks pass, it resets
     * the shared save state and sends the header through editOrderStep1. removedProductIds is used
     * only after the header succeeds.
     */
    public void editOrder(String token, String trackingNumber, String services, String senderCity, String receiverCity,
                          List<OrderProduct> items, final List<String> removedProductIds, boolean locked) {
        if (senderCity.trim().isEmpty())
            view.showMessage("شهر مبدا را وارد کنید");
        else if (receiverCity.trim().isEmpty())
            view.showMessage("شهر مقصد را وارد کنید");
        else if (items.isEmpty())
            view.showMessage("هیچ کالایی برای سفارش ثبت نکرده اید");
        else {
            // Stored so deleteRemovedProducts can later decide whether to send any product
            // deletions.
            this.locked = locked;
            this.token = token;
            // Clearing orderInfo and zeroing both indexes keeps values from an earlier save out of
            // this one.
            orderInfo = null;
            itemIndex = 0;
            uploadIndex = 0;
            this.items = items;
            final List<JsonObject> arrayItems = new ArrayList<>();
            for (OrderProduct product : items) {
                JsonObject jsonObject = new JsonObject();
                String key = product.name;
                jsonObject.add("name", key == null ? JsonNull.INSTANCE : new JsonPrimitive(key));
                jsonObject.addProperty("count", product.quantity);
                jsonObject.addProperty("weight", product.weight);
                arrayItems.add(jsonObject);
            }
            // Loading and progress stay on across the whole chain. Each onError hides them, and
            // the success path ends in finishEdit, which hides progress and shows the summary.
            view.showLoading();
            view.showProgress();
            ApiClient apiClient = (ApiClient) this.service;
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object orderDetail) {
                    final OrderDetailResponse info = (OrderDetailResponse) orderDetail;
                    orderInfo = info;
                    NewOrderPresenter.this.items = items;
                    // contentId, taken from the response's order id, is the order id for every
                    // later request in the edit chain.
                    orderData = new ItemDetail(info.order.trackingNumber, info.order.timeUpdated, info.order.orderStatusTitle);
                    orderData.serviceType = info.order.servicesTitle;
                    // The total weight is the sum of weight times quantity. Example: items of 2.5
                    // × 2 and 1.0 × 3 give 8.0, stored as the text "8.0".
                    float weight = 0;
                    for (OrderProduct product : NewOrderPresenter.this.items)
                        weight += product.weight * product.quantity;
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

                    // With the order saved, removed products are deleted next, then the items are sent.
                    NewOrderPresenter.deleteRemovedProducts(NewOrderPresenter.this, removedProductIds);
                }

                @Override
                public void onError(String msg) {
                    view.showMessage(msg);
                    view.hideLoading();
                    view.hideProgress();
                }
            };
            // Each value is wrapped by toTextBody as a text part. OrderEditCallback hands an
            // OrderDetailResponse to resultCallback, as the cast in onResult requires.
            apiClient.service.editOrderStep1(apiClient.toTextBody(token),
                    apiClient.toTextBody(trackingNumber),
                    apiClient.toTextBody(services),
                    apiClient.toTextBody(senderCity),
                    apiClient.toTextBody(receiverCity),
                    apiClient.toTextBody("mobile: " + android.os.Build.MODEL),
                    apiClient.toTextBody("express.psp.bpm.customer")).enqueue(new OrderEditCallback(apiClient, resultCallback));
        }
    }

    /**
     * Runs once the edited header is saved. It either starts re-sending the items or deletes the
     * first removed product id through deleteOrderProducts. The deletion uses the session token
     * instead of the token field, and orderData.contentId as the order id.
     */
    public static void deleteRemovedProducts(final NewOrderPresenter newOrderPresenter, final List<String> removedProductIds) {
        // When the order is locked, or when no products were removed, the upload of items that
        // have an id starts directly.
        if (removedProductIds.isEmpty() || newOrderPresenter.locked) {
            // Only a null id counts as missing here. Example: items with ids "12", null and "" put
            // "12" and "" in this list. The item with a null id is picked up later from items and
            // added as a new product. A new list is built, so the chain can remove from it without
            // changing items.
            final ArrayList<OrderProduct> toUpload = new ArrayList<>();
            for (OrderProduct product : newOrderPresenter.items)
                if (product.id != null) toUpload.add(product);
            newOrderPresenter.uploadOrderItems(toUpload);
        } else {
            final String token = SessionManager.getInstance().getToken();
            // Each request deletes a single product id, the first in the list.
            final String productId = removedProductIds.get(0);
            // The callback receives the id list so it can continue with the entries after
            // the first.
            final RemoveFirstCallback resultCallback = new RemoveFirstCallback(newOrderPresenter, removedProductIds);
            final ApiClient apiClient = (ApiClient) newOrderPresenter.service;
            apiClient.service.deleteOrderProducts(apiClient.toTextBody(token),
                    apiClient.toTextBody(newOrderPresenter.orderData.contentId),
                    apiClient.toTextBody(productId),
                    apiClient.toTextBody("mobile: " + android.os.Build.MODEL),
                    apiClient.toTextBody("express.psp.bpm.customer")).enqueue(new TextResultListener(apiClient, resultCallback));
        }
    }

    /**
     * Sends the first item of toUpload and recurses. When the list is empty, it passes the items
     * without an id to finishEdit.
     */
    public final void uploadOrderItems(final List<OrderProduct> toUpload) {
        // The new products are taken from the full items list, not from toUpload, which is empty
        // at this point.
        if (toUpload.isEmpty()) {
            final ArrayList<OrderProduct> finished = new ArrayList<>();
            for (OrderProduct product : items)
                if (product.id == null) finished.add(product);
            finishEdit(finished);
        } else {
            // Any flag other than "1", for example "" or "2", is sent as "0". The flags must be
            // non-null, since equals is called on them.
            if (!toUpload.get(0).attachPi.equals("1")) toUpload.get(0).attachPi = "0";
            if (!toUpload.get(0).attachPl.equals("1")) toUpload.get(0).attachPl = "0";
            // The session token is used here, not the token field.
            final String token = SessionManager.getInstance().getToken();
            final String orderId = orderData.contentId;
            final String productId = toUpload.get(0).id;
            final String name = toUpload.get(0).name;
            final String nameEn = toUpload.get(0).nameEn;
            // Numbers are sent as text by concatenation. Example: a weight of 1.5 becomes "1.5".
            final String weight = toUpload.get(0).weight + "";
            final String quantity = toUpload.get(0).quantity + "";
            final String length = toUpload.get(0).length + "";
            final String width = toUpload.get(0).width + "";
            final String height = toUpload.get(0).height + "";
            File proformaFile = toUpload.get(0).attachPiFile;
            File packingListFile = toUpload.get(0).attachPlFile;
            final String attachPi = toUpload.get(0).attachPi;
            final String attachPl = toUpload.get(0).attachPl;
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object operationId) {
                    // The id returned by the server is used for this item's photo uploads and
                    // image deletions.
                    final String savedProductId = (String) operationId;
                    // images and removedImages are copied, so the later steps empty the copies and
                    // leave the product's own lists unchanged.
                    final ArrayList<Object> payloads = new ArrayList<>();
                    for (Object object : toUpload.get(0).images)
                        payloads.add(object);
                    final ArrayList<String> removedImages = new ArrayList<>();
                    for (String image : toUpload.get(0).removedImages)
                        removedImages.add(image);
                    // The head is removed only after a success and after its lists are copied, so
                    // toUpload.get(0) above still refers to the item just saved.
                    toUpload.remove(0);
                    uploadFiles(toUpload, payloads, removedImages, savedProductId);
                }

                @Override
                public void onError(String s) {
                    // On error the chain stops and the error is shown.
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            final ApiClient apiClient = (ApiClient) this.service;
            // Attachments smaller than 100 bytes are not sent
            if (proformaFile != null && proformaFile.length() < 100L) proformaFile = null;
            if (packingListFile != null && packingListFile.length() < 100L) packingListFile = null;
            // A null part means the attachment is not sent. A present file goes under attach_pi or
            // attach_pl with the MIME type from Utils.getMimeType.
            apiClient.service.editOrderProducts(apiClient.toTextBody(token),
                    apiClient.toTextBody(orderId),
                    apiClient.toTextBody(productId),
                    apiClient.toTextBody(name),
                    apiClient.toTextBody(nameEn),
                    apiClient.toTextBody(quantity),
                    apiClient.toTextBody(weight),
                    apiClient.toTextBody(length),
                    apiClient.toTextBody(width),
                    apiClient.toTextBody(height),
                    proformaFile == null ? null : okhttp3.MultipartBody.Part.createFormData("attach_pi", proformaFile.getName(),
                            okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(proformaFile)), proformaFile)),
                    packingListFile == null ? null : okhttp3.MultipartBody.Part.createFormData("attach_pl", packingListFile.getName(),
                            okhttp3.RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(packingListFile)), packingListFile)),
                    apiClient.toTextBody(attachPi),
                    apiClient.toTextBody(attachPl),
                    apiClient.toTextBody("mobile: " + android.os.Build.MODEL),
                    apiClient.toTextBody("express.psp.bpm.customer")
            ).enqueue(new TextResultCallback(apiClient, resultCallback));
        }
    }

    /**
     * Deletes the item's removed image names one request at a time through
     * deleteOrderProductImage, using the token field set by editOrder. When the list is empty, it
     * continues with uploadOrderItems on the remaining items.
     */
    public final void deleteRemovedImages(final List<OrderProduct> toUpload, final List<String> removedImages, final String productId) {
        // When no removed images are left, the next item is uploaded.
        if (removedImages.isEmpty()) uploadOrderItems(toUpload);
        else {
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object response) {
                    // An entry is removed only on success. On error, the same name is resent again
                    // only when the user saves again.
                    removedImages.remove(0);
                    deleteRemovedImages(toUpload, removedImages, productId);
                }

                @Override
                public void onError(String s) {
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            final ApiClient apiClient = (ApiClient) this.service;
            // The token and the product id go out as two separate fields. The product id is the
            // one the item upload returned.
            apiClient.service.deleteOrderProductImage(apiClient.toTextBody(this.token),
                    apiClient.toTextBody(productId),
                    apiClient.toTextBody(removedImages.get(0)),
                    apiClient.toTextBody("mobile: " + android.os.Build.MODEL),
                    apiClient.toTextBody("express.psp.bpm.customer")).enqueue(new DetailResultCallback(apiClient, resultCallback));
        }
    }


    /**
     * Like editOrder, but the items are sent one by one through sendNextItem, indexed by
     * itemIndex.
     */
    public void addOrder(String token, String services,
                            String senderCity, String receiverCity, List<OrderProduct> items) {
        if (senderCity.trim().isEmpty())
            this.view.showMessage("شهر مبدا را وارد کنید");
        else if (receiverCity.trim().isEmpty())
            this.view.showMessage("شهر مقصد را وارد کنید");
        else if (items.isEmpty())
            this.view.showMessage("هیچ کالایی برای سفارش ثبت نکرده اید");
        else {
            // Unlike editOrder, this does not touch locked, which only the edit chain reads.
            this.token = token;
            orderInfo = null;
            itemIndex = 0;
            uploadIndex = 0;
            this.items = items;
            final List<JsonObject> arrayItems = new ArrayList<>();
            for (OrderProduct product : items) {
                JsonObject jsonObject = new JsonObject();
                String key = product.name;

                jsonObject.add("name", key == null ? JsonNull.INSTANCE : new JsonPrimitive(key));
                jsonObject.addProperty("count", product.quantity);
                jsonObject.addProperty("weight", product.weight);
                arrayItems.add(jsonObject);
            }
            view.showLoading();
            view.showProgress();
            ApiClient apiClient = (ApiClient) this.service;
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object orderDetail) {
                    final OrderDetailResponse info = (OrderDetailResponse) orderDetail;
                    orderInfo = info;
                    NewOrderPresenter.this.items = items;
                    // orderData is built the same way as in editOrder, but here the chain goes
                    // straight to sendNextItem. orderInfo must be set first, because sendNextItem
                    // reads its orderId and message.
                    orderData = new ItemDetail(info.order.trackingNumber, info.order.timeUpdated, info.order.orderStatusTitle);
                    orderData.serviceType = info.order.servicesTitle;
                    float weight = 0;
                    for (OrderProduct product : NewOrderPresenter.this.items)
                        weight += product.weight * product.quantity;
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
            // The header is sent without a tracking number, and OrderAddCallback hands an
            // OrderDetailResponse to resultCallback.
            apiClient.service.addOrderStep1(apiClient.toTextBody(token),
                    apiClient.toTextBody(services),
                    apiClient.toTextBody(senderCity),
                    apiClient.toTextBody(receiverCity),
                    apiClient.toTextBody("mobile: " + android.os.Build.MODEL),
                    apiClient.toTextBody("express.psp.bpm.customer")).enqueue(new OrderAddCallback(apiClient, resultCallback));
        }
    }

    /**
     * Sends each item without an id, with its files. When the list is empty, it marks the
     * order list for reload and shows the summary.
     */
    public final void finishEdit(final List<OrderProduct> toUpload) {
        // When orderInfo is null, a fixed success text replaces the server message in the summary.
        if (toUpload.isEmpty()) {
            // A static flag, set before the summary is shown.
            OrderFragment.pendingReload = true;
            view.hideProgress();
            view.showSummary(orderInfo != null ? orderInfo.message : "سفارش با موفقیت ویرایش شد", orderData);
        } else {
            final ApiClient apiClient = (ApiClient) this.service;
            // Uses orderData.contentId as the order id, the same id the updates of existing items
            // used.
            final String orderId = orderData.contentId;
            final String name = toUpload.get(0).name;
            final String nameEn = toUpload.get(0).nameEn;
            final String weight = toUpload.get(0).weight + "";
            final String quantity = toUpload.get(0).quantity + "";
            final String length = toUpload.get(0).length + "";
            final String width = toUpload.get(0).width + "";
            final String height = toUpload.get(0).height + "";
            final File proformaFile = toUpload.get(0).attachPiFile;
            final File packingListFile = toUpload.get(0).attachPlFile;
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object operationId) {
                    // The server's id for the product just added, used for its photo uploads.
                    final String productId = (String) operationId;
                    final ArrayList<Object> payloads = new ArrayList<>();
                    for (Object object : toUpload.get(0).images)
                        payloads.add(object);
                    // The head is removed after its images are copied, so the next finishEdit call
                    // sends the following new item.
                    toUpload.remove(0);
                    uploadFileList(toUpload, payloads, productId);
                }

                @Override
                public void onError(String s) {
                    // On error the chain stops and the error is shown.
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            // The two files, each possibly null, are passed as they are; no size filter is applied
            // to them here.
            apiClient.addOrderProduct(this.token, orderId, name, nameEn, quantity, weight, length, width, height, proformaFile, packingListFile,
                    resultCallback);
        }
    }

    /**
     * Edit step for an item that already existed. It sends the File entries of toHandle one by one
     * through uploadPhoto and removes each after success, then moves on to deleteRemovedImages
     * with the same toUpload and productId. Example: [File a, "x", File b] uploads a, drops "x"
     * without a request, uploads b, then starts the deletions.
     */
    public final void uploadFiles(final List<OrderProduct> toUpload,
                             final List<Object> toHandle,
                             final List<String> removedImages,
                             final String productId) {
        // Only File payloads are uploaded and other entries are dropped. When none are left,
        // the removed images are deleted next.
        if (toHandle.isEmpty()) {
            deleteRemovedImages(toUpload, removedImages, productId);
        } else if (!(toHandle.get(0) instanceof File)) {
            toHandle.remove(0);
            uploadFiles(toUpload, toHandle, removedImages, productId);
        } else {
            final File f = (File) toHandle.get(0);
            final ApiClient apiClient = (ApiClient) this.service;
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object response) {
                    toHandle.remove(0);
                    uploadFiles(toUpload, toHandle, removedImages, productId);
                }

                @Override
                public void onError(String s) {
                    // A failed upload stops the chain and the error is shown.
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            // The photo request uses the token field set by editOrder.
            apiClient.uploadPhoto(this.token, productId, f, resultCallback);
        }
    }

    /**
     * The same walk as uploadFiles, for newly added items and with no image deletions. When
     * toHandle is empty it returns to finishEdit for the next new item.
     */
    public final void uploadFileList(final List<OrderProduct> toUpload,
                                final List<Object> toHandle,
                                final String productId) {
        if (toHandle.isEmpty()) {
            finishEdit(toUpload);
        } else if (!(toHandle.get(0) instanceof File)) {
            toHandle.remove(0);
            uploadFileList(toUpload, toHandle, productId);
        } else {
            final File f = (File) toHandle.get(0);
            final ApiClient apiClient = (ApiClient) this.service;
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object response) {
                    toHandle.remove(0);
                    uploadFileList(toUpload, toHandle, productId);
                }

                @Override
                public void onError(String s) {
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            apiClient.uploadPhoto(this.token, productId, f, resultCallback);
        }
    }

    /**
     * Takes items[itemIndex] and advances the index before the request, so the re-entering
     * callback sends the following item. Example with two items: calls take item 0 (index becomes
     * 1), then item 1 (index becomes 2), then 2 ≥ 2 gives null and the summary.
     */
    public final void sendNextItem() {
        final OrderProduct current = this.itemIndex >= this.items.size() ? null : this.items.get(itemIndex++);
        if (current == null) {
            // orderInfo must be non-null here; addOrder's success callback sets it before the
            // first call.
            this.view.showSummary(this.orderInfo.message, this.orderData);
            this.view.hideLoading();
            this.view.hideProgress();
        } else {
            final ApiClient apiClient = (ApiClient) this.service;
            // The add chain takes the order id from orderInfo.orderId, whereas the edit chain uses
            // orderData.contentId.
            final String orderId = this.orderInfo.orderId;
            final String name = current.name;
            final String nameEn = current.nameEn;
            final String weight = current.weight + "";
            final String quantity = current.quantity + "";
            final String length = current.length + "";
            final String width = current.width + "";
            final String height = current.height + "";
            final File proformaFile = current.attachPiFile;
            final File packingListFile = current.attachPlFile;
            final ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onResult(Object operationId) {
                    final String productId = (String) operationId;
                    // uploadIndex is shared across items, so it is reset before each item's
                    // photos. Without the reset, the second item would start at the first item's
                    // final index and skip its photos.
                    uploadIndex = 0;
                    uploadAttachments(NewOrderPresenter.this, current.images, productId);
                }

                @Override
                public void onError(String s) {
                    view.hideLoading();
                    view.showMessage(s);
                    view.hideProgress();
                }
            };
            apiClient.addOrderProduct(this.token, orderId, name, nameEn, quantity, weight, length, width, height, proformaFile, packingListFile,
                    resultCallback);
        }
    }

    /**
     * Walks attachments by uploadIndex instead of removing entries, so the item's images list is
     * left unchanged. Example: [File a, "x", File b] uploads a (index 1), skips "x" (index 2),
     * uploads b (index 3), and then 3 ≥ 3 calls sendNextItem.
     */
    public static void uploadAttachments(final NewOrderPresenter newOrderPresenter,
                                          final List attachments, final String productId) {
        if (newOrderPresenter.uploadIndex >= attachments.size())
            newOrderPresenter.sendNextItem();
        else if (!(attachments.get(newOrderPresenter.uploadIndex) instanceof File)) {
            newOrderPresenter.uploadIndex++;
            uploadAttachments(newOrderPresenter, attachments, productId);
        }
        else {
            // Payloads of any other type are skipped above, so only a File is cast here.
            final File file = (File) attachments.get(newOrderPresenter.uploadIndex);
            // The index is advanced before the request, so when AttachmentUploadCallback re-enters
            // it starts at the next entry.
            newOrderPresenter.uploadIndex++;
            final ApiClient apiClient = (ApiClient) newOrderPresenter.service;
            final AttachmentUploadCallback resultCallback = new AttachmentUploadCallback(newOrderPresenter, attachments, productId);
            apiClient.uploadPhoto(
                    newOrderPresenter.token,
                    productId,
                    file,
                    resultCallback);
        }
    }

    /**
     * Position in items of the next item sendNextItem sends; reset to 0 by both save entry points.
     */
    public int itemIndex = 0;
    /**
     * Position in the current item's images for uploadAttachments; reset for each item in
     * sendNextItem's callback.
     */
    public int uploadIndex;
    public Handler handler;
    public Runnable searchRunnable;
    /**
     * Written by onQueryChanged, editOrder and addOrder, and read by searchRunnable and by the
     * photo and image requests.
     */
    public String token;
    public String query;
    public Marker service;
    /**
     * Set only by editOrder. When it is true, deleteRemovedProducts sends no deletions.
     */
    public boolean locked;
    /**
     * The header response; cleared at the start of each save and set when the header succeeds.
     */
    public OrderDetailResponse orderInfo;
    /**
     * The list passed to the last save, held by reference, not copied.
     */
    public List<OrderProduct> items;
    public ItemDetail orderData;

    /**
     * Each default method forwards to the static function of the same name in NewOrderViewKt, with
     * this as the first argument, unless an implementer overrides it.
     */
    public interface NewOrderView extends BasePresenter.BaseView {
        default void showCities(List<KeyValueResponse.KeyValueItem> cities) {
            NewOrderViewKt.showCities(this, cities);
        }

        default void showProgress() {
            NewOrderViewKt.showProgress(this);
        }

        default void showOrderItems(List<KeyValueItem> orderTypes) {
            NewOrderViewKt.showOrderItems(this, orderTypes);
        }

        default void hideProgress() {
            NewOrderViewKt.hideProgress(this);
        }

        default void showSummary(final String msg, final ItemDetail orderData) {
            NewOrderViewKt.showSummary(this, msg, orderData);
        }

        default void showOrderDetail(final OrderDetailsResponse orderDetail) {
            NewOrderViewKt.showOrderDetail(this, orderDetail);
        }
    }
}
