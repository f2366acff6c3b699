package ru.pelraro.games.BattleCore.messages;

/**
 * A message that carries only its type, e.g. "CoreMessageType.ON_RESUME".
 */
public class GameMessage implements IMessage {
    private String type;

    /**
     * Any string is accepted; subclasses pass their own MESSAGE_TYPE.
     */
    public GameMessage(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
