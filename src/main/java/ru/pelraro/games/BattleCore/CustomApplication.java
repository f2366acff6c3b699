/*
 * Keeps the running Application in a static field, so static code can reach system services
 * without being handed a Context.
 */
package ru.pelraro.games.BattleCore;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

public class CustomApplication extends Application {
    private static CustomApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Works only once onCreate has stored instance; before that, instance is null.
     */
    public static NotificationManager getNotificationManager() {
        return (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
