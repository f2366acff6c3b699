// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKUsersArray extends ArrayList<VKUser> {

    /**
     * Reads the users of an answer's "response" array.
     */
    public VKUsersArray parse(JSONObject answer) {
        JSONArray users = answer.optJSONArray("response");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject json = users.optJSONObject(i);
            VKUser user = new VKUser();
            user.id = json.optInt("id");
            user.photo_100 = json.optString("photo_100", null);
            add(user);
        }
        return this;
    }
}
