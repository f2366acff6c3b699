/*
 * Implements the connector for GOOGLE_PLUS. login picks the first account of type "com.google"
 * from AccountManager and reports the outcome through JniBridge. getUserId then reports that
 * account's name with an empty access token. The account field is the only state, so login has to
 * run before getUserId, which reads account.name. The post, friend, like, share and photo requests
 * do nothing, and so do all the lifecycle callbacks.
 */
package ru.pelraro.games.BattleCore.social;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;

/**
 * Signs in with the device's Google account through AccountManager; the user id is that account's
 * name. What the network doesn't offer here stays empty.
 */
public class GooglePlusConnector implements ISocialConnector {

    /**
     * AccountManager's account type for Google accounts; login considers only accounts of this
     * type.
     */
    private static final String ACCOUNT_TYPE = "com.google";

    private String APP_ID;
    private String APP_SECRET;
    /**
     * Null until a login finds an account, and set back to null by any later login that finds
     * none; isLoggedIn reads nothing else.
     */
    private Account account;

    public GooglePlusConnector(String APP_ID, String APP_SECRET) {
        this.APP_ID = APP_ID;
        this.APP_SECRET = APP_SECRET;
    }

    @Override
    public boolean isLoggedIn() {
        return account != null;
    }

    @Override
    public void login() {
        // getAccountsByType returns an empty array when the device has no such account, so the
        // length check covers that case.
        Account[] accounts = AccountManager.get(BattleCoreActivity.getContext()).getAccountsByType(ACCOUNT_TYPE);
        account = accounts.length > 0 ? accounts[0] : null;
        // Sends 1 when an account was found and 0 otherwise; with two matching accounts on the
        // device, the first one is used and 1 is sent.
        JniBridge.setSocialNetState(getSocialNetId().getId(), (isLoggedIn() ? 1 : 0));
    }

    @Override
    public void sendPost(String jsonData) {

    }

    @Override
    public void getUserId() {
        // The token is empty because login obtains none.
        JniBridge.setSocialNetUserId(getSocialNetId().getId(), account.name, "");
    }

    @Override
    public void getFriendsIds() {

    }

    @Override
    public SocialNetId getSocialNetId() {
        return SocialNetId.GOOGLE_PLUS;
    }

    @Override
    public void inviteFriends(String message) {

    }

    @Override
    public void likePost(String postId) {

    }

    @Override
    public void checkLikeForPost(String postId) {

    }

    @Override
    public void sharePost(String postUrl) {

    }

    @Override
    public void checkShareForPost(String postUrl) {

    }

    @Override
    public void loadPhotosForUsers(String usersIds) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
