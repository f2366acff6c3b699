// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps the active session across the activity's lifecycle: restores it from the saved state,
 * gives it the callback while the activity is resumed and saves it with the activity's state.
 */
public class UiLifecycleHelper {
    private static final String TAG = "UiLifecycleHelper";

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate " + savedInstanceState);
        if (Session.getActiveSession() == null) {
            Session session = Session.restoreSession(savedInstanceState);
            Session.setActiveSession(session != null ? session : new Session.Builder(activity).build());
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        if (Session.getActiveSession() != null && callback != null) {
            Session.getActiveSession().addCallback(callback);
        }
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().removeCallback(callback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is not passed on to the active session, as the SDK's helper does.
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onSaveInstanceState(Bundle outState) {
        Session.saveSession(Session.getActiveSession(), outState);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
