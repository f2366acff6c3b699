/*
 * Drives the Facebook connector (network id 0) through the game's social messages and checks what
 * reaches the local HTTP server and the recorded native calls. Each test sends a
 * SocialHelperMessage through send, which also drains the main looper. It then asserts at once, or
 * polls with waitFor when the work runs off the main thread. setUp points graph requests at a
 * fresh LocalServer and supplies an access token through a system property, so a login opens the
 * session unless a test clears that property. The server's answers map picks the response body for
 * each path.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.pelraro.games.BattleCore.messages.SocialHelperMessage.*;

import android.app.Dialog;
import android.view.WindowManager;

import com.facebook.Request;
import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import ru.pelraro.games.GameTest;
import ru.pelraro.games.LocalServer;
import ru.pelraro.games.ShadowJniBridge;

public class FacebookConnectorTest extends GameTest {
    /**
     * Wall post template whose %s fills the link field; an empty link leaves link out of the
     * recorded feed request, while "l" adds link=l.
     */
    private static final String POST = "{\"type\":\"wallpost\",\"title\":\"t\",\"caption\":\"c\",\"description\":\"d\",\"icon\":\"i\",\"link\":\"%s\"}";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Routes graph requests to the local server, so its requests list shows each call the
        // connector makes.
        System.setProperty(Request.GRAPH_URL_SETTING, server.url());
        System.setProperty(Session.ACCESS_TOKEN_SETTING, "fb-token");
    }

    @After
    public void tearDown() {
        server.stop();
        // Only the token is cleared; the graph URL property stays set until the next setUp
        // overwrites it.
        System.clearProperty(Session.ACCESS_TOKEN_SETTING);
    }

    @Test
    public void loginOpensForReadThenAsksToPublish() {
        // Without a token the login cannot open the session, and network 0 reports state 0 twice.
        System.clearProperty(Session.ACCESS_TOKEN_SETTING);
        // Cleared because startGame has already recorded the start-up state reports.
        ShadowJniBridge.calls.clear();
        send(LOGIN_REQUEST_FROM_USER, 0, null);
        assertEquals(List.of("setSocialNetState(0,0)", "setSocialNetState(0,0)"), ShadowJniBridge.calls);

        System.setProperty(Session.ACCESS_TOKEN_SETTING, "fb-token");
        send(LOGIN_REQUEST_FROM_USER, 0, null);
        // A second login with the token back in place leaves the session holding publish_actions,
        // and its last report to the game is state 1.
        assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
        assertEquals("setSocialNetState(0,1)", ShadowJniBridge.calls.get(ShadowJniBridge.calls.size() - 1));
        // Pausing and resuming the activity must leave the session open.
        controller.pause().resume();
        assertTrue(Session.getActiveSession().isOpened());
    }

    @Test
    public void postsGoToTheFeedAndOpenGraph() {
        send(LOGIN_REQUEST_FROM_USER, 0, null);
        send(SEND_POST_REQUEST_FROM_USER, 0, String.format(POST, ""));
        send(SEND_POST_REQUEST_FROM_USER, 0, "{\"type\":\"og_action\",\"action\":\"win\",\"objectName\":\"battle\",\"objectUrl\":\"u\"}");
        // Posts go out off the main thread, so the test polls until both have arrived; their order
        // is not asserted.
        waitFor(() -> server.requests.size() == 2);
        assertTrue(server.requests.contains("POST /me/feed {access_token=fb-token, caption=c, description=d, name=t, picture=i}"));
        // An og_action post becomes a POST to the namespaced action path, with objectName as the
        // parameter name and objectUrl as its value.
        assertTrue(server.requests.contains("POST /me/mightandglory:win {access_token=fb-token, battle=u}"));
    }

    @Test
    public void loggedOutRequestsDoNothingAndAPostWaitsForLogin() {
        // Each of these request types is sent before any login, with an id-style parameter.
        for (String type : List.of(GET_FRIENDS_IDS_REQUEST_FROM_USER, GET_USER_ID_REQUEST_FROM_USER, INVITE_FRIEND_REQUEST_FROM_USER,
                LIKE_POST_REQUEST_FROM_USER, SHARE_POST_REQUEST_FROM_USER)) {
            send(type, 0, "1_2");
        }
        send(SEND_POST_REQUEST_FROM_USER, 0, String.format(POST, "l"));
        // The first request the server records is the feed post, so none of the five requests
        // above reached it.
        waitFor(() -> server.requests.size() == 1);
        assertEquals("POST /me/feed {access_token=fb-token, caption=c, description=d, link=l, name=t, picture=i}", server.requests.get(0));
    }

    @Test
    public void friendsAndUserIdReachTheGame() {
        // Two friend ids come back, and the native call joins them with a trailing semicolon,
        // giving 1;2;.
        server.answers.put("/me/friends", "{\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}]}");
        server.answers.put("/me", "{\"id\":\"42\"}");
        send(LOGIN_REQUEST_FROM_USER, 0, null);
        send(GET_FRIENDS_IDS_REQUEST_FROM_USER, 0, null);
        send(GET_USER_ID_REQUEST_FROM_USER, 0, null);
        // The user id call passes the session token as its third argument.
        waitFor(() -> ShadowJniBridge.calls.containsAll(List.of("setFriendsIds(0,1;2;)", "setSocialNetUserId(0,42,fb-token)")));
        assertTrue(server.requests.contains("GET /me {access_token=fb-token, fields=id}"));
    }

    @Test
    public void failingRequestsAreRetriedThenResetTheSession() {
        // CUT makes LocalServer declare the full body length but write a single byte, so each
        // friends request fails while reading.
        server.answers.put("/me/friends", "CUT");
        send(LOGIN_REQUEST_FROM_USER, 0, null);
        send(GET_FRIENDS_IDS_REQUEST_FROM_USER, 0, null);
        waitFor(() -> !Session.getActiveSession().isOpened());
        // Four identical requests in all, after which the session is closed.
        assertEquals(Collections.nCopies(4, "GET /me/friends {access_token=fb-token}"), server.requests);

        // An error answer is not worth a retry: the session is reset at once.
        server.requests.clear();
        // A well-formed error body closes the session after a single request.
        server.answers.put("/me", "{\"error\":{\"message\":\"expired\"}}");
        send(LOGIN_REQUEST_FROM_USER, 0, null);
        send(GET_USER_ID_REQUEST_FROM_USER, 0, null);
        waitFor(() -> !Session.getActiveSession().isOpened());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void inviteShowsTheDialogAndTellsTheRecipients() {
        // Recipients come back as to[0] and to[1] and reach the game as a;b, with no trailing
        // separator, unlike setFriendsIds.
        server.answers.put("/dialog/apprequests", "{\"request\":\"r1\",\"to[0]\":\"a\",\"to[1]\":\"b\"}");
        send(LOGIN_REQUEST_FROM_USER, 0, null);
        send(INVITE_FRIEND_REQUEST_FROM_USER, 0, "join");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The invite dialog's window must carry the fullscreen flag.
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        waitFor(() -> ShadowJniBridge.calls.contains("friendsWasInvitedEx(0,a;b)"));
        assertTrue(server.requests.contains("GET /dialog/apprequests {access_token=fb-token, message=join}"));
        // The dialog is closed once its answer has been handled.
        assertFalse(dialog.isShowing());

        // This answer has a request id but no to[] entries: the dialog closes without telling the
        // game, so only one friendsWas call is recorded.
        server.answers.put("/dialog/apprequests", "{\"request\":\"r2\"}");
        send(INVITE_FRIEND_REQUEST_FROM_USER, 0, "join");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowJniBridge.calls.stream().filter(call -> call.startsWith("friendsWas")).count());
    }

    @Test
    public void likesAndSharesReachTheGameThread() {
        // One FQL row serves both checks: the like query looks for post_id and the share query
        // looks for url.
        server.answers.put("/v2.0/fql", "{\"data\":[{\"post_id\":\"12_34\",\"url\":\"http://game/post\"}]}");
        send(LOGIN_REQUEST_FROM_USER, 0, null);
        send(LIKE_POST_REQUEST_FROM_USER, 0, "12_34");
        send(SHARE_POST_REQUEST_FROM_USER, 0, "http://game/post");
        send(CHECK_LIKE_FOR_POST_REQUEST_FROM_USER, 0, "12_34");
        send(CHECK_SHARE_FOR_POST_REQUEST_FROM_USER, 0, "http://game/post");
        waitFor(() -> ShadowJniBridge.calls.containsAll(List.of("setPostLiked(0,12_34)", "setPostShared(0,http://game/post)")));
        // Results must reach the game on the GLThread.
        assertEquals("GLThread", ShadowJniBridge.threadOf.get("setPostLiked(0,12_34)"));
        // Liking 12_34 posts to /34/likes, the part after the underscore. Sharing posts the URL to
        // me/links. Each check is an FQL select quoting the given id or URL.
        assertTrue(server.requests.containsAll(List.of("POST /34/likes {access_token=fb-token}",
                "POST /me/links {access_token=fb-token, link=http://game/post}",
                "GET /v2.0/fql {access_token=fb-token, q=SELECT post_id FROM like WHERE user_id=me() AND post_id=\"12_34\"}",
                "GET /v2.0/fql {access_token=fb-token, q=SELECT url FROM link WHERE owner=me() AND url=\"http://game/post\"}")));
    }
}
