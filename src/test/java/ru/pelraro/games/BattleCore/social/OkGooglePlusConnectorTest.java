/*
 * Checks the Odnoklassniki connector (network 2) and Google Plus sign-in (network 3) through the
 * same message path the game uses. The Odnoklassniki test builds its own connector and
 * SocialHelper against a LocalServer and registers the helper with the shared dispatcher. The
 * class has no setUp or tearDown, so that test restores the game, the property and the server
 * itself. The Google Plus test depends on the account manager holding a Google account.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.games.BattleCore.messages.SocialHelperMessage.*;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import org.junit.Test;

import java.util.List;

import ru.ok.android.sdk.Odnoklassniki;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.GameTest;
import ru.pelraro.games.LocalServer;
import ru.pelraro.games.ShadowJniBridge;

public class OkGooglePlusConnectorTest extends GameTest {

    @Test
    public void okLogsInAndPublishesWallPosts() throws Exception {
        LocalServer server = new LocalServer();
        System.setProperty(Odnoklassniki.API_URL_SETTING, server.url());
        // The helper is built for the running activity with only this connector; onCreate runs
        // before it is added as a receiver of the dispatched messages.
        OkConnector connector = new OkConnector("app", "secret", "key");
        SocialHelper helper = new SocialHelper(controller.get());
        helper.addConnector(connector);
        helper.onCreate(null);
        SharedMessageDispatcher.getInstance().addReceiver(helper);
        ShadowJniBridge.calls.clear();

        // Without a token the login reports nothing to the game.
        send(LOGIN_REQUEST_FROM_USER, 2, null);
        assertEquals(0, ShadowJniBridge.calls.size());
        System.setProperty(Odnoklassniki.ACCESS_TOKEN_SETTING, "ok-token");
        // With the token now set, this request opens the session, so the first native call is
        // state 1.
        send(SEND_POST_REQUEST_FROM_USER, 2, "{\"type\":\"wallpost\",\"description\":\"d\"}");
        send(SEND_POST_REQUEST_FROM_USER, 2, "{\"type\":\"wallpost\",\"description\":\"d\",\"caption\":\"c\"}");
        assertEquals("setSocialNetState(2,1)", ShadowJniBridge.calls.get(0));
        // Only one request reaches the server, and it is the post that has a caption.
        waitFor(() -> server.requests.size() == 1);
        String request = server.requests.get(0);
        // The wall post is sent as a stream.publish GET, with the description as message and the
        // caption inside the attachment JSON.
        assertTrue(request.startsWith("GET /fb.do {access_token=ok-token, action_links="));
        assertTrue(request.contains("attachment={\"caption\":\"c\", \"media\""));
        assertTrue(request.endsWith("message=d, method=stream.publish}"));

        // Once destroyed, the connector hears of no further authorization.
        stopGame();
        connector.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowJniBridge.calls.size());
        // Restarts the game so the inherited stopGame has a live activity to tear down.
        startGame();
        System.clearProperty(Odnoklassniki.ACCESS_TOKEN_SETTING);
        server.stop();
    }

    @Test
    public void googlePlusSignsInWithTheDeviceAccount() {
        ShadowJniBridge.calls.clear();
        // The first login finds no account and reports 0; once a Google account exists, the second
        // reports 1.
        send(LOGIN_REQUEST_FROM_USER, 3, null);
        AccountManager.get(controller.get()).addAccountExplicitly(new Account("player@example.com", "com.google"), null, null);
        send(LOGIN_REQUEST_FROM_USER, 3, null);
        send(GET_USER_ID_REQUEST_FROM_USER, 3, null);
        // The user id is the account name, and the token argument is empty.
        assertEquals(List.of("setSocialNetState(3,0)", "setSocialNetState(3,1)",
                "setSocialNetUserId(3,player@example.com,)"), ShadowJniBridge.calls);
    }
}
