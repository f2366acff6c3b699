// Stand-in for the SuperSonic offer-wall SDK (not served by any reachable registry): logs what it is asked and shows nothing.
package com.supersonicads.sdk;

import android.app.Activity;

public class SSAFactory {
    public static SSAPublisher getPublisherInstance(Activity activity) {
        return new SSAPublisher();
    }
}
