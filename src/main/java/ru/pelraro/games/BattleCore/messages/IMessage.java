package ru.pelraro.games.BattleCore.messages;

/**
 * A message passed between the game and its modules; receivers tell messages apart by type string.
 */
public interface IMessage {
    /**
     * Two message classes with the same type string cannot be told apart.
     */
    String getType();
}
