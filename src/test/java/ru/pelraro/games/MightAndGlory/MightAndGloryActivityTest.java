package ru.pelraro.games.MightAndGlory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.vk.sdk.VKUIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.ShadowJniBridge;

@RunWith(RobolectricTestRunner.class)
public class MightAndGloryActivityTest {
    private ActivityController<MightAndGloryActivity> controller;

    @Before
    public void setUp() {
        ShadowJniBridge.calls.clear();
        Session.setActiveSession(null);
        System.setProperty(Session.ACCESS_TOKEN_SETTING, "fb-token");
    }

    @After
    public void tearDown() {
        System.clearProperty(Session.ACCESS_TOKEN_SETTING);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private void openFacebookSession() {
        SharedMessageDispatcher.getInstance().sendMessage(new SocialHelperMessage(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Session.getActiveSession().isOpened());
    }

    @Test
    public void startedActivityHoldsConfigurationLoaderAndConnectors() {
        controller = Robolectric.buildActivity(MightAndGloryActivity.class).setup();

        assertEquals(4.99, Configuration.getSkuToPrice().get("com.my.mightandglory.diamonds550"), 0);
        assertEquals(11401, Configuration.ADMAN_FULLSCREEN_SLOT_ID);
        assertEquals("MightAndGloryPrefs", Configuration.PREFS_NAME);
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertEquals(Arrays.asList("setSocialNetState(0,0)", "setSocialNetState(1,0)", "setSocialNetState(3,0)",
                "setSocialNetState(1,0)"), ShadowJniBridge.calls);

    }

    @Test
    public void lifecycleReachesConnectors() {
        controller = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
        MightAndGloryActivity activity = controller.get();
        assertSame(activity, VKUIHelper.getTopActivity());
        assertTrue(logged("UiLifecycleHelper", "onResume"));
        assertTrue(logged("AppEventsLogger", "activateApp"));

        Intent data = new Intent("result");
        shadowOf(activity).callOnActivityResult(7, -1, data);
        assertTrue(logged("Session", "onActivityResult 7 -1 " + data));
        assertTrue(logged("UiLifecycleHelper", "onActivityResult 7 -1 " + data));
        assertTrue(logged("VKUIHelper", "onActivityResult 7 -1 " + data));

        openFacebookSession();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        controller.pause();
        assertFalse(Session.getActiveSession().isOpened());
        assertTrue(logged("AppEventsLogger", "deactivateApp"));
        controller.stop().destroy();
        assertTrue(logged("VKUIHelper", "onDestroy"));
        assertTrue(logged("UiLifecycleHelper", "onDestroy"));

        // The saved state reaches the new activity's connectors: the session comes back open.
        Session.setActiveSession(null);
        controller = Robolectric.buildActivity(MightAndGloryActivity.class).setup(saved);
        assertNotNull(Session.getActiveSession());
        assertEquals("fb-token", Session.getActiveSession().getAccessToken());
    }
}
