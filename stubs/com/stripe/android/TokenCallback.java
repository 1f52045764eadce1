/* Stand-in for Stripe Android (not served here): no card is charged; every card is declined unless a test approves it. */
package com.stripe.android;

import com.stripe.android.model.Token;

public abstract class TokenCallback {
    public abstract void onSuccess(Token token);

    public abstract void onError(Exception error);
}
