/*
 * Keeps the app's small persistent values in the app's default SharedPreferences: user token, user
 * id, an auth string, a second token, a music switch, a login type and three timestamps. Each
 * getter reads one key with a fixed default. Each setter opens an editor, writes one key and
 * commits it on the calling thread, so the next get sees the value. The class holds no state of
 * its own; the single lazily created instance only groups the methods, and every call needs a
 * Context to reach the preferences file.
 */
package com.valrelio.wawaji.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceStore {
    private static PreferenceStore preferenceStore;

    /**
     * Lazy singleton, synchronized so that two threads arriving first at once cannot create two
     * instances. The object has no fields, so which instance is used never changes a result.
     */
    public static synchronized PreferenceStore getInstance() {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore();
        }
        return preferenceStore;
    }

    public String getUserToken(Context context) {
        // Returns "" rather than null when no token has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_token", "");
    }

    public void setUserToken(Context context, String session) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putString("user_token", session);
        // commit() writes before returning and its boolean result is ignored, so a failed write
        // goes unreported to the caller.
        preferences.commit();
    }

    public String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_id", "");
    }

    public void setUserId(Context context, String userId) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putString("user_id", userId);
        preferences.commit();
    }

    public boolean isMusicOn(Context context) {
        // Music counts as on until setMusicState(false) has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("music_state", true);
    }

    public void setMusicState(Context context, boolean state) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putBoolean("music_state", state);
        preferences.commit();
    }

    public int getLoginType(Context context) {
        // Returns 0 when the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("login_type", 0);
    }

    public String getUserAuth(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_auth", "");
    }

    public void setUserAuth(Context context, String session) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putString("user_auth", session);
        preferences.commit();
    }

    public boolean hasUserAuth(Context context) {
        // Reads with a null default; TextUtils.isEmpty treats both null and "" as absent, so a
        // stored empty string also yields false.
        String userAuth = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("user_auth", null);
        return !TextUtils.isEmpty(userAuth);
    }

    public void clearUserAuth(Context context) {
        // Putting null for a key in a SharedPreferences editor removes the key, so afterwards
        // getUserAuth returns "" and hasUserAuth returns false.
        setUserAuth(context, null);
    }

    public void setUmengToken(Context context, String token) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putString("umeng_token", token);
        preferences.commit();
    }

    public String getUmengToken(Context context) {
        // Unlike the other string getters this one defaults to null, so callers must null-check
        // the result.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("umeng_token", null);
    }

    public void setInviteShareTime(Context context) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stores the current wall-clock time in epoch milliseconds, so the elapsed time is
        // System.currentTimeMillis() minus getInviteShareTime.
        preferences.putLong("invite_share_time", System.currentTimeMillis());
        preferences.commit();
    }

    public long getInviteShareTime(Context context) {
        // Returns 0 when never set, so an elapsed time measured against now comes out as the whole
        // epoch offset.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("invite_share_time", 0);
    }

    public void setDazhualiTime(Context context) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Same timestamp scheme as setInviteShareTime, kept under its own key.
        preferences.putLong("dazhuali_time", System.currentTimeMillis());
        preferences.commit();
    }

    public long getDazhualiTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("dazhuali_time", 0);
    }

    public void setDatiTime(Context context) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putLong("dati_time", System.currentTimeMillis());
        preferences.commit();
    }

    public long getDatiTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("dati_time", 0);
    }
}
