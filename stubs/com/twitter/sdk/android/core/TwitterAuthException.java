/* Stand-in for Twitter Kit (not served here): no Twitter sign-in happens. */
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {
    public TwitterAuthException(String message) {
        super(message);
    }
}
