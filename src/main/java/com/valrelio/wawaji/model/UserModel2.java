/*
 * Contract for the user area: the profile index, owned toys, messages, paged invite and
 * deal-record lists, VIP info, feedback, device token, the toy list, a nickname change and a coin
 * request. Results come back through HttpCallback, with a string payload wherever no bean type
 * applies.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.DealRecord;
import com.valrelio.wawaji.model.bean.Invite;
import com.valrelio.wawaji.model.bean.Message;
import com.valrelio.wawaji.model.bean.MyIndex;
import com.valrelio.wawaji.model.bean.MyToys;
import com.valrelio.wawaji.model.bean.Toy;
import com.valrelio.wawaji.model.bean.VipInfo;
import com.zlc.library.http.HttpCallback;

import java.util.List;

public interface UserModel2 {

  void getMyIndex(HttpCallback<MyIndex> callback);

  void getMyToys(HttpCallback<MyToys> callback);

  void getMessages(HttpCallback<List<Message>> callback);

  /**
   * Paging is given as a page number and a page size, the same pair getDealRecords takes.
   */
  void getInviteList(int page, int pageSize, HttpCallback<List<Invite>> callback);

  void getDealRecords(int page, int pageSize, HttpCallback<List<DealRecord>> callback);

  void getVipInfo(HttpCallback<VipInfo> callback);

  /**
   * The feedback type and note are plain strings, passed alongside the auth and roomId.
   */
  void submitFeedback(String accessToken, String roomId, String feedbackType, String feedbackNote, HttpCallback<String> callback);

  /**
   * This method, submitFeedback and getFreshCoin are the only ones here that take the access token
   * as an argument.
   */
  void submitDeviceToken(String accessToken, String udid, String deviceToken, HttpCallback<String> callback);

  void getToyList(HttpCallback<List<Toy>> callback);

  void getFreshCoin(String accessToken, String udid, HttpCallback<String> callback);

  void modifyNickname(String nickname, HttpCallback<String> callback);
}
