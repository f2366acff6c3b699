/*
 * Exercises the VK connector (network 1) against a LocalServer: login and saved tokens, friends,
 * likes, shares, photos, token expiry and captcha. setUp supplies the API URL, the token and user
 * id 77 through system properties the SDK reads. tearDown stops the server but leaves those
 * properties set. restart stops the game and builds a new activity, so start-up paths such as
 * loading a saved token run again. Because startGame clears the native call record, assertions
 * after a restart see only the new activity's calls.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.games.BattleCore.messages.SocialHelperMessage.*;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import ru.pelraro.games.GameTest;
import ru.pelraro.games.LocalServer;
import ru.pelraro.games.ShadowJniBridge;

public class VkConnectorTest extends GameTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        System.setProperty(VKRequest.API_URL_SETTING, server.url());
        System.setProperty(VKSdk.ACCESS_TOKEN_SETTING, "vk-token");
        System.setProperty(VKSdk.USER_ID_SETTING, "77");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * stopGame then startGame, which also clears ShadowJniBridge.calls.
     */
    private void restart() {
        stopGame();
        startGame();
    }

    @Test
    public void sessionLoginAndDenial() {
        // Without a token the login reports 0; with it restored, the second login reports 1.
        System.clearProperty(VKSdk.ACCESS_TOKEN_SETTING);
        send(LOGIN_REQUEST_FROM_USER, 1, null);
        System.setProperty(VKSdk.ACCESS_TOKEN_SETTING, "vk-token");
        send(LOGIN_REQUEST_FROM_USER, 1, null);
        // The first four calls are the start-up state reports, so the two logins are entries four
        // and five.
        assertEquals(List.of("setSocialNetState(1,0)", "setSocialNetState(1,1)"), ShadowJniBridge.calls.subList(4, 6));

        // A new start finds the saved token; a login then asks for no new authorization.
        System.setProperty(VKSdk.ACCESS_TOKEN_SETTING, "other-token");
        // After the restart, network 1 reports state 1 at start-up from the saved token, and the
        // login adds another state 1.
        restart();
        send(LOGIN_REQUEST_FROM_USER, 1, null);
        assertEquals(List.of("setSocialNetState(0,0)", "setSocialNetState(1,1)", "setSocialNetState(3,0)",
                "setSocialNetState(1,1)"), ShadowJniBridge.calls);
        // The saved token is kept over the property's other-token.
        assertEquals("vk-token", VKSdk.getAccessToken().accessToken);
    }

    @Test
    public void userIdAndFriendsReachTheGame() {
        // App-user ids are joined with semicolons and no trailing separator: [1,2,3] gives 1;2;3.
        server.answers.put("/method/friends.getAppUsers", "{\"response\":[1,2,3]}");
        send(LOGIN_REQUEST_FROM_USER, 1, null);
        send(GET_USER_ID_REQUEST_FROM_USER, 1, null);
        send(GET_FRIENDS_IDS_REQUEST_FROM_USER, 1, null);
        waitFor(() -> ShadowJniBridge.calls.contains("setFriendsIds(1,1;2;3)"));
        // The user id comes from the SDK's user id setting, and the token argument is empty.
        assertTrue(ShadowJniBridge.calls.contains("setSocialNetUserId(1,77,)"));
        assertEquals("POST /method/friends.getAppUsers {access_token=vk-token}", server.requests.get(0));

        // An empty response still reaches the game, as an empty id list.
        server.answers.put("/method/friends.getAppUsers", "{\"response\":[]}");
        send(GET_FRIENDS_IDS_REQUEST_FROM_USER, 1, null);
        waitFor(() -> ShadowJniBridge.calls.contains("setFriendsIds(1,)"));
    }

    @Test
    public void likesReachTheGameThreadOnlyWhenLiked() {
        // The first check answers liked 0, which must not call the game.
        server.answers.put("/method/likes.isLiked", "{\"response\":{\"liked\":0}}");
        send(LOGIN_REQUEST_FROM_USER, 1, null);
        // Post id -123_45 splits at the underscore into owner_id -123 and item_id 45, for both
        // likes.add and likes.isLiked.
        send(LIKE_POST_REQUEST_FROM_USER, 1, "-123_45");
        send(CHECK_LIKE_FOR_POST_REQUEST_FROM_USER, 1, "-123_45");
        // The add and the first check have both reached the server.
        waitFor(() -> server.requests.size() == 2);
        server.answers.put("/method/likes.isLiked", "{\"response\":{\"liked\":1}}");
        send(CHECK_LIKE_FOR_POST_REQUEST_FROM_USER, 1, "-123_45");
        waitFor(() -> ShadowJniBridge.calls.contains("setPostLiked(1,-123_45)"));
        // Only the second check, answered with liked 1, produces setPostLiked.
        assertEquals(1, ShadowJniBridge.calls.stream().filter(call -> call.startsWith("setPostLiked")).count());
        assertEquals("GLThread", ShadowJniBridge.threadOf.get("setPostLiked(1,-123_45)"));
        assertTrue(server.requests.containsAll(List.of("POST /method/likes.add {access_token=vk-token, item_id=45, owner_id=-123, type=post}",
                "GET /method/likes.isLiked {access_token=vk-token, item_id=45, owner_id=-123, type=post}")));
    }

    @Test
    public void sharesReachTheGameThread() {
        // user_reposted 1 is what marks the post as shared.
        server.answers.put("/method/wall.getById", "{\"response\":[{\"reposts\":{\"user_reposted\":1}}]}");
        send(LOGIN_REQUEST_FROM_USER, 1, null);
        // The URL's last segment, wall-1_2, is reposted as the object; the check drops the wall
        // prefix and asks wall.getById for posts -1_2.
        send(SHARE_POST_REQUEST_FROM_USER, 1, "http://vk/wall-1_2");
        send(CHECK_SHARE_FOR_POST_REQUEST_FROM_USER, 1, "http://vk/wall-1_2");
        waitFor(() -> ShadowJniBridge.calls.contains("setPostShared(1,http://vk/wall-1_2)"));
        assertEquals("GLThread", ShadowJniBridge.threadOf.get("setPostShared(1,http://vk/wall-1_2)"));
        assertTrue(server.requests.containsAll(List.of("POST /method/wall.repost {access_token=vk-token, object=wall-1_2}",
                "GET /method/wall.getById {access_token=vk-token, extended=0, posts=-1_2}")));
    }

    @Test
    public void photosReachTheGame() {
        // Photos reach the game as id,url pairs joined by semicolons: 1,u1;2,u2.
        server.answers.put("/method/users.get", "{\"response\":[{\"id\":1,\"photo_100\":\"u1\"},{\"id\":2,\"photo_100\":\"u2\"}]}");
        send(LOGIN_REQUEST_FROM_USER, 1, null);
        // The comma-separated id list is passed on as user_ids.
        send(LOAD_PHOTOS_FOR_USERS, 1, "1,2");
        waitFor(() -> ShadowJniBridge.calls.contains("loadUsersPhotosByUrls(1,1,u1;2,u2)"));
        assertEquals("GET /method/users.get {access_token=vk-token, fields=photo_100, user_ids=1,2}", server.requests.get(0));
    }

    @Test
    public void expiredTokenAuthorizesAgainAndCaptchaShowsTheDialog() {
        // A token created at time 0 with a one-second lifetime is saved under vk_token, so the
        // restarted game finds it expired.
        VKAccessToken expired = new VKAccessToken();
        expired.accessToken = "old";
        expired.expiresIn = 1;
        expired.created = 0;
        expired.saveTokenToSharedPreferences(controller.get(), "vk_token");
        restart();
        // Expiry leads to a new authorization, which reports state 1 and picks up the property's
        // token.
        waitFor(() -> ShadowJniBridge.calls.contains("setSocialNetState(1,1)"));
        assertEquals("vk-token", VKSdk.getAccessToken().accessToken);

        // An error answer carrying captcha_sid and captcha_img makes the connector show an alert
        // whose message is the image URL.
        server.answers.put("/method/users.get", "{\"error\":{\"error_code\":14,\"captcha_sid\":\"s\",\"captcha_img\":\"http://vk/captcha\"}}");
        send(LOAD_PHOTOS_FOR_USERS, 1, "1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("http://vk/captcha", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
