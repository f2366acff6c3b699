// Stand-in for the GCM client library and Google's GCM service (not rebuilt): a registration is answered at once
// with the REGISTRATION broadcast to the app, carrying the system property gcm.registration_id, else error=ACCOUNT_MISSING.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public final class GCMRegistrar {
    private static final String TAG = "GCMRegistrar";

    private GCMRegistrar() {
    }

    /**
     * Sender ids are only logged; nothing is sent to Google's service.
     */
    public static void register(Context context, String... senderIds) {
        Log.d(TAG, "register " + TextUtils.join(",", senderIds));
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(context.getPackageName());
        String registrationId = System.getProperty("gcm.registration_id");
        if (registrationId != null) {
            intent.putExtra("registration_id", registrationId);
        } else {
            intent.putExtra("error", "ACCOUNT_MISSING");
        }
        context.sendBroadcast(intent);
    }
}
