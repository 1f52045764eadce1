/* Stand-in for the Facebook Android SDK (not served here): no Facebook server is reached. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
