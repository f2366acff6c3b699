package ru.pelraro.games.BattleCore.messages;

import android.os.Bundle;

/**
 * Carries the bundle the activity saves its state into; receivers write into it.
 */
public class SaveInstanceStateMessage extends GameMessage {
    public final static String MESSAGE_TYPE = "SaveInstanceStateMessage.MESSAGE_TYPE";

    private Bundle outState;

    /**
     * Keeps the reference, not a copy, so what receivers write reaches the activity's saved state.
     */
    public SaveInstanceStateMessage(Bundle outState) {
        super(MESSAGE_TYPE);
        this.outState = outState;
    }

    public Bundle getOutState() {
        return outState;
    }
}
