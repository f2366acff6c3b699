/*
 * Base for the activity-driven tests: each test starts with a freshly built game activity taken
 * through create, start and resume, and ends with it paused, stopped and destroyed. Tests act as
 * the native side would, posting SocialHelperMessages through the shared dispatcher. They read the
 * results from ShadowJniBridge's recorded calls, Robolectric's captured log and LocalServer. Work
 * posted to the main looper runs only when a test idles it, which send and waitFor both do.
 */
package ru.pelraro.games;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.MightAndGlory.MightAndGloryActivity;

/**
 * Tests run with the game activity created, started and resumed, as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Reassigned by tests that rebuild the activity; stopGame tears down whichever controller it
     * holds at the end.
     */
    protected ActivityController<MightAndGloryActivity> controller;

    @Before
    public void startGame() {
        // The active Facebook session is static, so it is reset here rather than carried over from
        // the previous test.
        Session.setActiveSession(null);
        ShadowJniBridge.calls.clear();
        // Calls are cleared before setup, so the list holds exactly this activity's start-up
        // reports.
        controller = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
    }

    @After
    public void stopGame() {
        // Tests that stop the game themselves start it again before ending, so this step runs on a
        // live activity.
        controller.pause().stop().destroy();
    }

    /** The game's side asks for a social request; the main thread's posted work then runs. */
    protected static void send(String type, int socialNetId, String parameter) {
        // Idling afterwards runs whatever the receivers posted to the main looper, so results that
        // need only the main thread are visible on return.
        SharedMessageDispatcher.getInstance().sendMessage(new SocialHelperMessage(type, socialNetId, parameter));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Message texts that ShadowLog captured for the tag, in the order they were logged.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main thread's posted work until the condition holds, failing after five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline. Each pass idles the main looper and then sleeps 10 ms, so
        // background threads such as the server's can progress.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
