/*
 * Sends each account request as a POST through the shared HttpManager instance and turns the JSON
 * reply into a value for the given HttpCallback. Every method takes the same path: transport
 * errors are wrapped in ApiException, the raw body is logged and parsed with org.json, and a
 * status field picks success or failure. Objects and lists are then mapped by a new Gson instance
 * per call. The class holds no fields, so calls share no state and need no set order. The status
 * key differs by endpoint: my/index, my/nick and my/card read "code", and all others read
 * "result".
 */
package com.valrelio.wawaji.model.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valrelio.wawaji.model.UserModel2;
import com.valrelio.wawaji.model.bean.DealRecord;
import com.valrelio.wawaji.model.bean.Invite;
import com.valrelio.wawaji.model.bean.Message;
import com.valrelio.wawaji.model.bean.MyIndex;
import com.valrelio.wawaji.model.bean.MyToys;
import com.valrelio.wawaji.model.bean.Toy;
import com.valrelio.wawaji.model.bean.VipInfo;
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

/**
 * Results never come back as return values: each method is void and reports through the callback
 * it is given.
 */
public class MyApiImpl implements UserModel2 {


    /**
     * 账号信息
     */
    @Override
    public void getMyIndex(final HttpCallback<MyIndex> callback) {

        // The request carries no parameter map; getMyToys, getToyList, getMessages and getVipInfo
        // post the same way.
        HttpManager.getInstance().post("https://api.example/my/index", null, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                // Transport errors reach the caller wrapped in ApiException, so every failure the
                // callback sees has that type.
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {

                LogUtil2.debug("my/index  ----> " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "code" is missing or cannot be read as a number, so
                    // such a body takes the success branch.
                    int code = jsonObject.optInt("code");

                    if (code == 0)
                    {
                        // The whole body, not a nested object, is mapped, so MyIndex fields line
                        // up with the top-level keys; a type mismatch throws JsonSyntaxException,
                        // which is caught below.
                        MyIndex myIndex = new Gson().fromJson(result,MyIndex.class);
                        callback.onSuccess(myIndex);
                    }
                    else
                    {
                        // This calls the anonymous callback's own onFailure, so the ApiException
                        // built from the raw body is wrapped in a second ApiException before the
                        // caller gets it.
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    // Malformed JSON and a Gson mapping error both end in the same failure path as
                    // a network error.
                    onFailure(new ApiException(e));
                }

            }
        });
    }


    /**
     * 修改昵称
     */
    @Override
    public void modifyNickname(String nickname, final HttpCallback<String> callback) {
        // The nickname goes under "nick". A null nickname is stored as a null value, because
        // HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("nick",nickname);

        // The nickname is the only parameter; unlike getFreshCoin, no token is added here.
        HttpManager.getInstance().post("https://api.example/my/nick", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {

                LogUtil2.debug("my/nick  ----> " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the status is checked; on success the fixed text "修改成功" is delivered
                    // and the rest of the body is dropped.
                    int code = jsonObject.optInt("code");

                    if (code == 0)
                    {
                        callback.onSuccess("修改成功");
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught because this reply is never passed to Gson.
                    onFailure(new ApiException(e));
                }
            }
        });

    }

    /**
     * 获取 freshCoin
     */
    @Override
    public void getFreshCoin(String accessToken, String udid, final HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Unlike getMyIndex, the access token and device id are sent as the "auth" and "udid"
        // parameters of this request.
        params.put("auth",accessToken);
        params.put("udid",udid);

        HttpManager.getInstance().post("https://api.example/my/freshCoin", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {

                LogUtil2.debug("my/freshCoin  ----> " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Here the status comes from "result", not "code"; reading the wrong key would
                    // treat every reply as success, since optInt falls back to 0.
                    int code = jsonObject.optInt("result");

                    if (code == 0)
                    {
                        // The coin value is passed on as text; a missing "freshCoin" key yields an
                        // empty string, not a failure.
                        callback.onSuccess(jsonObject.optString("freshCoin"));
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException e) {
                    onFailure(new ApiException(e));
                }
            }
        });
    }

    /**
     * 提交token
     */
    @Override
    public void submitDeviceToken(String accessToken, String udid, String deviceToken,final HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("auth",accessToken);
        params.put("udid",udid);
        params.put("deviceToken",deviceToken);

        HttpManager.getInstance().post("https://api.example/my/deviceToken", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {

                LogUtil2.debug("my/deviceToken  ----> " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("result");

                    if (code == 0)
                    {
                        // As with modifyNickname, success returns fixed text and nothing from the
                        // body reaches the caller.
                        callback.onSuccess("提交成功");
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException e) {
                    onFailure(new ApiException(e));
                }
            }
        });

    }

    /**
     * 提交反馈
     */
    @Override
    public void submitFeedback(String accessToken, String roomId, String feedbackType, String feedbackNote,final HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("auth",accessToken);
        // The request keys are room_id, feedback_type and feedback_note in snake case, while the
        // token keeps the "auth" key used by getFreshCoin.
        params.put("room_id",roomId);
        params.put("feedback_type",feedbackType);
        params.put("feedback_note",feedbackNote);

        HttpManager.getInstance().post("https://api.example/my/feedback", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {

                LogUtil2.debug("my/feedback  ----> " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("result");

                    if (code == 0)
                    {
                        // Only the status matters; success is reported with fixed text and no
                        // field of the reply is read.
                        callback.onSuccess("提交成功");
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException e) {
                    onFailure(new ApiException(e));
                }
            }
        });


    }

    /**
     * 获取邀请列表
     * @param callback
     */
    @Override
    public void getInviteList(int pageIndex,int pageSize,final HttpCallback<List<Invite>> callback) {

        Map<String,String> params = new HashMap<>();
        // Page values go out as decimal strings, so pageIndex 2 and pageSize 20 become "2" and
        // "20"; no auth parameter is added.
        params.put("page", String.valueOf(pageIndex));
        params.put("page_size",String.valueOf(pageSize));

        HttpManager.getInstance().post("https://api.example/invite/list", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("invite/list  ------>  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("result");
                    if (status == 0)
                    {
                        // When "list" holds an array, optString returns its JSON text for Gson;
                        // when the key is absent it returns an empty string.
                        String data = jsonObject.optString("list");

                        List<Invite> list = null;

                        // An absent or empty list leaves list null, so the callback may receive
                        // null instead of an empty List and callers need to allow for it.
                        if (!TextUtils.isEmpty(data)) {
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, so Gson builds Invite objects rather than maps.
                            list = new Gson().fromJson(data, new TypeToken<List<Invite>>() {
                            }.getType());

                        }

                        callback.onSuccess(list);
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    // Besides bad JSON, a list entry whose fields don't fit Invite fails the whole
                    // call; no partial list is delivered.
                    onFailure(new ApiException(e));
                }
            }
        });

    }

    /**
     * 获取余额和我的娃娃
     */
    @Override
    public void getMyToys(final HttpCallback<MyToys> callback) {

        HttpManager.getInstance().post("https://api.example/my/toys", null, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("my/toys  ------>  " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("result");

                    if (status == 0) {
                        // The whole body is mapped, as in getMyIndex; a TypeToken with no generic
                        // argument gives the same type as MyToys.class.
                        MyToys myToys = new Gson().fromJson(result,new TypeToken<MyToys>(){}.getType());
                        callback.onSuccess(myToys);
                    } else {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    onFailure(new ApiException(e));
                }
            }
        });

    }

    /**
     *  获取抓中列表
     * @param callback
     */
    @Override
    public void getToyList(final HttpCallback<List<Toy>> callback) {

        HttpManager.getInstance().post("https://api.example/my/games", null, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("my/games  ------>  " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("result");

                    if (status == 0) {

                        // Same list handling as getInviteList: the "list" array becomes a List of
                        // Toy, or null when the key is absent or empty.
                        String data = jsonObject.optString("list");

                        List<Toy> list = null;

                        if (!TextUtils.isEmpty(data)) {
                            list = new Gson().fromJson(data, new TypeToken<List<Toy>>() {
                            }.getType());

                        }

                        callback.onSuccess(list);
                    } else {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    onFailure(new ApiException(e));
                }
            }
        });
    }

    /**
     * 获取消息列表
     */
    @Override
    public void getMessages(final HttpCallback<List<Message>> callback) {

        HttpManager.getInstance().post("https://api.example/my/messages", null, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("my/messages  ------>  " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("result");

                    if (status == 0) {
                        // This reply keeps its entries under "messages", not "list", so a body
                        // that only has "list" delivers null.
                        String data = jsonObject.optString("messages");

                        List<Message> messages = null;

                        if (!TextUtils.isEmpty(data)) {
                            messages = new Gson().fromJson(data, new TypeToken<List<Message>>() {
                            }.getType());

                        }

                        // messages may be null here for the same reason as in getInviteList.
                        callback.onSuccess(messages);
                    } else {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    onFailure(new ApiException(e));
                }
            }
        });
    }

    /**
     * Posts to my/card with no parameters, checks "code" like getMyIndex, and maps the whole body
     * to VipInfo on success.
     */
    @Override
    public void getVipInfo(HttpCallback<VipInfo> callback) {

        HttpManager.getInstance().post("https://api.example/my/card",null,new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {

                LogUtil2.debug("my/card  ----> " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");

                    if (code == 0)
                    {
                        // The body is parsed twice: once by JSONObject for the status, and once by
                        // Gson for the object.
                        VipInfo vipInfo = new Gson().fromJson(result , VipInfo.class);
                        callback.onSuccess(vipInfo);
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    // Like getMyIndex, a reply whose fields don't fit VipInfo ends here as a
                    // failure.
                    onFailure(new ApiException(e));
                }

            }
        });
    }

    /**
     * 获取充值列表
     */
    @Override
    public void getDealRecords(int pageIndex,int pageSize,final HttpCallback<List<DealRecord>> callback) {
        Map<String,String> params = new HashMap<>();
        // Paging follows getInviteList: both values are sent as decimal strings under "page" and
        // "page_size".
        params.put("page", String.valueOf(pageIndex));
        params.put("page_size",String.valueOf(pageSize));


        HttpManager.getInstance().post("https://api.example/my/coins", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("my/coins  ------>  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("result");

                    if (code == 0)
                    {
                        // The records come from "list"; an absent key hands null to the callback
                        // rather than an empty list.
                        String data = jsonObject.optString("list");

                        List<DealRecord> dealRecords = null;

                        if (!TextUtils.isEmpty(data)) {
                            dealRecords = new Gson().fromJson(data, new TypeToken<List<DealRecord>>() {
                            }.getType());

                        }

                        callback.onSuccess(dealRecords);
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException | JsonSyntaxException e) {
                    // A failed mapping of any record sends the whole call to onFailure, so the
                    // caller gets either all records or an ApiException.
                    onFailure(new ApiException(e));
                }

            }
        });


    }

}
