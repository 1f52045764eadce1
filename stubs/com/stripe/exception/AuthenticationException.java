/* Stand-in for Stripe Android (not served here): no card is charged; every card is declined unless a test approves it. */
package com.stripe.exception;

public class AuthenticationException extends StripeException {
    public AuthenticationException(String message) {
        super(message);
    }
}
