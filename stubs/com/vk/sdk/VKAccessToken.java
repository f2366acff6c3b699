// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An access token, kept in the app's default SharedPreferences under the key the app gives.
 */
public class VKAccessToken {
    public String accessToken;
    public String userId;
    /** Seconds the token lives from its creation; 0 for a token that doesn't expire. */
    public int expiresIn;
    public long created = System.currentTimeMillis();

    public boolean isExpired() {
        return expiresIn > 0 && created + expiresIn * 1000L < System.currentTimeMillis();
    }

    public void saveTokenToSharedPreferences(Context context, String tokenKey) {
        try {
            String saved = new JSONObject().put("access_token", accessToken).put("user_id", userId)
                    .put("expires_in", expiresIn).put("created", created).toString();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tokenKey, saved).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static VKAccessToken tokenFromSharedPreferences(Context context, String key) {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            VKAccessToken token = new VKAccessToken();
            token.accessToken = json.getString("access_token");
            token.userId = json.optString("user_id");
            token.expiresIn = json.optInt("expires_in");
            token.created = json.optLong("created");
            return token;
        } catch (JSONException e) {
            return null;
        }
    }
}
