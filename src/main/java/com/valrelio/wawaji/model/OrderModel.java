/*
 * Contract for orders: listing them, loading a shipping application, submitting a shipment and
 * adding a delivery address, each reporting through an HttpCallback.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.Order;
import com.valrelio.wawaji.model.bean.ShipApply;
import com.zlc.library.http.HttpCallback;

import java.util.List;

public interface OrderModel {

  void getOrderList(HttpCallback<List<Order>> callback);

  void getShipApply(String orderId, HttpCallback<ShipApply> callback);

  /**
   * Every id and the channel are passed as strings, and the success payload is a string.
   */
  void submitShipment(String toyId, String giftId, String addressId, String channel, HttpCallback<String> callback);

  void addAddress(String name, String phone, String detail, String province,
                  String city, String area, HttpCallback<String> callback);
}
