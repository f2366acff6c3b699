// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk.api;

import com.vk.sdk.api.model.VKUsersArray;

public class VKApi {

    public static class VKApiWall {
        public VKRequest repost(VKParameters params) {
            return new VKRequest("wall.repost", params, VKRequest.HttpMethod.POST);
        }
    }

    public static class VKApiUsers {
        /** The answer is parsed into a VKUsersArray. */
        public VKRequest get(VKParameters params) {
            return new VKRequest("users.get", params, VKRequest.HttpMethod.GET, VKUsersArray.class);
        }
    }

    public static VKApiWall wall() {
        return new VKApiWall();
    }

    public static VKApiUsers users() {
        return new VKApiUsers();
    }
}
