// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph request sent over HTTP to the server at the "facebook.graph_url" setting, with the
 * session's access token among its parameters.
 */
public class Request {
    public static final String GRAPH_URL_SETTING = "facebook.graph_url";

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private final String version;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this(session, graphPath, parameters, httpMethod, callback, null);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback, String version) {
        this.session = session;
        // Unlike the SDK, which accepts a null graph path, null parameters and a null method
        // (taken as GET), this throws on each null, here or in send.
        this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
        this.version = version;
    }

    public Callback getCallback() {
        return callback;
    }

    public Response executeAndWait() {
        try {
            JSONObject json = new JSONObject(send(version == null ? graphPath : version + "/" + graphPath,
                    parameters, session, httpMethod));
            if (json.has("error")) {
                // Only the message is kept; the SDK's FacebookRequestError also carries the
                // error's code and type.
                String message = json.getJSONObject("error").optString("message");
                return new Response(null, new FacebookRequestError(new FacebookException(message)));
            }
            return new Response(new GraphObject(json), null);
        } catch (IOException e) {
            return new Response(null, new FacebookRequestError(new FacebookException(e)));
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(new FacebookException(e)));
        }
    }

    /**
     * Sends the parameters and the session's token to path on the Graph server and returns the
     * answer's body, an error status's included.
     */
    public static String send(String path, Bundle parameters, Session session, HttpMethod httpMethod) throws IOException {
        Bundle params = new Bundle(parameters);
        if (session != null && session.getAccessToken() != null) {
            params.putString("access_token", session.getAccessToken());
        }
        StringBuilder query = new StringBuilder();
        for (String key : params.keySet()) {
            query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
        }
        // The host comes from this system property rather than the SDK's fixed Graph address.
        String url = System.getProperty(GRAPH_URL_SETTING) + path;
        if (httpMethod == HttpMethod.GET) {
            url += "?" + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(httpMethod.name());
            if (httpMethod == HttpMethod.POST) {
                // POST sends form-urlencoded fields; the SDK sends multipart form data.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // A body cut short of its length fails with an EOFException.
            int length = connection.getContentLength();
            byte[] body = length < 0 ? in.readAllBytes() : new byte[length];
            new DataInputStream(in).readFully(body, 0, Math.max(length, 0));
            in.close();
            return new String(body, "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
