/*
 * Connects the SuperSonic offer wall SDK to the game's message bus. An INIT_FRAMEWORKS message
 * creates the publisher from the current activity. Pause and resume messages are forwarded to it,
 * and a destroy message releases it and clears both references. An authorization message stores
 * the player's game id. A SHOW_OFFERWALL message opens the wall on the UI thread, but only once
 * both the id and the publisher exist. The SDK's listener callbacks just write log lines.
 */
package ru.pelraro.games.BattleCore.modules;

import android.app.Activity;
import android.util.Log;

import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.supersonicads.sdk.listeners.OnOfferWallListener;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;

public class SuperSonicModule implements IMessageReceiver, OnOfferWallListener {
    /**
     * Full package-qualified type string that other code sends to request the offer wall.
     */
    public final static String SHOW_OFFERWALL = "ru.pelraro.games.BattleCore.modules.SuperSonicModule.SHOW_OFFERWALL";

    private String appKey;
    /**
     * Zero means no authorization message has arrived yet, and showOfferWall refuses to open the
     * wall in that state.
     */
    private int userId = 0;
    private Activity activity;
    private SSAPublisher ssaPub;
    private String TAG;

    public SuperSonicModule(String appKey)
    {
        this.appKey = appKey;
        TAG = BattleCoreActivity.TAG + "_SuperSonic";
    }

    @Override
    public boolean handleMessage(IMessage iMessage) {
        try
        {
            // Types are compared as literal strings, so any change to the core message type text
            // must be mirrored here.
            if (iMessage.getType().equals("CoreMessageType.INIT_FRAMEWORKS")) {
                // Activity initialisation
                activity = BattleCoreActivity.getActivity();
                ssaPub = SSAFactory.getPublisherInstance(activity);
            } else if (iMessage.getType().equals("CoreMessageType.ON_DESTROY")) {
                // The guard makes a second destroy, or a destroy before init, do nothing. Clearing
                // the fields also makes later pause, resume and show calls skip the SDK.
                if (ssaPub != null) {
                    ssaPub.release(activity);
                    ssaPub = null;
                    activity = null;
                }
            } else if (iMessage.getType().equals("CoreMessageType.ON_PAUSE")) {
                if (ssaPub != null)
                    ssaPub.onPause(activity);
            } else if (iMessage.getType().equals("CoreMessageType.ON_RESUME")) {
                if (ssaPub != null)
                    ssaPub.onResume(activity);
            } else if (iMessage.getType().equals("CoreMessageType.AUTHORIZATION")) {
                // save ID here
                userId = ((AuthorizationMessage) iMessage).getGameId();

            } else if (iMessage.getType().equals(SHOW_OFFERWALL)){
                // The request is posted rather than run inline, so it may arrive from any thread.
                // The user id and publisher are checked when the runnable executes, not when the
                // message is received.
                BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOfferWall();
                    }
                });
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }
        // Always false, for every message type and after any caught exception.
        return false;
    }

    public void showOfferWall() {
        // An id of zero is checked before initialization, so only the first unmet condition is
        // logged.
        if (userId == 0) {
            Log.e(TAG, "SuperSonicModule openOfferWall no user id");
        } else if (ssaPub == null) {
            Log.e(TAG, "SuperSonicModule openOfferWall not initialized");
        } else {
            Log.d(TAG, "SuperSonicModule showOfferWall");
            // The game id is sent as a decimal string, and this module is registered as the
            // listener for the wall's callbacks.
            ssaPub.showOfferWall(appKey, String.valueOf(userId), null, this);
        }
    }

    // OnOfferWallListener callbacks
    @Override
    public void onOWShowSuccess() {
        Log.d(TAG, "SuperSonic onOWShowSuccess");
    }

    @Override
    public void onOWShowFail(String errorMessage) {
        // A null error message is written as the text "null" rather than being concatenated
        // directly.
        Log.d(TAG, "SuperSonic onOWShowFail : '" + (errorMessage == null? "null" : errorMessage) + "'");
    }

    @Override
    public boolean onOWAdCredited(int credits, int totalCreditsSinceEpochStart, boolean isError) {
        Log.d(TAG, "SuperSonic onOWAdCredited : " + String.valueOf(credits));
        return false;
    }

    @Override
    public void onOWGeneric(String type, String description) {}

    @Override
    public void onGetOWCreditsFailed(String s) {
        Log.d(TAG, "SuperSonic onGetOWCreditsFailed : '" + (s == null? "null" : s) + "'");
    }

    @Override
    public void onOWAdClosed() {
        Log.d(TAG, "SuperSonic onOWAdClosed");
    }
}
