package ru.pelraro.games.BattleCore.messages;

/**
 * Sent by the game when the player finishes the tutorial.
 */
public class TutorialCompleteMessage extends GameMessage {
    public final static String MESSAGE_TYPE = "TutorialCompleteMessage.MESSAGE_TYPE";

    /**
     * Carries no data; receivers react to the type alone.
     */
    public TutorialCompleteMessage() {
        super(MESSAGE_TYPE);
    }
}
