package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * One social network as SocialHelper sees it: the game's requests and the activity's lifecycle.
 * Results go back to the game through JniBridge.
 */
public interface ISocialConnector {
    /**
     * This id is what every JniBridge callback passes as socialNetId.
     */
    SocialNetId getSocialNetId();

    boolean isLoggedIn();

    /**
     * The outcome goes back through JniBridge.setSocialNetState, not through a return value.
     */
    void login();

    void sendPost(String jsonData);

    void getUserId();

    void getFriendsIds();

    void inviteFriends(String message);

    void likePost(String postId);

    void checkLikeForPost(String postId);

    void sharePost(String postUrl);

    void checkShareForPost(String postUrl);

    void loadPhotosForUsers(String usersIds);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
