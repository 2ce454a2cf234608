/*
 * Fetches room, machine and status data as POSTs through HttpManager and turns each JSON reply
 * into Gson-mapped beans for an HttpCallback. Each call wraps transport errors in ApiException,
 * logs the body, and reads "result" with optInt. A status of 0 leads to mapping, either of the
 * "list" array into a typed List or of the whole body into one object; anything else goes through
 * the anonymous callback's onFailure. A room id is sent under "id" for toy/rooms but under "room"
 * for room/detail, room/status and card/discardCont. The class keeps no fields, so calls may run
 * in any order.
 */
package com.valrelio.wawaji.model.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valrelio.wawaji.model.RoomModel;
import com.valrelio.wawaji.model.bean.Machine;
import com.valrelio.wawaji.model.bean.Room;
import com.valrelio.wawaji.model.bean.RoomDetail;
import com.valrelio.wawaji.model.bean.RoomStatus;
import com.valrelio.wawaji.utils.ApiException;
import com.valrelio.wawaji.utils.LogUtil2;
import com.zlc.library.http.HttpCallback;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToyRoomApiImpl implements RoomModel {


    /**
     * 获取主题列表
     */
    @Override
    public void getRoomList(final HttpCallback<List<Room>> callback) {

        // No parameters are sent; the reply's "list" array is the only part delivered.
        HttpManager.getInstance().post("https://api.example/toy/list", null, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("toy/list  ------>  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt falls back to 0, so a reply with no readable "result" is treated as
                    // success.
                    int status = jsonObject.optInt("result");

                    if (status == 0) {
                        String data = jsonObject.optString("list");

                        // rooms stays null when "list" is absent or empty, so the callback can get
                        // null instead of an empty List.
                        List<Room> rooms = null;

                        if (!TextUtils.isEmpty(data)) {
                             // The TypeToken subclass keeps List<Room> at runtime, so Gson builds
                             // Room objects rather than maps.
                             rooms = new Gson().fromJson(data, new TypeToken<List<Room>>() {
                            }.getType());

                        }

                        callback.onSuccess(rooms);
                    } else {
                        // A non-zero status goes through this callback's own onFailure, which
                        // wraps the ApiException holding the body in another ApiException.
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    // A parse or mapping error gives no partial list; the caller only gets
                    // onFailure.
                    onFailure(new ApiException(e));
                }
            }
        });
    }

    /**
     * 获取娃娃机列表
     */
    @Override
    public void getMachineList(String roomId, final HttpCallback<List<Machine>> callback) {
        Map<String,String> params = new HashMap<>();
        // The room id goes under "id" for toy/rooms, while room/detail and room/status take it
        // under "room", so the key has to match the endpoint.
        params.put("id",roomId);

        HttpManager.getInstance().post("https://api.example/toy/rooms", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("toy/rooms  ------>  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("result");

                    if (status == 0) {
                        String data = jsonObject.optString("list");

                        List<Machine> machines = null;

                        if (!TextUtils.isEmpty(data)) {
                            machines = new Gson().fromJson(data, new TypeToken<List<Machine>>() {
                            }.getType());

                        }

                        // machines may be null, for the same reason as rooms in getRoomList.
                        callback.onSuccess(machines);
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    // Any error leaves the caller with onFailure only; a null list never signals
                    // an error.
                    onFailure(new ApiException(e));
                }


            }
        });


    }


    /**
     *获取房间详细信息
     */
    @Override
    public void getRoomDetail(String roomId, final HttpCallback<RoomDetail> callback) {
        Map<String,String> params = new HashMap<>();
        params.put("room",roomId);
        HttpManager.getInstance().post("https://api.example/room/detail", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("room/detail  ------>  " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("result");

                    if (status == 0) {

                        // The whole body is mapped, so RoomDetail fields line up with the
                        // top-level keys of the reply, not with a nested object.
                        RoomDetail roomDetail = new Gson().fromJson(result , RoomDetail.class);
                        callback.onSuccess(roomDetail);
                    }
                    else
                    {
                        // The body that carried the non-zero status is passed into the
                        // ApiException.
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    // Malformed JSON and a field that doesn't fit RoomDetail both end in
                    // onFailure.
                    onFailure(new ApiException(e));
                }
            }
        });

    }


    /**
     * 获取房间状态
     */
    @Override
    public void getRoomStatus(String roomId, final HttpCallback<RoomStatus> callback) {
        Map<String,String> params = new HashMap<>();
        params.put("room",roomId);
        // Sends the same "room" key as getRoomDetail but to room/status; success maps the whole
        // body to RoomStatus.
        HttpManager.getInstance().post("https://api.example/room/status", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {

                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("room/status  ------>  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int status = jsonObject.optInt("result");
                    if (status == 0) {

                        RoomStatus roomStatus = null;
                        // The null start value is overwritten at once by the mapped body.
                        roomStatus = new Gson().fromJson(result,RoomStatus.class);
                        callback.onSuccess(roomStatus);

                    } else {
                        onFailure(new ApiException(result));
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    // A reply whose fields don't fit RoomStatus ends here, like malformed JSON.
                    onFailure(new ApiException(e));
                }


            }
        });
    }

    /**
     * 获取娃娃机列表
     */
    @Override
    public void getIdleMachines(String roomId, final HttpCallback<List<Machine>> callback) {

        // Same endpoint, key and parsing as getMachineList; the list is passed on as the server
        // returns it, with no filtering in this code.
        Map<String,String> params = new HashMap<>();
        params.put("id",roomId);
        HttpManager.getInstance().post("https://api.example/toy/rooms", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("toy/rooms  ------>  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("result");

                    if (status == 0) {

                        String data = jsonObject.optString("list");

                        List<Machine> machines = null;

                        if (!TextUtils.isEmpty(data)) {
                            machines = new Gson().fromJson(data, new TypeToken<List<Machine>>() {
                            }.getType());

                        }

                        // As in getMachineList, machines is null when "list" is absent or empty.
                        callback.onSuccess(machines);
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    onFailure(new ApiException(e));
                }

            }
        });

    }

    /**
     * 根据类别获取房间
     */
    @Override
    public void getRoomsByType(String typeId, final HttpCallback<List<Room>> callback) {
        Map<String,String> params = new HashMap<>();
        // The type id goes out under "albumId" to album/detail, and the matching rooms come back
        // under "list".
        params.put("albumId", typeId);

        HttpManager.getInstance().post("https://api.example/album/detail", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {

                LogUtil2.debug("album/detail  ------>  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int status = jsonObject.optInt("result");
                    if (status == 0) {
                        // optString gives the array's JSON text, or an empty string when "list" is
                        // missing.
                        String data = jsonObject.optString("list");
                        List<Room> rooms = null;
                        if (!TextUtils.isEmpty(data)) {
                            rooms = new Gson().fromJson(data, new TypeToken<List<Room>>() {
                            }.getType());

                        }

                        // rooms may be null, as in getRoomList.
                        callback.onSuccess(rooms);
                    } else {
                        // A non-zero status wraps the raw body in ApiException, and this
                        // callback's onFailure then wraps it again.
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    onFailure(new ApiException(e));
                }
            }
        });
    }

    /**
     * roomId is posted under "room" to card/discardCont. Only the status is checked, and
     * success delivers the fixed string "成功".
     */
    @Override
    public void discardCard(String roomId, final HttpCallback<String> callback) {
        Map<String,String> params = new HashMap<>();
        params.put("room", roomId);
        HttpManager.getInstance().post("https://api.example/card/discardCont", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("card/discardCont  ------>  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int status = jsonObject.optInt("result");
                    if (status == 0) {
                        // The rest of the body is ignored, so no other data
                        // reaches the caller.
                        callback.onSuccess("成功");
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught, since this reply is never mapped by Gson.
                    onFailure(new ApiException(e));
                }            }
        });
    }


}
