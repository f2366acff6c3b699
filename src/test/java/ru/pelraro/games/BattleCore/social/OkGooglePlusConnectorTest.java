package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.games.LocalServer.waitFor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.ok.android.sdk.Odnoklassniki;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.LocalServer;
import ru.pelraro.games.MightAndGlory.MightAndGloryActivity;
import ru.pelraro.games.ShadowJniBridge;

@RunWith(RobolectricTestRunner.class)
public class OkGooglePlusConnectorTest {
    private ActivityController<MightAndGloryActivity> controller;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
        ShadowJniBridge.calls.clear();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void send(String type, int socialNetId, String parameter) {
        SharedMessageDispatcher.getInstance().sendMessage(new SocialHelperMessage(type, socialNetId, parameter));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okLogsInAndPublishesWallPosts() throws Exception {
        LocalServer server = new LocalServer();
        System.setProperty(Odnoklassniki.API_URL_SETTING, server.url());
        OkConnector connector = new OkConnector("app", "secret", "key");
        SocialHelper helper = new SocialHelper(controller.get());
        helper.addConnector(connector);
        helper.onCreate(null);
        SharedMessageDispatcher.getInstance().addReceiver(helper);

        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, 2, null);
        assertEquals(1, ShadowJniBridge.calls.size());
        System.setProperty(Odnoklassniki.ACCESS_TOKEN_SETTING, "ok-token");
        send(SocialHelperMessage.SEND_POST_REQUEST_FROM_USER, 2, "{\"type\":\"wallpost\",\"description\":\"d\"}");
        send(SocialHelperMessage.SEND_POST_REQUEST_FROM_USER, 2, "{\"type\":\"wallpost\",\"description\":\"d\",\"caption\":\"c\"}");
        assertEquals("setSocialNetState(2,1)", ShadowJniBridge.calls.get(1));
        waitFor(() -> server.requests.size() == 1);
        assertTrue(server.requests.get(0).startsWith("GET /fb.do {access_token=ok-token, action_links="));
        assertTrue(server.requests.get(0).contains("attachment={\"caption\":\"c\", \"media\""));
        assertTrue(server.requests.get(0).endsWith("message=d, method=stream.publish}"));

        // Once destroyed, the connector hears of no further authorization.
        controller.pause().stop().destroy();
        connector.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowJniBridge.calls.size());
        controller = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
        System.clearProperty(Odnoklassniki.ACCESS_TOKEN_SETTING);
        server.stop();
    }

    @Test
    public void googlePlusSignsInWithTheDeviceAccount() {
        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, 3, null);
        assertEquals("setSocialNetState(3,0)", ShadowJniBridge.calls.get(0));

        AccountManager.get(controller.get()).addAccountExplicitly(new Account("player@example.com", "com.google"), null, null);
        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, 3, null);
        send(SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER, 3, null);
        assertEquals("setSocialNetState(3,1)", ShadowJniBridge.calls.get(1));
        assertEquals("setSocialNetUserId(3,player@example.com,)", ShadowJniBridge.calls.get(2));
    }
}
