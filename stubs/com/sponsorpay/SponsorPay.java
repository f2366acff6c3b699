// Stand-in for the SponsorPay SDK (not served by any reachable registry): logs what it is asked and shows nothing.
package com.sponsorpay;

import android.app.Activity;
import android.util.Log;

public class SponsorPay {
    public static void start(String appId, String userId, String securityToken, Activity activity) {
        Log.d("SponsorPay", "start " + appId + " " + activity.getClass().getSimpleName());
    }
}
