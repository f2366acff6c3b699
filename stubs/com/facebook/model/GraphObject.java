// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook.model;

import org.json.JSONObject;

/**
 * The JSON a Graph request answered.
 */
public class GraphObject {
    private final JSONObject json;

    public GraphObject(JSONObject json) {
        this.json = json;
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
