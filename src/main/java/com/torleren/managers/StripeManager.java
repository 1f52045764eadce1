/*
 * Turns a credit card form into a Stripe token asynchronously, reporting the token id or the error
 * through ProcessListener.
 */
package com.torleren.managers;

import com.torleren.form.CreditCardForm;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Token;
import com.stripe.exception.AuthenticationException;

public class StripeManager {

    // Stripe configuration
    private String publishableKey;

    public StripeManager(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public interface ProcessListener {

        void onFinishProcessing(String token);

        void onProcessingError(Exception error);
    }

    /**
     * A new Stripe client is built for each call. An AuthenticationException is caught and passed
     * to onProcessingError before process returns, while token results arrive later through the
     * callback.
     */
    public void process(CreditCardForm creditCardForm, final ProcessListener processListener) {

        try {
            Stripe stripe = new Stripe(publishableKey);

            stripe.createToken(
                    creditCardForm.convert(),
                    new TokenCallback() {

                        @Override
                        public void onSuccess(Token token) {

                            // Only the token's id reaches the listener.
                            processListener.onFinishProcessing(token.getId());
                        }

                        @Override
                        public void onError(Exception error) {

                            processListener.onProcessingError(error);
                        }
                    }
            );
        } catch (AuthenticationException e) {
            e.printStackTrace();
            processListener.onProcessingError(e);
        }
    }
}
