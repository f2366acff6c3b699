/*
 * Connects the game to the Odnoklassniki SDK. onCreate builds the SDK object and registers this
 * connector as its token listener. login asks the SDK for authorization, and onSuccess sets the
 * loggedIn flag and reports state 1 to the native side through JniBridge. sendPost parses the
 * game's JSON in an AsyncTask and publishes a wall post with stream.publish. onDestroy unregisters
 * the listener, and every SDK call needs onCreate to have run first.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;
import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

public class OkConnector implements ISocialConnector, OkTokenRequestListener {

    /**
     * Null until onCreate runs. login, the background publish task and onDestroy all dereference
     * it, so they depend on onCreate having been called first.
     */
    private Odnoklassniki odnoklassniki;
    private String APP_ID;
    private String APP_SECRET;
    private String APP_KEY;
    /**
     * Starts false and is set only by onSuccess; nothing here clears it, so once true it stays
     * true for the life of this object.
     */
    private boolean loggedIn;

    public OkConnector(String APP_ID, String APP_SECRET, String APP_KEY) {
        this.APP_ID = APP_ID;
        this.APP_SECRET = APP_SECRET;
        this.APP_KEY = APP_KEY;
    }

    @Override
    public void onSuccess(String accessToken) {
        // The access token itself is not stored; only the flag changes, and the native side is
        // told the OK network's id with state 1.
        loggedIn = true;
        JniBridge.setSocialNetState(getSocialNetId().getId(), (loggedIn ? 1 : 0));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError() {

    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void login() {
        // The result arrives asynchronously through the listener registered in onCreate, so
        // isLoggedIn stays false until onSuccess fires.
        odnoklassniki.requestAuthorization(BattleCoreActivity.getContext(), false, new String[]{"VALUABLE ACCESS"});
    }

    /**
     * Parses and sends on AsyncTask's background thread so the network request does not block the
     * thread that called sendPost.
     */
    protected final class PublishStreamTask extends AsyncTask<Void, Void, String> {

        final String jsonData;

        public PublishStreamTask(String jsonData) {
            this.jsonData = jsonData;
        }

        @Override
        protected String doInBackground(Void... params) {
            String res = null;
            try {
                JSONObject data = new JSONObject(jsonData);
                // getString throws JSONException when "type" (or later "description" or "caption")
                // is missing, which lands in the catch and leaves the result null.
                String type = data.getString("type");
                // Only the "wallpost" type is handled; any other type returns null without making
                // a request.
                if ("wallpost".equals(type)) {
                    String description = data.getString("description");
                    String caption = data.getString("caption");
                    HashMap<String, String> attachment = new HashMap<String, String>();
                    attachment.put("message", description);
                    attachment.put("action_links", "[" +
                            "  {\"text\":\"text1\",\"href\":\"param1=value1\"}," +
                            "  {\"text\":\"text2\",\"href\":\"param2=value2\"}" +
                            "]");
                    // JSONObject.quote adds the surrounding quotes and escapes the caption, so a
                    // caption such as He said "hi" still yields valid JSON.
                    attachment.put("attachment", "{\"caption\":" + JSONObject.quote(caption) + ", \"media\":[    {\"href\":\"link\",\"src\":\"img/image.jpg\",\"type\":\"image\"} ]}");
                    // The response string becomes the task result and is passed to onPostExecute,
                    // which discards it.
                    res = odnoklassniki.request("stream.publish", attachment, "get");
                }
            } catch (Exception e) {
                // Any failure, from parsing or from the request, is logged here and the task
                // returns null.
                Log.e("Odnoklassniki", "Failed to publish to stream", e);
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    @Override
    public void sendPost(String jsonData) {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        new PublishStreamTask(jsonData).execute();
    }

    @Override
    public void getUserId() {

    }

    @Override
    public void getFriendsIds() {

    }

    @Override
    public SocialNetId getSocialNetId() {
        return SocialNetId.OK;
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
        odnoklassniki = Odnoklassniki.createInstance(BattleCoreActivity.getActivity(), APP_ID, APP_SECRET, APP_KEY);
        // Registering this object is what routes authorization results to onSuccess, onCancel and
        // onError.
        odnoklassniki.setTokenRequestListener(this);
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
        // Unregisters the listener set in onCreate, so no token callback reaches this connector
        // after destruction.
        odnoklassniki.removeTokenRequestListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
