// Stand-in for the VK SDK 1.5 (not served by any reachable registry): the members the game calls.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public JSONObject json;
    /** The answer parsed into the request's model, for the requests that have one. */
    public Object parsedModel;
    public VKRequest request;
}
