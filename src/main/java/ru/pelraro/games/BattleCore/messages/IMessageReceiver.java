package ru.pelraro.games.BattleCore.messages;

/**
 * Called on whichever thread sent the message, either the UI thread or the game thread.
 */
public interface IMessageReceiver {
    /**
     * Returns true when the message is consumed, so receivers added later don't see it.
     */
    boolean handleMessage(IMessage message);
}
