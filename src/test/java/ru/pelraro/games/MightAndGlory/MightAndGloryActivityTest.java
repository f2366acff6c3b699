/*
 * Checks what starting the game activity sets up, and how lifecycle events and activity results
 * reach the social connectors. The first test reads static configuration values and the native
 * calls recorded at start-up. The second follows one activity through an activity result, a saved
 * state, pause and destroy, reading lifecycle traces from the captured log. It then builds a
 * second activity from the saved bundle.
 */
package ru.pelraro.games.MightAndGlory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.vk.sdk.VKUIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.GameTest;
import ru.pelraro.games.ShadowJniBridge;

public class MightAndGloryActivityTest extends GameTest {

    @Test
    public void startedActivityHoldsConfigurationLoaderAndConnectors() {
        // Price of a diamonds SKU, compared with zero tolerance.
        assertEquals(4.99, Configuration.getSkuToPrice().get("com.my.mightandglory.diamonds550"), 0);
        assertEquals(11401, Configuration.ADMAN_FULLSCREEN_SLOT_ID);
        assertEquals("MightAndGloryPrefs", Configuration.PREFS_NAME);
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The first child of the content view must be a FrameLayout.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        // Four start-up state reports: networks 0, 1 and 3 report state 0, and network 1 reports 0
        // a second time.
        assertEquals(List.of("setSocialNetState(0,0)", "setSocialNetState(1,0)", "setSocialNetState(3,0)",
                "setSocialNetState(1,0)"), ShadowJniBridge.calls);
    }

    @Test
    public void lifecycleReachesConnectors() {
        MightAndGloryActivity activity = controller.get();
        // Resuming makes this activity the VK SDK's top activity.
        assertSame(activity, VKUIHelper.getTopActivity());
        assertTrue(logs("UiLifecycleHelper").contains("onResume"));
        assertTrue(logs("AppEventsLogger").contains("activateApp"));

        Intent data = new Intent("result");
        // Request code 7, result -1 and the intent reach the Facebook session, its lifecycle
        // helper and the VK helper unchanged, and each logs them.
        shadowOf(activity).callOnActivityResult(7, -1, data);
        for (String tag : List.of("Session", "UiLifecycleHelper", "VKUIHelper")) {
            assertTrue(logs(tag).contains("onActivityResult 7 -1 " + data));
        }

        // An open Facebook session gives the saved state something to restore.
        System.setProperty(Session.ACCESS_TOKEN_SETTING, "fb-token");
        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, 0, null);
        Bundle saved = new Bundle();
        // The state is saved before pausing, and the bundle is kept for the rebuild below.
        controller.saveInstanceState(saved);
        controller.pause();
        assertTrue(logs("AppEventsLogger").contains("deactivateApp"));
        controller.stop().destroy();
        // Destroying the activity closes the session.
        assertFalse(Session.getActiveSession().isOpened());
        assertTrue(logs("VKUIHelper").contains("onDestroy"));
        assertTrue(logs("UiLifecycleHelper").contains("onDestroy"));

        // The saved state reaches the new activity's connectors: the open session comes back.
        Session.setActiveSession(null);
        // This controller replaces the old one, so the inherited stopGame tears down the rebuilt
        // activity.
        controller = Robolectric.buildActivity(MightAndGloryActivity.class).setup(saved);
        assertEquals("fb-token", Session.getActiveSession().getAccessToken());
        // Cleared here because this class has no tearDown of its own.
        System.clearProperty(Session.ACCESS_TOKEN_SETTING);
    }
}
