package ru.pelraro.games;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.games.BattleCore.JniBridge;

/**
 * Stand-in for the game's native side (its C++ library is not part of this project): records each
 * call the Java side makes into the game, as "method(arguments)", and the thread it came on.
 */
@Implements(JniBridge.class)
public class ShadowJniBridge {
    /**
     * Calls come from the GL, main and network threads while tests read, hence a copy-on-write
     * list.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();
    /** The thread of each call's last time. */
    public static final Map<String, String> threadOf = new ConcurrentHashMap<String, String>();

    private static void record(String call) {
        // The thread is stored before the call is added. When waitFor sees a call, its thread is
        // already in threadOf.
        threadOf.put(call, Thread.currentThread().getName());
        calls.add(call);
    }

    @Implementation
    public static void setSocialNetState(int socialNetId, int state) {
        record("setSocialNetState(" + socialNetId + "," + state + ")");
    }

    @Implementation
    public static void setSocialNetUserId(int socialNetId, String userId, String accessToken) {
        // An empty token shows as nothing after the last comma, e.g. "setSocialNetUserId(1,77,)".
        record("setSocialNetUserId(" + socialNetId + "," + userId + "," + accessToken + ")");
    }

    @Implementation
    public static void setFriendsIds(int socialNetId, String friendsIds) {
        // Recorded exactly as passed; the separators come from the caller.
        record("setFriendsIds(" + socialNetId + "," + friendsIds + ")");
    }

    @Implementation
    public static void setPostLiked(int socialNetId, String postId) {
        record("setPostLiked(" + socialNetId + "," + postId + ")");
    }

    @Implementation
    public static void setPostShared(int socialNetId, String postUrl) {
        record("setPostShared(" + socialNetId + "," + postUrl + ")");
    }

    @Implementation
    public static void loadUsersPhotosByUrls(int socialNetId, String usersPhotos) {
        record("loadUsersPhotosByUrls(" + socialNetId + "," + usersPhotos + ")");
    }

    @Implementation
    public static void friendsWasInvitedEx(int socialNetId, String friendsIds) {
        record("friendsWasInvitedEx(" + socialNetId + "," + friendsIds + ")");
    }
}
