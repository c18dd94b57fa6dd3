/*
 * Retrofit callback that maps each shipment of a list response into an ItemDetail and delivers the
 * list to the listener in response order. The copy takes mostly the shipment's title fields, plus
 * its id, status code, total weight and price unit. Non-2xx codes other than 401 become a message
 * via ApiClient.extractMessage. A network failure or an unreadable error body gives the fixed
 * error text.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.ShipmentListResponse;
import app.model.ItemDetail;

import java.io.IOException;
import java.util.ArrayList;

public class ItemMapCallback implements retrofit2.Callback<ShipmentListResponse> {
    public final ApiClient service;
    public final ResultCallback listener;

    public ItemMapCallback(ApiClient service, ResultCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResponse(retrofit2.Call<ShipmentListResponse> call, retrofit2.Response<ShipmentListResponse> response) {
        if (response.isSuccessful()) {
            // Only the HTTP code is checked here. No status flag in the body decides between
            // onResult and onError, so an empty data list reaches the listener as an empty result.
            ArrayList<ItemDetail> result = new ArrayList<>();
            for (ShipmentListResponse.Shipment shipment : response.body().data) {
                // tn, timeUpdated and orderStatusTitle go through the constructor, and the rest
                // are plain field copies, one per line. A new ItemDetail field needs its own line
                // added here.
                ItemDetail itemDetail = new ItemDetail(shipment.tn, shipment.timeUpdated, shipment.orderStatusTitle);
                itemDetail.serviceType = shipment.servicesTitle;
                itemDetail.totalWeight = shipment.totalWeight;
                itemDetail.senderCity = shipment.senderCityTitle;
                itemDetail.receiverCity = shipment.receiverCityTitle;
                itemDetail.receiverPerson = shipment.receiverPTitle;
                itemDetail.createdTime = shipment.timeCreatedTitle;
                itemDetail.orderType = shipment.orderTypeTitle;
                itemDetail.personCreated = shipment.userIdCreatedTitle;
                itemDetail.invoiceToPerson = shipment.invoiceToPTitle;
                itemDetail.vWeight = shipment.totalVWeightTitle;
                itemDetail.gWeight = shipment.totalCWeightTitle;
                itemDetail.priceUnit = shipment.priceUnit;
                itemDetail.expertPerson = shipment.expertUserIdTitle;
                // The raw shipmentId and orderStatus are kept as contentId and statusCode, beside
                // the title text, so callers can act on the values and not only show them.
                itemDetail.contentId = shipment.shipmentId;
                itemDetail.statusCode = shipment.orderStatus;
                result.add(itemDetail);
            }
            listener.onResult(result);
        } else {
            // A code of 401 is handed to Utils.logout, and the listener is left without a call.
            if (response.code() == 401) {
                app.common.Utils.logout(App.appContext);
            } else {
                try {
                    listener.onError(ApiClient.extractMessage(service, response.errorBody().string()));
                } catch (IOException e) {
                    listener.onError("خطایی رخ داد مجدد تلاش کنید");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ShipmentListResponse> call, Throwable e) {
        listener.onError("خطایی رخ داد مجدد تلاش کنید");
        e.printStackTrace();
    }
}
