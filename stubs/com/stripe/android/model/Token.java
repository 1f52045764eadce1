/* Stand-in for Stripe Android (not served here): no card is charged; every card is declined unless a test approves it. */
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
