/*
 * Routes game requests and activity lifecycle events to social-network connectors, keyed by
 * SocialNetId. addConnector registers a connector and immediately pushes its login state to the
 * native side. handleMessage forwards lifecycle and activity-result messages to every connector at
 * once. It turns SocialHelperMessage requests into Runnables run on the parent activity's UI
 * thread, where private methods look up the connector by numeric id and check its login state
 * before calling it. onCreate is public and is called directly instead of arriving as a message.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.EnumMap;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

public class SocialHelper implements IMessageReceiver {

    /**
     * EnumMap keeps at most one connector per SocialNetId, and iterates in enum declaration order,
     * so lifecycle callbacks reach connectors in that order.
     */
    private EnumMap<SocialNetId, ISocialConnector> connectors;
    private Activity parentActivity;

    public SocialHelper(Activity parentActivity) {
        this.parentActivity = parentActivity;
        connectors = new EnumMap<SocialNetId, ISocialConnector>(SocialNetId.class);
    }

    /**
     * A second connector with the same id replaces the first. The state report gives the native
     * side a 0 or 1 for this network as soon as it is registered, before any login request.
     */
    public void addConnector(ISocialConnector connector) {
        connectors.put(connector.getSocialNetId(),connector);
        JniBridge.setSocialNetState(connector.getSocialNetId().getId(), connector.isLoggedIn() ? 1 : 0);
    }

    /**
     * Runs two independent checks: the lifecycle/result chain, then the SocialHelperMessage
     * request chain. Types are matched by exact string, so an unrecognised type string is silently
     * ignored, and the method returns false in every case.
     */
    @Override
    public boolean handleMessage(IMessage incomingMessage) {

        if (incomingMessage.getType().equals("CoreMessageType.ON_START")) {
            onStart();
        } else if (incomingMessage.getType().equals("CoreMessageType.ON_STOP")) {
            onStop();
        } else if (incomingMessage.getType().equals("CoreMessageType.ON_PAUSE")) {
            onPause();
        } else if (incomingMessage.getType().equals("CoreMessageType.ON_RESUME")) {
            onResume();
        } else if (incomingMessage.getType().equals("CoreMessageType.ON_DESTROY")) {
            onDestroy();
        } else if (incomingMessage.getType().equals("SaveInstanceStateMessage.MESSAGE_TYPE")) {
            // The cast relies on the type string matching the class; a message carrying this type
            // string but of another class would throw ClassCastException.
            onSaveInstanceState(((SaveInstanceStateMessage)incomingMessage).getOutState());
        } else if (incomingMessage.getType().equals("OnActivityResultMessage.MESSAGE_TYPE")) {
            int requestCode = ((OnActivityResultMessage) incomingMessage).getRequestCode();
            int resultCode = ((OnActivityResultMessage) incomingMessage).getResultCode();
            Intent dataIntent = ((OnActivityResultMessage) incomingMessage).getData();
            // The helper's own parentActivity is passed to every connector, not an activity taken
            // from the message.
            onActivityResult(parentActivity,requestCode,resultCode,dataIntent);
        }
        // This is a separate if, not an else branch, so it is checked even when the chain above
        // already handled the message.
        if (incomingMessage instanceof SocialHelperMessage) {
            final SocialHelperMessage message = (SocialHelperMessage)incomingMessage;
            // Stays null for an unrecognised request type, in which case nothing is posted.
            Runnable taskToRun = null;
            if (message.getType().equals("SocialHelperMessage.LOGIN_REQUEST_FROM_USER")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        // Each Runnable captures the final message and reads its network id and
                        // parameter only when it runs on the UI thread.
                        login(message.getRawSocialNetId());
                    }
                };
            } else if (message.getType().equals("SocialHelperMessage.SEND_POST_REQUEST_FROM_USER")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        sendPost(message.getRawSocialNetId(), message.getStringParameter());
                    }
                };
            } else if (message.getType().equals("SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        getFriendsIds(message.getRawSocialNetId());
                    }
                };
            } else if (message.getType().equals("SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        inviteFriends(message.getRawSocialNetId(), message.getStringParameter());
                    }
                };
            } else if (message.getType().equals("SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        getUserId(message.getRawSocialNetId());
                    }
                };
            } else if (message.getType().equals("SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        likePost(message.getRawSocialNetId(), message.getStringParameter());
                    }

                };
            } else if (message.getType().equals("SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        checkLikePost(message.getRawSocialNetId(), message.getStringParameter());
                    }

                };
            } else if (message.getType().equals("SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        sharePost(message.getRawSocialNetId(), message.getStringParameter());
                    }

                };
            } else if (message.getType().equals("SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        checkShareForPost(message.getRawSocialNetId(), message.getStringParameter());
                    }

                };
            } else if (message.getType().equals("SocialHelperMessage.LOAD_PHOTOS_FOR_USERS")) {
                taskToRun = new Runnable() {
                    @Override
                    public void run() {
                        loadPhotosForUsers(message.getRawSocialNetId(), message.getStringParameter());
                    }
                };
            }
            if (taskToRun != null) {
                // Activity.runOnUiThread runs the task at once when already on the UI thread and
                // otherwise queues it, so connector SDK calls always happen on the UI thread.
                parentActivity.runOnUiThread(taskToRun);
            }
        }
        return false;
    }

    /**
     * Ignored when no connector is registered for the id, and skipped when the connector already
     * reports being logged in.
     */
    private void login(int socialNetId) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
        if (connector != null && !connector.isLoggedIn()) {
            connector.login();
        }
    }

    /**
     * Unlike the other requests, posting is not gated on login: a logged-out connector gets
     * login() and then sendPost() in the same call, without waiting for login to finish.
     */
    private void sendPost(int socialNetId, String jsonData) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
        if (connector != null) {
            if (!connector.isLoggedIn()) {
                connector.login();
            }
            connector.sendPost(jsonData);
        }
    }

    /**
     * Requests to a missing or logged-out connector are dropped silently; nothing is reported back
     * to the native side.
     */
    private void getFriendsIds(int socialNetId) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
        if (connector != null && connector.isLoggedIn()) {
            connector.getFriendsIds();
        }
    }

    /**
     * Same gate as getFriendsIds: registered and logged in, otherwise the invite is dropped.
     */
    private void inviteFriends(int socialNetId, String message) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
        if (connector != null && connector.isLoggedIn()) {
            connector.inviteFriends(message);
        }
    }

    private void getUserId(int socialNetId) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
        if (connector != null && connector.isLoggedIn()) {
            connector.getUserId();
        }
    }

    /**
     * getLoggedInSocialConnector folds the registration and login checks into one null test.
     */
    private void likePost(int socialNetId, String postId) {
        ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
        if (connector != null) {
            connector.likePost(postId);
        }
    }

    private void checkLikePost(int socialNetId, String postId) {
        ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
        if (connector != null) {
            connector.checkLikeForPost(postId);
        }
    }

    private void sharePost(int socialNetId, String postId) {
        ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
        if (connector != null) {
            connector.sharePost(postId);
        }
    }

    private void checkShareForPost(int socialNetId, String postUrl) {
        ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
        if (connector != null) {
            connector.checkShareForPost(postUrl);
        }
    }

    /**
     * Protected rather than private, so a subclass can override it; it uses the same logged-in
     * gate as the other post actions.
     */
    protected void loadPhotosForUsers(int socialNetId, String usersIds) {
        ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
        if (connector != null) {
            connector.loadPhotosForUsers(usersIds);
        }
    }

    /**
     * EnumMap.get returns null when no connector is registered under the id, and every caller
     * checks for that.
     */
    private ISocialConnector getConnectorById(SocialNetId socialNetId) {
        return connectors.get(socialNetId);
    }

    /**
     * Returns the connector only when it is both registered and logged in. For example, a
     * registered VK connector whose isLoggedIn is false yields null, and the request is dropped.
     */
    private ISocialConnector getLoggedInSocialConnector(int socialNetId) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
        if (connector == null || !connector.isLoggedIn()) {
            connector = null;
        }
        return connector;
    }

    // ****************************** SOCIAL CONNECTOR REDIRECTS *************************************

    public void onCreate(Bundle savedInstanceState) {
        // Only connectors added before this call get onCreate. Both connectors shown set up their
        // SDK here, so addConnector must come before onCreate.
        for(ISocialConnector connector : connectors.values()) {
            connector.onCreate(savedInstanceState);
        }
    }

    private void onStart() {
        // This and the following redirects fan each lifecycle event out to every registered
        // connector; with none registered they do nothing.
        for(ISocialConnector connector : connectors.values()) {
            connector.onStart();
        }
    }

    private void onStop() {
        for(ISocialConnector connector : connectors.values()) {
            connector.onStop();
        }
    }

    private void onResume() {
        for(ISocialConnector connector : connectors.values()) {
            connector.onResume();
        }
    }

    private void onPause() {
        for(ISocialConnector connector : connectors.values()) {
            connector.onPause();
        }
    }

    private void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarding activity results lets a connector's SDK pick up the result of an activity it
        // started, such as an authorization screen.
        for(ISocialConnector connector : connectors.values()) {
            connector.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    private void onDestroy() {

        // Every connector gets onDestroy, so OkConnector unregisters its token listener and
        // VkConnector releases VKUIHelper's activity.
        for(ISocialConnector connector : connectors.values()) {
            connector.onDestroy();
        }
    }

    private void onSaveInstanceState(Bundle outState) {
        // The same outState bundle is shared by all connectors, so the keys they write must not
        // collide.
        for(ISocialConnector connector : connectors.values()) {
            connector.onSaveInstanceState(outState);
        }
    }

}
