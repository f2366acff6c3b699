/*
 * Connects the game to VK through the VK Android SDK. onCreate initializes the SDK with the API id
 * and any token saved in shared preferences under "vk_token", then reports the login state. The
 * listener saves each new token under that key and re-authorizes when a token expires. Login state
 * comes from the SDK's current access token instead of a local flag. Request methods run VK API
 * calls asynchronously; those that return data parse the response and pass it to the native side
 * through JniBridge, some via BattleCoreActivity's runOnGLThread.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCaptchaDialog;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKUser;
import com.vk.sdk.api.model.VKUsersArray;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;

public class VkConnector implements ISocialConnector {

    private static final String VK_TOKEN_KEY = "vk_token";
    private static final String TAG = "VkConnector";
    /**
     * Permission scope sent on every authorize call, both from login and after a token expires.
     */
    private static String[] VK_SCOPE = new String[]{
            "wall",
            "friends",
            "messages",
            "offline"
    };

    private String VK_API_ID;
    /**
     * Taken from BattleCoreActivity.getContext() at construction, so that context must exist
     * before the connector is built; it is used to read and save the token.
     */
    private final Context context;
    private boolean loginActivityStarted = false;

    /**
     * SDK callbacks registered by VKSdk.initialize in onCreate; they drive re-authorization and
     * state reports.
     */
    private VKSdkListener sdkListener = new VKSdkListener() {
        @Override
        public void onCaptchaError(VKError captchaError) {
            new VKCaptchaDialog(captchaError).show();
        }

        @Override
        public void onTokenExpired(VKAccessToken expiredToken) {
            // An expired token leads straight to a new authorization with the same scope,
            // bypassing the checks in login.
            forceLogin();
        }

        @Override
        public void onAccessDenied(VKError authorizationError) {
            // On denial the current state is reported, which reflects whatever token the SDK still
            // holds.
            JniBridge.setSocialNetState(getSocialNetId().getId(), (isLoggedIn() ? 1 : 0));
        }

        @Override
        public void onReceiveNewToken(VKAccessToken newToken) {
            // Saved under the same key onCreate reads, so the next launch initializes with this
            // token and starts logged in.
            newToken.saveTokenToSharedPreferences(context, VK_TOKEN_KEY);
            JniBridge.setSocialNetState(getSocialNetId().getId(), (isLoggedIn() ? 1 : 0));
        }

        @Override
        public void onAcceptUserToken(VKAccessToken token) {

        }
    };

    public VkConnector(String API_ID) {
        this.VK_API_ID = API_ID;
        context = BattleCoreActivity.getContext();
    }

    @Override
    public boolean isLoggedIn() {
        // Both the SDK instance and a token must be present; before onCreate initializes the SDK
        // this can be false even when a token is saved.
        return VKSdk.instance() != null && VKSdk.getAccessToken() != null;
    }

    @Override
    public void login() {
         // When a token is already held, state 1 is re-announced without showing any UI; otherwise
         // authorization starts.
         if (!loginActivityStarted) {
             if (isLoggedIn()) {
                 JniBridge.setSocialNetState(getSocialNetId().getId(), 1);
             } else {
                 forceLogin();
             }
         }
    }

    private void forceLogin() {
        try {
            // Exceptions are printed and swallowed, so a failed authorize leaves the state
            // unchanged and sends no state report.
            VKSdk.authorize(VK_SCOPE, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendPost(String jsonData) {

    }

    @Override
    public void getUserId() {
        // Reads the user id from the current token, so it needs a token; SocialHelper only calls
        // it for a logged-in connector. The third argument is always an empty string.
        JniBridge.setSocialNetUserId(getSocialNetId().getId(), VKSdk.getAccessToken().userId, "");
    }

    @Override
    public void getFriendsIds() {
        // Sent as POST with no extra parameters.
        VKRequest request = new VKRequest("friends.getAppUsers", null, VKRequest.HttpMethod.POST);
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                // The ids are joined with ";", for example [11, 22, 33] becomes "11;22;33", and an
                // empty array gives an empty string.
                JSONArray users = response.json.optJSONArray("response");
                StringBuilder ss = new StringBuilder();
                for (int i = 0; i < users.length(); i ++) {
                    ss.append(users.optString(i));
                    if (i < users.length() - 1) {
                        ss.append(";");
                    }
                }
                // Called directly on the request callback thread, unlike the like and share
                // checks, which go through runOnGLThread.
                JniBridge.setFriendsIds(getSocialNetId().getId(), ss.toString());
            }

            @Override
            public void onError(VKError error) {
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
            }
        });
    }

    @Override
    public SocialNetId getSocialNetId() {
        return SocialNetId.VK;
    }

    @Override
    public void inviteFriends(String message) {

    }

    @Override
    public void likePost(final String postId) {
        // Expects "owner_item", for example "-5_42" gives owner -5 and item 42. Without "_" the
        // index 1 access throws, and a non-numeric part makes parseLong throw
        // NumberFormatException, both before any request.
        String[] postIdComponents = postId.split("_");
        Long ownerId = Long.parseLong(postIdComponents[0]);
        Long itemId = Long.parseLong(postIdComponents[1]);
        // Sent as POST with type "post"; the response and errors are ignored.
        VKRequest request = new VKRequest("likes.add", VKParameters.from("owner_id", ownerId.toString(), "item_id", itemId.toString(), "type", "post"), VKRequest.HttpMethod.POST);
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
            }

            @Override
            public void onError(VKError error) {
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
            }
        });
    }

    @Override
    public void checkLikeForPost(final String postId) {
        String[] postIdComponents = postId.split("_");
        Long ownerId = Long.parseLong(postIdComponents[0]);
        Long itemId = Long.parseLong(postIdComponents[1]);
        // No HTTP method is given, so the SDK's default is used. The id is parsed the same way as
        // in likePost.
        VKRequest request = new VKRequest("likes.isLiked", VKParameters.from("owner_id", ownerId.toString(), "item_id", itemId.toString(), "type", "post"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                JSONObject object = response.json.optJSONObject("response");
                // A positive "liked" value triggers the report; when the post is not liked nothing
                // is sent.
                boolean liked = object.optInt("liked") > 0;
                if (liked) {
                    // The native call is handed to runOnGLThread instead of being made on the
                    // request callback thread.
                    BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniBridge.setPostLiked(getSocialNetId().getId(), postId);
                        }
                    });
                }
            }

            @Override
            public void onError(VKError error) {
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
            }
        });
    }

    @Override
    public void sharePost(String postUrl) {
        // The last path segment is sent as the repost object, for example "a/b/wall5_7" gives
        // "wall5_7".
        String[] postUrlComponents = postUrl.split("/");
        String object = postUrlComponents[postUrlComponents.length - 1];
        VKApi.wall().repost(VKParameters.from("object", object)).executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
            }

            @Override
            public void onError(VKError error) {
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
            }
        });
    }

    @Override
    public void checkShareForPost(final String postUrl) {
        // Splitting on "wall" keeps the text after the last occurrence, for example "x/wall5_7"
        // gives "5_7"; a URL without "wall" is sent whole.
        String[] postUrlComponents = postUrl.split("wall");
        String postId = postUrlComponents[postUrlComponents.length - 1];
        VKParameters params = VKParameters.from("posts", postId);
        params.put("extended", 0);
        VKRequest getById = new VKRequest("wall.getById", params);
        getById.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                JSONArray items = response.json.optJSONArray("response");
                // Each returned item whose reposts.user_reposted is positive triggers its own
                // report with the original postUrl, so several matching items report several
                // times.
                for (int i = 0; i < items.length(); i ++) {
                    JSONObject item = items.optJSONObject(i);
                    JSONObject reposts = item.optJSONObject("reposts");
                    final int userReposted = reposts.optInt("user_reposted");
                    if (userReposted > 0) {
                        BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                JniBridge.setPostShared(getSocialNetId().getId(), postUrl);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(VKError error) {
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
            }
        });
    }

    @Override
    public void loadPhotosForUsers(String usersIds) {
        // usersIds is passed unchanged as user_ids, and only the photo_100 field is requested.
        VKParameters params = VKParameters.from("user_ids", usersIds, "fields", "photo_100");
        VKRequest getPhotosRequest = VKApi.users().get(params);
        getPhotosRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                // parsedModel is cast to VKUsersArray. The output lists "id,photo" pairs separated
                // by ";", for example users 7 and 9 give "7,<url7>;9,<url9>".
                VKUsersArray users = (VKUsersArray)response.parsedModel;
                StringBuilder ss = new StringBuilder();
                for (int i = 0; i < users.size(); i ++) {
                    VKUser user = users.get(i);
                    ss.append(user.id);
                    ss.append(",");
                    ss.append(user.photo_100);
                    if (i < users.size() - 1) {
                        ss.append(";");
                    }
                }
                // Like setFriendsIds, this is called on the callback thread, not through
                // runOnGLThread.
                JniBridge.loadUsersPhotosByUrls(getSocialNetId().getId(), ss.toString());
            }

            @Override
            public void onError(VKError error) {
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The SDK starts with the token saved by onReceiveNewToken, and the state is reported
        // right after, so the native side learns at startup whether a saved login exists.
        VKSdk.initialize(sdkListener, VK_API_ID, VKAccessToken.tokenFromSharedPreferences(context, VK_TOKEN_KEY));
        JniBridge.setSocialNetState(getSocialNetId().getId(), (isLoggedIn() ? 1 : 0));
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        // Forwards resume to VKUIHelper with the game activity, matching the activity passed to
        // onDestroy.
        VKUIHelper.onResume(BattleCoreActivity.getActivity());
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes activity results to the SDK, which is how results from its authorization screen
        // reach it.
        VKUIHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        VKUIHelper.onDestroy(BattleCoreActivity.getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

}
