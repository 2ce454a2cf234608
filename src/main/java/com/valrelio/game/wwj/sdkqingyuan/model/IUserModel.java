/*
 * Declares the user account calls: registering, resetting a password, logging in by phone or
 * through a third party, checking whether a phone number is registered, and sending a code.
 */
package com.valrelio.game.wwj.sdkqingyuan.model;

import com.zlc.library.http.HttpCallback;

import java.util.Map;

/**
 * Most account calls return a string map, while exists returns a Boolean and sendCode returns a
 * String.
 */
public interface IUserModel {
    /**
     * 注册
     */
    void register(String phone, String captcha, String pwd, HttpCallback<Map<String, String>> httpResult);

    /**
     * 重置密码
     */
    void resetPwd(String phone, String captcha, String newPwd, HttpCallback<Map<String, String>> httpResult);

    /**
     * 登录
     */
    void login(String phone, String pwd, HttpCallback<Map<String, String>> httpResult);

    /**
     * 是否注册
     */
    void exists(String phone, HttpCallback<Boolean> httpResult);

    /**
     * 第三方登录
     */
    void third_login(String code, String openId, String accessToken, int thirdType, HttpCallback<Map<String, String>> httpResult);

    /**
     * 发送验证码
     */
    void sendCode(String phone, HttpCallback<String> httpResult);
}
