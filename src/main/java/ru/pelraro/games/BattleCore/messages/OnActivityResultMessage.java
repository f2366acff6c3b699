/*
 * Wraps the three arguments of an activity result in one message, so dispatcher receivers can
 * match it by type and read the request code, the result code and the returned Intent.
 */
package ru.pelraro.games.BattleCore.messages;

import android.content.Intent;

public class OnActivityResultMessage extends GameMessage {
    public final static String MESSAGE_TYPE = "OnActivityResultMessage.MESSAGE_TYPE";

    private int requestCode;
    private int resultCode;
    /**
     * May be null, since an activity can return a result without an Intent.
     */
    private Intent data;

    public OnActivityResultMessage(int requestCode, int resultCode, Intent data) {
        super(MESSAGE_TYPE);
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
