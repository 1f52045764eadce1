/* Stand-in for Stripe Android (not served here): no card is charged; every card is declined unless a test approves it. */
package com.stripe.android;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.exception.AuthenticationException;
import com.stripe.exception.CardException;

import java.util.UUID;

public class Stripe {
    /** Answers unpaid: only test code sets this, to stand for a card that the bank accepts. */
    static boolean approving = false;

    public Stripe(String publishableKey) throws AuthenticationException {
        if (publishableKey == null || !publishableKey.startsWith("pk_")) {
            throw new AuthenticationException("Invalid publishable key");
        }
    }

    public void createToken(Card card, TokenCallback callback) {
        if (card.getNumber() == null || !card.getNumber().matches("\\d{12,19}") || card.getExpMonth() == null
                || card.getExpYear() == null || card.getCVC() == null || !card.getCVC().matches("\\d{3,4}")) {
            callback.onError(new CardException("Your card's details are incomplete."));
        } else if (!approving) {
            callback.onError(new CardException("Your card was declined."));
        } else {
            callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
        }
    }
}
