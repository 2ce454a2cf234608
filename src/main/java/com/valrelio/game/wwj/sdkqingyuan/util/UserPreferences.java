/*
 * Stores and reads the signed-in user's state in the app's default SharedPreferences: auth string,
 * token, user id, profile fields, login type, music on or off, a separate umeng_token value and
 * three last-action timestamps. A lazily created singleton gives access; each getter reads one key
 * with a fixed default, and each saver writes one or more keys with a synchronous commit. Login
 * state hinges on the user_auth key, which saveAuth, saveUser and logout write and isLogin,
 * getAuth and getUser read.
 */
package com.valrelio.game.wwj.sdkqingyuan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valrelio.game.wwj.sdkqingyuan.model.bean.User;

public class UserPreferences {

    private static UserPreferences sInstance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; the instance has no
     * fields, and all state lives in preferences.
     */
    public synchronized static UserPreferences getInstance() {
        if (sInstance == null)
            sInstance = new UserPreferences();
        return sInstance;
    }

    public String getAuth(Context context) {
        // Returns an empty string when no auth is stored, whereas getUser yields null for the same
        // key.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_auth", "");
    }

    /**
     * 上次大抓力的时间
     */
    public long getLastDZLTime(Context context) {
        // Epoch milliseconds written by saveLastDZLTime; 0 means it was never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("dazhuali_time", 0);
    }

    /**
     * 上次答题的时间
     */
    public long getLastDatiTime(Context context) {
        // Epoch milliseconds from saveLastDatiTime, or 0 if never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("dati_time", 0);
    }

    public long getLastInviteShareTime(Context context) {
        // Epoch milliseconds from saveLastInviteShareTime, or 0 if never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("invite_share_time", 0);
    }

    //获取当前登录类型
    public int getLoginType(Context context) {
        // 0 until saveLoginType stores a type.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("login_type", 0);
    }

    public boolean getMusicState(Context context) {
        // Defaults to true, so music counts as on until saveMusicState(false) is called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("music_state", true);
    }

    public String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_token", "");
    }

    /**
     * 获取友盟token
     */
    public String getUmengToken(Context context) {
        // Unlike getToken, this returns null rather than an empty string when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("umeng_token", null);
    }

    public User getUser(Context context) {
        // Always returns a User object; missing keys leave the matching fields null, so a
        // logged-out state still yields a non-null object.
        User user = new User();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        user.setPhone(preferences.getString("user_phone", null));
        user.setAuth(preferences.getString("user_auth", null));
        user.setUid(preferences.getString("user_uid", null));
        user.setNick(preferences.getString("user_nick", null));
        user.setAvatar(preferences.getString("user_avatar", null));
        return user;
    }

    public String getUserId(Context context) {
        // Read from user_id, a different key from the user_uid that saveUser writes; only
        // saveUserId sets it.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "");
    }

    public boolean isLogin(Context context) {
        // True only for a non-empty stored auth, so after logout this returns false.
        return !TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(context).getString("user_auth", null));
    }

    public void logout(Context context) {
        // Clears only the auth key; the token, user id and profile fields stay stored.
        saveAuth(context, null);
    }

    public void saveAuth(Context context, String auth) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Passing null to putString removes the key, which is how logout takes effect.
        editor.putString("user_auth", auth);
        // commit blocks until the write has been made, so a read right after sees the new value.
        editor.commit();
    }

    public void saveLastDZLTime(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stamps the current wall-clock time in milliseconds, which getLastDZLTime reads back.
        editor.putLong("dazhuali_time", System.currentTimeMillis());
        editor.commit();
    }

    public void saveLastDatiTime(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("dati_time", System.currentTimeMillis());
        editor.commit();
    }

    public void saveLastInviteShareTime(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("invite_share_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * 保存登录类型
     */
    public void saveLoginType(Context context, int type) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("login_type", type);
        editor.commit();
    }

    public void saveMusicState(Context context, boolean musicState) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("music_state", musicState);
        editor.commit();
    }

    public void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("user_token", token);
        editor.commit();
    }

    /**
     * 保存友盟token
     */
    public void saveUmengToken(Context context, String token) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("umeng_token", token);
        editor.commit();
    }

    public void saveUser(Context context, User user) {
        if (user == null)
            user = new User();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("user_phone", user.getPhone());
        // Writes the same user_auth key that isLogin checks, so saving a user whose auth is null
        // or empty ends the logged-in state.
        editor.putString("user_auth", user.getAuth());
        editor.putString("user_uid", user.getUid());
        editor.putString("user_nick", user.getNick());
        editor.putString("user_avatar", user.getAvatar());
        editor.commit();
    }

    public void saveUserId(Context context, String userId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("user_id", userId);
        editor.commit();
    }

}
