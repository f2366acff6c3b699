package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.games.LocalServer.waitFor;

import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManager;

import com.facebook.Request;
import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.LocalServer;
import ru.pelraro.games.MightAndGlory.MightAndGloryActivity;
import ru.pelraro.games.ShadowJniBridge;

@RunWith(RobolectricTestRunner.class)
public class FacebookConnectorTest {
    private static final String POST = "{\"type\":\"wallpost\",\"title\":\"t\",\"caption\":\"c\",\"description\":\"d\",\"icon\":\"i\",\"link\":\"%s\"}";
    private ActivityController<MightAndGloryActivity> controller;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        System.setProperty(Request.GRAPH_URL_SETTING, server.url());
        System.setProperty(Session.ACCESS_TOKEN_SETTING, "fb-token");
        Session.setActiveSession(null);
        controller = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
        ShadowJniBridge.calls.clear();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(Session.ACCESS_TOKEN_SETTING);
    }

    private static void send(String type, String parameter) {
        SharedMessageDispatcher.getInstance().sendMessage(new SocialHelperMessage(type, 0, parameter));
    }

    private static void login() {
        send(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginOpensForReadThenAsksToPublish() {
        System.clearProperty(Session.ACCESS_TOKEN_SETTING);
        login();
        assertEquals(Arrays.asList("setSocialNetState(0,0)", "setSocialNetState(0,0)"), ShadowJniBridge.calls);

        System.setProperty(Session.ACCESS_TOKEN_SETTING, "fb-token");
        login();
        assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
        assertEquals("setSocialNetState(0,1)", ShadowJniBridge.calls.get(ShadowJniBridge.calls.size() - 1));
    }

    @Test
    public void postsGoToTheFeedAndOpenGraph() {
        login();
        send(SocialHelperMessage.SEND_POST_REQUEST_FROM_USER, String.format(POST, ""));
        send(SocialHelperMessage.SEND_POST_REQUEST_FROM_USER, "{\"type\":\"og_action\",\"action\":\"win\",\"objectName\":\"battle\",\"objectUrl\":\"u\"}");
        waitFor(() -> server.requests.size() == 2);
        assertTrue(server.requests.contains("POST /me/feed {access_token=fb-token, caption=c, description=d, name=t, picture=i}"));
        assertTrue(server.requests.contains("POST /me/mightandglory:win {access_token=fb-token, battle=u}"));
    }

    @Test
    public void loggedOutRequestsDoNothingAndAPostWaitsForLogin() {
        send(SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER, null);
        send(SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER, null);
        send(SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER, "hi");
        send(SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER, "1_2");
        send(SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER, "l");
        send(SocialHelperMessage.SEND_POST_REQUEST_FROM_USER, String.format(POST, "l"));
        waitFor(() -> server.requests.size() == 1);
        assertEquals("POST /me/feed {access_token=fb-token, caption=c, description=d, link=l, name=t, picture=i}", server.requests.get(0));
    }

    @Test
    public void friendsAndUserIdReachTheGame() {
        server.answers.put("/me/friends", "{\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}]}");
        server.answers.put("/me", "{\"id\":\"42\"}");
        login();
        send(SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER, null);
        send(SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER, null);
        waitFor(() -> ShadowJniBridge.calls.contains("setFriendsIds(0,1;2;)") && ShadowJniBridge.calls.contains("setSocialNetUserId(0,42,fb-token)"));
        assertTrue(server.requests.contains("GET /me {access_token=fb-token, fields=id}"));
    }

    @Test
    public void failingRequestsAreRetriedThenResetTheSession() {
        server.answers.put("/me/friends", "CUT");
        login();
        send(SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER, null);
        waitFor(() -> !Session.getActiveSession().isOpened());
        assertEquals(Collections.nCopies(4, "GET /me/friends {access_token=fb-token}"), server.requests);

        // An error answer is not worth a retry: the session is reset at once.
        server.requests.clear();
        server.answers.put("/me", "{\"error\":{\"message\":\"expired\"}}");
        login();
        send(SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER, null);
        waitFor(() -> !Session.getActiveSession().isOpened());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void inviteShowsTheDialogAndTellsTheRecipients() {
        server.answers.put("/dialog/apprequests", "{\"request\":\"r1\",\"to[0]\":\"a\",\"to[1]\":\"b\"}");
        login();
        send(SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER, "join");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        waitFor(() -> ShadowJniBridge.calls.contains("friendsWasInvitedEx(0,a;b)"));
        assertTrue(server.requests.contains("GET /dialog/apprequests {access_token=fb-token, message=join}"));
        assertFalse(dialog.isShowing());

        server.answers.put("/dialog/apprequests", "{\"request\":\"r2\"}");
        send(SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER, "join");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowJniBridge.calls.stream().filter(call -> call.startsWith("friendsWas")).count());
    }

    @Test
    public void likesAndSharesReachTheGameThread() {
        server.answers.put("/v2.0/fql", "{\"data\":[{\"post_id\":\"12_34\",\"url\":\"http://game/post\"}]}");
        login();
        send(SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER, "12_34");
        send(SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER, "http://game/post");
        send(SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER, "12_34");
        send(SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER, "http://game/post");
        waitFor(() -> ShadowJniBridge.calls.contains("setPostLiked(0,12_34)") && ShadowJniBridge.calls.contains("setPostShared(0,http://game/post)"));
        assertEquals("GLThread", ShadowJniBridge.threadOf.get("setPostLiked(0,12_34)"));
        assertTrue(server.requests.contains("POST /34/likes {access_token=fb-token}"));
        assertTrue(server.requests.contains("POST /me/links {access_token=fb-token, link=http://game/post}"));
        assertTrue(server.requests.contains("GET /v2.0/fql {access_token=fb-token, q=SELECT post_id FROM like WHERE user_id=me() AND post_id=\"12_34\"}"));
        assertTrue(server.requests.contains("GET /v2.0/fql {access_token=fb-token, q=SELECT url FROM link WHERE owner=me() AND url=\"http://game/post\"}"));
    }
}
