// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
