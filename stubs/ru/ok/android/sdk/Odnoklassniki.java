// Stand-in for the Odnoklassniki (OK) Android SDK (not served by any reachable registry): the members the game calls.
package ru.ok.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Authorization is granted with the token of the "ok.access_token" setting and cancelled without
 * one; the listener hears of it on the main thread. API requests go over HTTP to "fb.do" on the
 * server at the "ok.api_url" setting, with the method, the parameters and the token.
 */
public class Odnoklassniki {
    public static final String ACCESS_TOKEN_SETTING = "ok.access_token";
    public static final String API_URL_SETTING = "ok.api_url";

    private static Odnoklassniki instance;

    private String appKey;
    private String accessToken;
    private OkTokenRequestListener tokenRequestListener;

    public static Odnoklassniki createInstance(Context context, String appId, String appSecret, String appKey) {
        instance = new Odnoklassniki();
        instance.appKey = appKey;
        return instance;
    }

    public void setTokenRequestListener(OkTokenRequestListener listener) {
        this.tokenRequestListener = listener;
    }

    public void removeTokenRequestListener() {
        this.tokenRequestListener = null;
    }

    public void requestAuthorization(Context context, boolean oauthOnly, String[] permissions) {
        // oauthOnly and permissions are ignored; the SDK opens its login screen with them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String token = System.getProperty(ACCESS_TOKEN_SETTING);
                if (tokenRequestListener == null) {
                    return;
                }
                if (token == null) {
                    tokenRequestListener.onCancel();
                } else {
                    accessToken = token;
                    tokenRequestListener.onSuccess(token);
                }
            }
        });
    }

    /**
     * Sends the request and waits for its answer, so it must not run on the main thread.
     */
    public String request(String method, Map<String, String> params, String httpMethod) throws IOException {
        Map<String, String> all = new HashMap<String, String>(params);
        all.put("method", method);
        all.put("application_key", appKey);
        // No signature is added, unlike the SDK, which signs every call.
        all.put("access_token", accessToken);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : all.entrySet()) {
            if (param.getValue() != null) {
                query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(API_URL_SETTING) + "fb.do?" + query).openConnection();
        try {
            connection.setRequestMethod(httpMethod.toUpperCase());
            InputStream in = connection.getInputStream();
            String answer = new String(in.readAllBytes(), "UTF-8");
            in.close();
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
