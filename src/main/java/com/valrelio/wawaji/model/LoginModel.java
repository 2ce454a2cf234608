/*
 * Contract for login and password change; login returns its result as a string-to-string map.
 */
package com.valrelio.wawaji.model;

import com.zlc.library.http.HttpCallback;

import java.util.Map;

public interface LoginModel {

  void changePassword(String token, String password, String newPassword, HttpCallback<String> callback);

  void login(String phone, String password, HttpCallback<Map<String, String>> callback);
}
