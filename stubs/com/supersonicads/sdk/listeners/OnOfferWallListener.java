// Stand-in for the SuperSonic offer-wall SDK (not served by any reachable registry): logs what it is asked and shows nothing.
package com.supersonicads.sdk.listeners;

public interface OnOfferWallListener {
    void onOWShowSuccess();

    void onOWShowFail(String errorMessage);

    boolean onOWAdCredited(int credits, int totalCreditsSinceEpochStart, boolean isError);

    void onOWGeneric(String type, String description);

    void onGetOWCreditsFailed(String errorMessage);

    void onOWAdClosed();
}
