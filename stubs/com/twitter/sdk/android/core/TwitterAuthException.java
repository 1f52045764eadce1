/* Stand-in for Twitter Kit (not served here): no Twitter server is reached. */
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {
    public TwitterAuthException(String message) {
        super(message);
    }
}
