/*
 * Declares the native methods through which the Java side hands social network results to the
 * game's native library. Every method takes the network's numeric id from SocialNetId as its first
 * argument.
 */
package ru.pelraro.games.BattleCore;

/**
 * Calls into the game's native side; the game's library implements them.
 */
public class JniBridge {
    static {
        // Runs once, when the class is first used, so the library is loaded before any native
        // method here can be called.
        System.loadLibrary("game");
    }

    /**
     * GooglePlusConnector passes 1 for logged in and 0 otherwise.
     */
    public static native void setSocialNetState(int socialNetId, int state);

    public static native void setSocialNetUserId(int socialNetId, String userId, String accessToken);

    public static native void setFriendsIds(int socialNetId, String friendsIds);

    public static native void setPostLiked(int socialNetId, String postId);

    public static native void setPostShared(int socialNetId, String postUrl);

    public static native void loadUsersPhotosByUrls(int socialNetId, String usersPhotos);

    public static native void friendsWasInvitedEx(int socialNetId, String friendsIds);
}
