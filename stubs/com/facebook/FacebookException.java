/* Stand-in for the Facebook Android SDK (not served here): no Facebook sign-in or sharing happens. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
