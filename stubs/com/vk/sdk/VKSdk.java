// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.VKError;

/**
 * Holds the app's token and listener. Authorization is granted with the token and user id of the
 * "vk.access_token" and "vk.user_id" settings and refused (access denied) when no token is set;
 * the listener hears of it on the main thread.
 */
public class VKSdk {
    public static final String ACCESS_TOKEN_SETTING = "vk.access_token";
    public static final String USER_ID_SETTING = "vk.user_id";

    private static VKSdk instance;

    private VKSdkListener listener;
    private VKAccessToken accessToken;

    public static void initialize(VKSdkListener listener, String appId, VKAccessToken token) {
        instance = new VKSdk();
        instance.listener = listener;
        if (token != null) {
            if (token.isExpired()) {
                listener.onTokenExpired(token);
            } else {
                instance.accessToken = token;
                listener.onAcceptUserToken(token);
            }
        }
    }

    public static VKSdk instance() {
        return instance;
    }

    public static VKAccessToken getAccessToken() {
        return instance == null ? null : instance.accessToken;
    }

    public VKSdkListener sdkListener() {
        return listener;
    }

    /**
     * Scope and both flags are ignored; the SDK opens a login activity and answers through
     * onActivityResult.
     */
    public static void authorize(String[] scope, boolean revokeAccess, boolean forceOAuth) {
        final VKSdk sdk = instance;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String token = System.getProperty(ACCESS_TOKEN_SETTING);
                if (token == null) {
                    sdk.listener.onAccessDenied(new VKError(VKError.VK_CANCELED, "Access denied"));
                    return;
                }
                VKAccessToken newToken = new VKAccessToken();
                newToken.accessToken = token;
                newToken.userId = System.getProperty(USER_ID_SETTING, "");
                sdk.accessToken = newToken;
                sdk.listener.onReceiveNewToken(newToken);
            }
        });
    }
}
