// Stand-in for the Facebook SDK 3.x (not served by any reachable registry): the members the game calls.
package com.facebook;

/**
 * A failed request: the server's "error" object, or an I/O failure kept as the exception's cause.
 */
public class FacebookRequestError {
    private final FacebookException exception;

    FacebookRequestError(FacebookException exception) {
        this.exception = exception;
    }

    public FacebookException getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + exception + "}";
    }
}
