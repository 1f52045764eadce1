/* Stand-in for the Facebook Android SDK (not served here): no Facebook sign-in or sharing happens. */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
