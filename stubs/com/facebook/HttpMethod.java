// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook;

public enum HttpMethod {
    GET,
    POST
}
