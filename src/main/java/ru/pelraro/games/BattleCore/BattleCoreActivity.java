/*
 * Base activity for the game. onCreate stores the instance in a static field and starts a handler
 * thread for game calls. It then has the subclass fill Configuration, registers the device for
 * push with the icon's resource name and shows the loader layout. Last, it sets up social
 * connectors and adds the tracking and ad modules to the shared dispatcher. onDestroy clears all
 * receivers and stops the handler thread, and the static accessors return null until the first
 * onCreate.
 */
package ru.pelraro.games.BattleCore;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import ru.pelraro.games.BattleCore.messages.GameMessage;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.games.BattleCore.modules.SuperSonicModule;
import ru.pelraro.mrgservice.MRGService;

/**
 * The activity the game extends: it fills Configuration, shows the loader, creates the social
 * connectors and sends each lifecycle step to the dispatcher as a "CoreMessageType.*" message.
 */
public abstract class BattleCoreActivity extends Activity {
    public static String TAG = "BattleCoreActivity";

    /**
     * Set in each onCreate and not cleared, so it holds the latest created instance, even after
     * that instance is destroyed.
     */
    private static BattleCoreActivity activity;

    // Stands for the game's render thread: calls into the game run here.
    private HandlerThread glThread;
    private Handler glHandler;

    public static BattleCoreActivity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity;
    }

    public abstract int getLoaderView();

    public abstract int getNotificationIcon();

    public abstract Class getNotificationsReceiverClass();

    protected abstract void initConfiguration();

    protected abstract void initSocialHelper(Bundle savedInstanceState);

    /**
     * The handler exists only after onCreate, and runnables posted after onDestroy quits the
     * thread never run.
     */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    /**
     * Schedules a local notification, shown by the game's notifications receiver after delay
     * seconds; a later one with the same id replaces it.
     */
    public static void scheduleLocalNotification(int id, String title, String text, int delay) {
        // Needs an instance from an earlier onCreate, because every call here goes through the
        // static activity.
        Intent intent = new Intent(activity, activity.getNotificationsReceiverClass());
        intent.putExtra("NOTIFICATION_ID", id);
        intent.putExtra("NOTIFICATION_TITLE", title);
        intent.putExtra("NOTIFICATION_TEXT", text);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Seconds become milliseconds as a long, so a large delay cannot overflow int; for
        // example, delay 90 fires at now plus 90000 ms. RTC_WAKEUP wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000L, pendingIntent);
    }

    private void sendMessage(IMessage message) {
        SharedMessageDispatcher.getInstance().sendMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the static accessors already return this instance during the setup steps
        // below.
        activity = this;
        glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());

        // Configuration must be filled before the steps below read it, such as SUPERSONIC_APP_KEY
        // for the ad module.
        initConfiguration();
        // Stores the icon's resource entry name, not its numeric id, before the device registers.
        MRGService.instance()._pushIcon = getResources().getResourceEntryName(getNotificationIcon());
        MRGService.instance().registerDevice(this);
        setContentView(getLoaderView());
        initSocialHelper(savedInstanceState);
        // The tracking module joins only when FBTrackingModule.isEnabled says so; the ad module
        // always joins.
        if (FBTrackingModule.isEnabled()) {
            SharedMessageDispatcher.getInstance().addReceiver(new FBTrackingModule());
        }
        SharedMessageDispatcher.getInstance().addReceiver(new SuperSonicModule(Configuration.SUPERSONIC_APP_KEY));
        // Sent after the receivers are added, so each module gets it.
        sendMessage(new GameMessage("CoreMessageType.INIT_FRAMEWORKS"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendMessage(new GameMessage("CoreMessageType.ON_START"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MRGService.instance()._isAppActive = true;
        sendMessage(new GameMessage("CoreMessageType.ON_RESUME"));
    }

    @Override
    protected void onPause() {
        // In pause, stop and destroy the message goes out before the super call, while in start
        // and resume it goes out after.
        MRGService.instance()._isAppActive = false;
        sendMessage(new GameMessage("CoreMessageType.ON_PAUSE"));
        super.onPause();
    }

    @Override
    protected void onStop() {
        sendMessage(new GameMessage("CoreMessageType.ON_STOP"));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        sendMessage(new GameMessage("CoreMessageType.ON_DESTROY"));
        // Receivers are removed only after ON_DESTROY goes out, so modules still hear it; the next
        // onCreate adds them again.
        SharedMessageDispatcher.getInstance().removeAllReceivers();
        glThread.quit();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sent after super, so the Bundle already holds the activity's own state when receivers
        // add theirs.
        sendMessage(new SaveInstanceStateMessage(outState));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sendMessage(new OnActivityResultMessage(requestCode, resultCode, data));
    }
}
