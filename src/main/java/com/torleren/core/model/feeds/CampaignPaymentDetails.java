/*
 * Gathers what a campaign payment needs into one serializable object: the campaign and its chosen
 * reward, the card details, the payer's name and two addresses. SerializedName maps the snake-case
 * JSON keys to the camel-case fields. Nothing here checks values, and each getter returns exactly
 * what was set or read.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;
import com.torleren.core.model.Address;
import java.io.Serializable;

public class CampaignPaymentDetails implements Serializable {
    /**
     * Whole Campaign and CampaignReward objects are embedded here rather than referenced by
     * number.
     */
    private Campaign campaign;
    @SerializedName("campaign_reward")
    private CampaignReward campaignReward;
    /**
     * Primitive int, so an unset or missing month reads as 0, not null. The year below behaves the
     * same way.
     */
    @SerializedName("credit_card_expiry_month")
    private int creditCardExpiryMonth;
    @SerializedName("credit_card_expiry_year")
    private int creditCardExpiryYear;
    /**
     * Kept as a string, so the digits are stored as given and not parsed into a number.
     */
    @SerializedName("credit_card_number")
    private String creditCardNumber;
    private String cvc;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    /**
     * Billing and delivery are separate objects even when their lines match, so comparing them
     * needs equals, not ==.
     */
    @SerializedName("billing_address")
    private Address billingAddress;
    @SerializedName("delivery_address")
    private Address deliveryAddress;

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public CampaignReward getCampaignReward() {
        return campaignReward;
    }

    public void setCampaignReward(CampaignReward campaignReward) {
        this.campaignReward = campaignReward;
    }

    public int getCreditCardExpiryMonth() {
        return creditCardExpiryMonth;
    }

    public void setCreditCardExpiryMonth(int creditCardExpiryMonth) {
        this.creditCardExpiryMonth = creditCardExpiryMonth;
    }

    public int getCreditCardExpiryYear() {
        return creditCardExpiryYear;
    }

    public void setCreditCardExpiryYear(int creditCardExpiryYear) {
        this.creditCardExpiryYear = creditCardExpiryYear;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
