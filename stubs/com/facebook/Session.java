// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A login session. Opening is granted with the access token of the "facebook.access_token" setting
 * and the permissions asked for, and fails as a cancelled login does when none is set; permission
 * requests on an open session are granted. Each state change reaches the callbacks on the main
 * thread, after the call that caused it has returned.
 */
public class Session {
    public static final String ACCESS_TOKEN_SETTING = "facebook.access_token";
    private static final String SAVED_SESSION_KEY = "com.facebook.Session";
    private static final String TAG = "Session";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;
        private List<String> permissions = new ArrayList<String>();

        /**
         * No permissions can be set on this request, so openForRead grants none, where the SDK's
         * setPermissions asks the user for them.
         */
        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }

        public NewPermissionsRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Session build() {
            return new Session();
        }
    }

    private static Session activeSession;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private List<String> permissions = new ArrayList<String>();

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public SessionState getState() {
        return state;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public void openForRead(OpenRequest openRequest) {
        if (openRequest.callback != null) {
            addCallback(openRequest.callback);
        }
        final String token = System.getProperty(ACCESS_TOKEN_SETTING);
        final List<String> granted = openRequest.permissions;
        // The SDK throws when opening a session that is already open; this opens it again.
        changeState(SessionState.OPENING, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No login screen is shown, unlike the SDK; the setting alone decides.
                if (token == null) {
                    changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Log in canceled"));
                } else {
                    accessToken = token;
                    permissions.addAll(granted);
                    changeState(SessionState.OPENED, null);
                }
            }
        });
    }

    public void requestNewPublishPermissions(final NewPermissionsRequest newPermissionsRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The SDK throws when new permissions are asked of a session that is not open;
                // here the request is dropped with no callback.
                if (isOpened()) {
                    permissions.addAll(newPermissionsRequest.permissions);
                    changeState(SessionState.OPENED_TOKEN_UPDATED, null);
                }
            }
        });
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Login here opens no activity, so no result is awaited.
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
        return false;
    }

    public void close() {
        // The SDK closes a created or opening session as CLOSED_LOGIN_FAILED with an exception;
        // here an opening one becomes CLOSED and a created one is left as is.
        if (state == SessionState.OPENING || isOpened()) {
            changeState(SessionState.CLOSED, null);
        }
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        permissions.clear();
        close();
    }

    static void saveSession(Session session, Bundle bundle) {
        if (session != null && session.isOpened()) {
            Bundle saved = new Bundle();
            saved.putString("access_token", session.accessToken);
            saved.putStringArrayList("permissions", new ArrayList<String>(session.permissions));
            bundle.putBundle(SAVED_SESSION_KEY, saved);
        }
    }

    static Session restoreSession(Bundle bundle) {
        Bundle saved = bundle == null ? null : bundle.getBundle(SAVED_SESSION_KEY);
        if (saved == null) {
            return null;
        }
        Session session = new Session();
        session.accessToken = saved.getString("access_token");
        session.permissions = saved.getStringArrayList("permissions");
        session.state = SessionState.OPENED;
        return session;
    }

    /**
     * Sets the state now and tells the callbacks of it from the main thread's queue.
     */
    private void changeState(final SessionState newState, final Exception exception) {
        state = newState;
        final List<StatusCallback> toCall = new ArrayList<StatusCallback>(callbacks);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : toCall) {
                    callback.call(Session.this, newState, exception);
                }
            }
        });
    }
}
