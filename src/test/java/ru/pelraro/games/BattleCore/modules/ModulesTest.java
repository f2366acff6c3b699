/*
 * Drives the game's modules through the activity set up by GameTest and checks the lines logged
 * under each tag. It covers tracking of the tutorial, level and purchases, the offer wall
 * following the activity and the authorized user, one start call per resume, and local
 * notifications that appear only in the background. Messages go through SharedMessageDispatcher,
 * and the main looper is drained after each one so that posted work has run before the asserts.
 */
package ru.pelraro.games.BattleCore.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.my.might.glory.fantasy.strategy.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystem;

import java.util.Collections;
import java.util.List;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.GameMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;
import ru.pelraro.games.GameTest;
import ru.pelraro.games.MightAndGlory.JHNotificationsReceiver;
import ru.pelraro.games.MightAndGlory.MightAndGloryActivity;

@Config(shadows = ModulesTest.ShadowFBTrackingModule.class)
public class ModulesTest extends GameTest {
    /** The game's native side for FBTrackingModule: the player's registration time and level. */
    @Implements(FBTrackingModule.class)
    public static class ShadowFBTrackingModule {
        /**
         * Set per test before logging a purchase; it decides which time windows the purchase
         * counts toward.
         */
        static int registrationTimestamp;

        @Implementation
        public static int getRegistrationTimestamp() {
            return registrationTimestamp;
        }

        @Implementation
        public static int getCharacterLevel() {
            // A fixed level, which appears as fb_level=7 in the purchase events.
            return 7;
        }
    }

    private static void send(GameMessage message) {
        SharedMessageDispatcher.getInstance().sendMessage(message);
        // Runs whatever the receivers posted to the main thread, so their logs exist by the time
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tutorialAndLevelAreLogged() {
        send(new TutorialCompleteMessage());
        FBTrackingModule.logLevel(5);
        // Index 0 is the activateApp logged at start, as the purchase test's full list shows.
        assertEquals("logEvent fb_mobile_tutorial_completion", logs("AppEventsLogger").get(1));
        assertEquals("logEvent fb_mobile_level_achieved Bundle[{fb_level=5}]", logs("AppEventsLogger").get(2));
    }

    @Test
    public void purchasesAreLoggedByTimeSinceRegistration() {
        // The module's clock is Robolectric's.
        int now = (int) (ShadowSystem.currentTimeMillis() / 1000L);
        // Registered two hours ago, so the purchase lands in every window (All, 28D, 7D and 1D),
        // each event carrying 4.99 USD and level 7.
        ShadowFBTrackingModule.registrationTimestamp = now - 2 * 3600;
        FBTrackingModule.logPurchase("com.my.mightandglory.diamonds550");
        // Registered ten days ago, which is past the 7-day and 1-day windows, so only All and 28D
        // follow.
        ShadowFBTrackingModule.registrationTimestamp = now - 10 * 86400;
        FBTrackingModule.logPurchase("com.my.mightandglory.diamonds550");
        // An unknown product and a null product log nothing, so the list ends with the second
        // purchase's events.
        FBTrackingModule.logPurchase("unknown");
        FBTrackingModule.logPurchase(null);
        List<String> logs = logs("AppEventsLogger");
        String params = " 4.99 Bundle[{fb_currency=USD, fb_level=7}]";
        assertEquals(List.of("activateApp", "logPurchase 4.99 USD", "logEvent PurchasesAll" + params,
                "logEvent Purchases28D" + params, "logEvent Purchases7D" + params, "logEvent Purchases1D" + params,
                "logPurchase 4.99 USD", "logEvent PurchasesAll" + params, "logEvent Purchases28D" + params), logs);
    }

    @Test
    public void offerWallShowsForTheAuthorizedUserOnly() {
        // Before any AuthorizationMessage there is no user id, so nothing is shown.
        send(new GameMessage(SuperSonicModule.SHOW_OFFERWALL));
        send(new AuthorizationMessage(42));
        send(new GameMessage(SuperSonicModule.SHOW_OFFERWALL));
        // Pause and resume are forwarded as onPause and onResume; the first onResume in the list
        // comes from the activity's start.
        controller.pause().resume();
        // After ON_DESTROY the offer wall is released, and the next show finds it not initialized.
        send(new GameMessage("CoreMessageType.ON_DESTROY"));
        send(new GameMessage(SuperSonicModule.SHOW_OFFERWALL));
        assertEquals(List.of("onResume", "showOfferWall YOUR_SUPERSONIC_APP_KEY 42", "onPause", "onResume", "release"), logs("SSAPublisher"));
        assertEquals(List.of("SuperSonicModule openOfferWall no user id", "SuperSonicModule showOfferWall",
                "SuperSonicModule openOfferWall not initialized"), logs("MightAndGloryActivity_SuperSonic"));
    }

    @Test
    public void eachResumeStartsSponsorPay() {
        controller.pause().resume();
        // One start comes from the first resume and one from this resume.
        assertEquals(Collections.nCopies(2, "start YOUR_SPONSORPAY_APP_ID MightAndGloryActivity"), logs("SponsorPay"));
    }

    @Test
    public void localNotificationIsPostedOnlyInTheBackground() {
        // Schedules notification id 5; the last argument sets when the alarm fires.
        BattleCoreActivity.scheduleLocalNotification(5, "Title", "Text", 60);
        AlarmManager alarmManager = (AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE);
        // The alarm wraps a broadcast to JHNotificationsReceiver, which the test then delivers by
        // hand.
        Intent broadcast = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(JHNotificationsReceiver.class.getName(), broadcast.getComponent().getClassName());
        NotificationManager notificationManager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);

        new JHNotificationsReceiver().onReceive(controller.get(), broadcast);
        // The activity is in the foreground, so nothing is posted.
        assertNull(shadowOf(notificationManager).getNotification(5));

        // Reports the app's only process as cached, that is, in the background, so the next
        // delivery posts the notification.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(controller.get().getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
        new JHNotificationsReceiver().onReceive(controller.get(), broadcast);
        Notification notification = shadowOf(notificationManager).getNotification(5);
        assertNotNull(notification);
        assertEquals(R.drawable.icon, notification.icon);
        assertEquals("Title", shadowOf(notification).getContentTitle());
        assertEquals("Text", shadowOf(notification).getContentText());
        assertEquals(MightAndGloryActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
