package ru.pelraro.games;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.BattleCore.social.SocialNetId;
import ru.pelraro.games.MightAndGlory.MightAndGloryActivity;

/**
 * Starts the game under Robolectric (the README's start command; not part of the test run): the
 * game activity is created, started and resumed, the game's native side (ShadowJniBridge) asks
 * for a Facebook login, and what the Java side told the native side is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        // Set before setup so the Facebook login below finds a token.
        System.setProperty(Session.ACCESS_TOKEN_SETTING, "start-game-token");
        ActivityController<MightAndGloryActivity> controller = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
        System.out.println("Started " + controller.get().getClass().getSimpleName() + "; native side told: " + ShadowJniBridge.calls);
        // Cleared so the second print shows only what the login told the native side.
        ShadowJniBridge.calls.clear();

        SharedMessageDispatcher.getInstance().sendMessage(new SocialHelperMessage(
                SocialHelperMessage.LOGIN_REQUEST_FROM_USER, SocialNetId.FACEBOOK.getId(), null));
        // Runs the main-thread work the login posted. Work finished on other threads after this
        // point is not waited for.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Facebook login; native side told: " + ShadowJniBridge.calls);

        controller.pause().stop().destroy();
        System.out.println("Paused, stopped and destroyed.");
    }
}
