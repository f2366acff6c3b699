package ru.pelraro.games.BattleCore.messages;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each message to the receivers in the order they were added, until one consumes it. The
 * activity sends from the UI thread and the game from its own thread.
 */
public class SharedMessageDispatcher {
    private static final SharedMessageDispatcher instance = new SharedMessageDispatcher();

    /**
     * Copy-on-write lets a send iterate while another thread adds or clears receivers; a send
     * already in progress keeps seeing the old list.
     */
    private final List<IMessageReceiver> receivers = new CopyOnWriteArrayList<IMessageReceiver>();

    public static SharedMessageDispatcher getInstance() {
        return instance;
    }

    public void addReceiver(IMessageReceiver receiver) {
        receivers.add(receiver);
    }

    /**
     * Drops every receiver; the activity calls it once it is destroyed, since its receivers belong
     * to it and a new activity adds its own.
     */
    public void removeAllReceivers() {
        receivers.clear();
    }

    public void sendMessage(IMessage message) {
        // A message no receiver consumes passes through all of them; with no receivers it is
        // dropped.
        for (IMessageReceiver receiver : receivers) {
            if (receiver.handleMessage(message)) {
                break;
            }
        }
    }
}
