// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk.api;

import android.os.AsyncTask;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKUsersArray;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * An API method call sent over HTTP to "method/<name>" on the server at the "vk.api_url" setting,
 * with its parameters and the SDK's access token. The listener hears of the answer on the main
 * thread; a captcha error goes to the SDK listener, which may answer it and so repeat the request.
 */
public class VKRequest {
    public static final String API_URL_SETTING = "vk.api_url";

    public enum HttpMethod {
        GET,
        POST
    }

    public static abstract class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }
    }

    public final String methodName;
    private final VKParameters parameters;
    private final HttpMethod httpMethod;
    private final Class<?> modelClass;
    private VKRequestListener requestListener;

    public VKRequest(String method, VKParameters parameters) {
        this(method, parameters, HttpMethod.GET);
    }

    public VKRequest(String method, VKParameters parameters, HttpMethod httpMethod) {
        this(method, parameters, httpMethod, null);
    }

    public VKRequest(String method, VKParameters parameters, HttpMethod httpMethod, Class<?> modelClass) {
        this.methodName = method;
        this.parameters = parameters != null ? parameters : new VKParameters();
        this.httpMethod = httpMethod;
        this.modelClass = modelClass;
    }

    public VKParameters getMethodParameters() {
        return parameters;
    }

    public void executeWithListener(VKRequestListener listener) {
        this.requestListener = listener;
        start();
    }

    void start() {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return new JSONObject(send());
                } catch (Exception e) {
                    VKError error = new VKError(VKError.VK_REQUEST_HTTP_FAILED, e.getMessage());
                    error.httpError = e;
                    return error;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof JSONObject && ((JSONObject) result).has("error")) {
                    result = new VKError(((JSONObject) result).optJSONObject("error"), VKRequest.this);
                }
                if (result instanceof VKError) {
                    VKError error = (VKError) result;
                    if (error.errorCode == VKError.CAPTCHA_ERROR && VKSdk.instance() != null) {
                        VKSdk.instance().sdkListener().onCaptchaError(error);
                    } else if (requestListener != null) {
                        requestListener.onError(error);
                    }
                    return;
                }
                VKResponse response = new VKResponse();
                response.request = VKRequest.this;
                response.json = (JSONObject) result;
                // The public SDK parses the answer into whatever model class the request names.
                // This stub parses only VKUsersArray, so any other model class leaves parsedModel
                // null.
                if (modelClass == VKUsersArray.class) {
                    response.parsedModel = new VKUsersArray().parse(response.json);
                }
                if (requestListener != null) {
                    requestListener.onComplete(response);
                }
            }
        }.execute();
    }

    private String send() throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
            query.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8")).append('&');
        }
        if (VKSdk.getAccessToken() != null) {
            query.append("access_token=").append(URLEncoder.encode(VKSdk.getAccessToken().accessToken, "UTF-8"));
        }
        // The public SDK sends calls to VK's own API host, but this stub takes the server from the
        // "vk.api_url" system property. If that property is unset, the URL begins with "null" and
        // the call fails with VK_REQUEST_HTTP_FAILED.
        String url = System.getProperty(API_URL_SETTING) + "method/" + methodName;
        if (httpMethod == HttpMethod.GET) {
            url += "?" + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(httpMethod.name());
            if (httpMethod == HttpMethod.POST) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            byte[] body = in.readAllBytes();
            in.close();
            return new String(body, "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
