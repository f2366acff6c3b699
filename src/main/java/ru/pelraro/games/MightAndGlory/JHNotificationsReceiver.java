/*
 * Turns a broadcast that carries text, title and id extras into a status-bar notification that
 * reopens the game, but only when the app's own process is not in the foreground. onReceive first
 * runs the foreground check. It then holds a partial wake lock while it reads the extras, builds
 * the notification and posts it through the notification manager that CustomApplication provides.
 * The lock is released in finally, so it is let go whether posting succeeds or throws.
 */
package ru.pelraro.games.MightAndGlory;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.my.might.glory.fantasy.strategy.R;

import java.util.List;

import ru.pelraro.games.BattleCore.CustomApplication;

public class JHNotificationsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning early here means no notification is posted while the player is looking at the
        // game.
        if (applicationLaunchedInForeground(context)) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The CPU is kept awake only between acquire and the release in finally, so a throw while
        // building the notification still frees the lock.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wakeLock.acquire();
        try {
            String notificationText = intent.getStringExtra("NOTIFICATION_TEXT");
            String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
            // An intent with no id extra gets -1. Because notify is keyed by id, a later broadcast
            // with the same id replaces the earlier notification instead of adding a second one.
            int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
            Intent intentStart = new Intent(context, MightAndGloryActivity.class);
            // With SINGLE_TOP plus CLEAR_TOP, tapping reuses a running MightAndGloryActivity and
            // clears activities above it, instead of stacking a new copy.
            intentStart.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentStart, 0);
            Notification notification = new Notification(R.drawable.icon, notificationText, System.currentTimeMillis());
            // AUTO_CANCEL makes the notification disappear once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(context, notificationTitle,
                    notificationText, pendingIntent);
            NotificationManager notificationManager = CustomApplication.getNotificationManager();
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
        } finally {
            wakeLock.release();
        }
    }

    /**
     * Scans every running process and returns true if one with foreground importance has a process
     * name equal to the package name. A null list or null entries leave the result false, and the
     * loop only ever moves it from false to true.
     */
    private static boolean applicationLaunchedInForeground(Context context) {
        boolean result = false;

        final ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        final List <ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses(
        );
        if (null != procInfos) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (null != processInfo && processInfo.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (context.getPackageName().equals(processInfo.processName)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
