// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * A dialog that, once shown, asks the Graph server for "dialog/<action>" with its parameters and
 * completes with the values answered; an answer without "request" completes as a cancel.
 */
public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class Builder {
        private final Context context;
        private final Session session;
        private final String action;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.action = action;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(this);
        }
    }

    private final Builder builder;

    private WebDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(builder.action);
    }

    @Override
    public void show() {
        super.show();
        // Unlike the SDK's dialog, which loads the web page for the user to act on, this shows an
        // empty dialog and fetches the answer with no user input, then dismisses itself.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return new JSONObject(Request.send("dialog/" + builder.action, builder.parameters, builder.session, HttpMethod.GET));
                } catch (Exception e) {
                    return new FacebookException(e);
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                dismiss();
                if (builder.listener == null) {
                    return;
                }
                if (result instanceof FacebookException) {
                    builder.listener.onComplete(null, (FacebookException) result);
                    return;
                }
                JSONObject answer = (JSONObject) result;
                if (!answer.has("request")) {
                    builder.listener.onComplete(null, new FacebookOperationCanceledException("Dialog canceled"));
                    return;
                }
                Bundle values = new Bundle();
                for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.putString(key, answer.optString(key));
                }
                builder.listener.onComplete(values, null);
            }
        }.execute();
    }
}
