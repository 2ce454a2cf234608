/*
 * Implements OrderModel over HTTP: each method posts to one fixed endpoint through the shared
 * HttpManager instance and answers the caller's HttpCallback from a ResponseCallback. Each success
 * handler logs the raw body, parses it as a JSONObject and treats result 0 as success; any other
 * result, or a parse error, goes to the handler's own onFailure, which wraps it in an ApiException
 * for the caller. Results are an Order list, a ShipApply, the raw response body or a new address
 * id.
 */
package com.valrelio.wawaji.model.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valrelio.wawaji.model.OrderModel;
import com.valrelio.wawaji.model.bean.Order;
import com.valrelio.wawaji.model.bean.ShipApply;
import com.valrelio.wawaji.utils.ApiException;
import com.valrelio.wawaji.utils.LogUtil2;
import com.zlc.library.http.HttpCallback;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货单操作
 *
 */
public class ShipModelImpl implements OrderModel{

    /**
     * One endpoint per operation; each method below posts to exactly one of them.
     */
    private static final String METHOD_SHIP_LIST="https://game-api.example/ship/list";
    private static final String METHOD_SHIP_APPLY="https://game-api.example/ship/apply";
    private static final String METHOD_SHIP_SAVE="https://game-api.example/ship/save";
    private static final String METHOD_SHIP_ADD_ADDRESS="https://game-api.example/ship/addAddress";

    @Override
    public void getOrderList(final HttpCallback<List<Order>> callback) {
        // Passes null instead of a params map, so this request adds no form fields of its own.
        HttpManager.getInstance().post(METHOD_SHIP_LIST, null, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil2.debug("ship/list  ------>  "+response);
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt returns 0 when result is missing, so a body without that key also
                    // counts as success.
                    if (object.optInt("result")==0){
                        // The list value is read as a string and parsed by Gson into Order
                        // objects; an empty or missing list reaches the caller as null, not as an
                        // empty list.
                        String list = object.optString("list");
                        List<Order> listData = null;
                        if (!TextUtils.isEmpty(list)){
                            listData = new Gson().fromJson(list,new TypeToken<List<Order>>(){}.getType());
                        }
                        callback.onSuccess(listData);
                    }else {
                        // Calls this ResponseCallback's onFailure, so the caller receives a new
                        // ApiException wrapping the one built from the response body.
                        onFailure(new ApiException(response));
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    onFailure(new ApiException(e));
                }
            }
        });
    }

    @Override
    public void getShipApply(String shipInfo, final HttpCallback<ShipApply> callback) {
        Map<String , String > params = new HashMap<>();
        HttpManager.getInstance().post(METHOD_SHIP_APPLY,params,new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil2.debug("ship/apply  ------>  "+response);
                try {
                    JSONObject object = new JSONObject(response);
                   if (object.optInt("result")==0){
                       // The whole body, not a nested key, is parsed into ShipApply, so its fields
                       // map to top-level keys.
                       ShipApply apply = new Gson().fromJson(response,ShipApply.class);
                       callback.onSuccess(apply);
                   }else {
                       onFailure(new ApiException(response));
                   }
                } catch (JSONException | JsonSyntaxException e) {
                    onFailure(new ApiException(e));
                }
            }
        });

    }

    /**
     * Sends toyId as games and addressId as address on each call; gifts and pchannel are added
     * only when giftId or channel is non-empty, so null and "" both leave them out. On result 0
     * the caller gets the raw response body.
     */
    @Override
    public void submitShipment(String toyId, String giftId, String addressId, String channel, final HttpCallback<String> callback) {
        Map<String , String > params = new HashMap<>();
        params.put("games", toyId);
        if (!TextUtils.isEmpty(giftId)){
            params.put("gifts",giftId);
        }
        params.put("address", addressId);
        if (!TextUtils.isEmpty(channel)){
            params.put("pchannel", channel);
        }
        HttpManager.getInstance().post(METHOD_SHIP_SAVE,params,new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil2.debug("ship/save  ------>  "+response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("result")==0){
                        callback.onSuccess(response);
                    }else {
                        onFailure(new ApiException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new ApiException(e));
                }
            }
        });

    }

    /**
     * Maps the arguments onto the form keys name, mobile, street, province, city and district, so
     * phone goes out as mobile and area as district.
     */
    @Override
    public void addAddress(String name, String phone, String detail, String province, String city, String area, final HttpCallback<String> callback) {
        Map<String , String > params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", phone);
        params.put("street", detail);
        params.put("province",province);
        params.put("city", city);
        params.put("district", area);
        HttpManager.getInstance().post(METHOD_SHIP_ADD_ADDRESS, params, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil2.debug("ship/addAddress  ------>  "+response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("result")==0){
                        // optString gives an empty string when id is absent, and the caller still
                        // gets onSuccess with it.
                        String addressId=object.optString("id");
                        callback.onSuccess(addressId);
                    }else {
                        onFailure(new ApiException(response));
                    }

                } catch (JSONException e) {
                    onFailure(new ApiException(e));
                }
            }
        });
    }
}
