// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(Throwable cause) {
        super(cause);
    }
}
