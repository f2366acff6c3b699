// Stand-in for the SuperSonic offer-wall SDK (not served by any reachable registry): logs what it is asked and shows nothing.
package com.supersonicads.sdk;

import android.app.Activity;
import android.util.Log;

import com.supersonicads.sdk.listeners.OnOfferWallListener;

import java.util.Map;

public class SSAPublisher {
    private static final String TAG = "SSAPublisher";

    /**
     * The listener is never called, unlike in the SDK.
     */
    public void showOfferWall(String applicationKey, String applicationUserId, Map<String, String> extraParameters, OnOfferWallListener listener) {
        Log.d(TAG, "showOfferWall " + applicationKey + " " + applicationUserId);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void release(Activity activity) {
        Log.d(TAG, "release");
    }
}
