/* Stand-in for Twitter Kit (not served here): no Twitter server is reached. */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
