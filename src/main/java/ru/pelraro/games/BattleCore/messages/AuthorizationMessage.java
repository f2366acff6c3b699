package ru.pelraro.games.BattleCore.messages;

/**
 * Sent by the game once the player is authorized on the game server, with the player's game id.
 */
public class AuthorizationMessage extends GameMessage {
    public final static String MESSAGE_TYPE = "CoreMessageType.AUTHORIZATION";

    /**
     * The player's id on the game server, passed on as is to receivers that read it.
     */
    private int gameId;

    public AuthorizationMessage(int gameId) {
        super(MESSAGE_TYPE);
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }
}
