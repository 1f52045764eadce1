/* Stand-in for the Facebook Android SDK (not served here): no Facebook server is reached. */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
