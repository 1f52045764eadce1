package com.torleren.form;

import com.stripe.android.model.Card;

/**
 * The card details of a pledge, turned into the card that Stripe tokenizes.
 */
public class CreditCardForm implements Form<Card> {

    private String cardNumber;
    private String cvc;
    private int year;
    private int month;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public Card convert() {
        return new Card(cardNumber, month, year, cvc);
    }
}
