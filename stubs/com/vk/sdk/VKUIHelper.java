// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Tracks the activity the SDK shows its dialogs on.
 */
public class VKUIHelper {
    private static final String TAG = "VKUIHelper";

    private static Activity topActivity;

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
        topActivity = activity;
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Authorization here opens no activity, so no result is awaited.
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
