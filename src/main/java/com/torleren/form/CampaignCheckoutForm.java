/*
 * Collects checkout input for a campaign purchase and turns it into a UserPost through convert().
 * Each field is paired with a layout view id by a @Field annotation, and the getters and setters
 * give plain access to the values. convert() copies the delivery first and last name, then builds
 * the billing and delivery addresses independently, attaching each one only when its first address
 * line is non-empty.
 */
package com.torleren.form;

import com.torleren.R;
import com.torleren.core.model.Address;
import com.torleren.core.model.post.UserPost;
import com.rentelin.asphalt.annotation.Field;

public class CampaignCheckoutForm implements Form<UserPost> {

    /**
     * The names are taken from the delivery fields, since this form has no separate billing name
     * fields.
     */
    @Field(viewId = R.id.checkout_first_name_field)
    private String checkoutDeliveryFirstName;

    @Field(viewId = R.id.checkout_last_name_field)
    private String checkoutDeliveryLastName;

    @Field(viewId = R.id.checkout_delivery_address_field)
    private String checkoutDeliveryAddress;

    /**
     * Billing line one comes from the view with id checkout_address_field_1, while the other
     * billing parts come from the city, postcode and country views.
     */
    @Field(viewId = R.id.checkout_address_field_1)
    private String checkoutBillingAddress;

    @Field(viewId = R.id.checkout_city_field)
    private String checkoutBillingCity;

    @Field(viewId = R.id.checkout_postcode_field)
    private String checkoutBillingPostcode;

    @Field(viewId = R.id.checkout_country_field)
    private String checkoutBillingCountry;


    @Field(viewId = R.id.checkout_delivery_city_field)
    private String checkoutDeliveryCity;

    @Field(viewId = R.id.checkout_delivery_postcode_field)
    private String checkoutDeliveryPostcode;

    @Field(viewId = R.id.checkout_delivery_country_field)
    private String checkoutDeliveryCountry;

    @Field(viewId = R.id.billing_address_and_delivery_address_different)
    private boolean isBillingAddressAndDeliveryAddressDifferent;



    public String getCheckoutDeliveryFirstName() {
        return checkoutDeliveryFirstName;
    }

    public void setCheckoutDeliveryFirstName(String checkoutDeliveryFirstName) {
        this.checkoutDeliveryFirstName = checkoutDeliveryFirstName;
    }

    public String getCheckoutDeliveryLastName() {
        return checkoutDeliveryLastName;
    }

    public void setCheckoutDeliveryLastName(String checkoutDeliveryLastName) {
        this.checkoutDeliveryLastName = checkoutDeliveryLastName;
    }

    public String getCheckoutDeliveryAddress() {
        return checkoutDeliveryAddress;
    }

    public void setCheckoutDeliveryAddress(String checkoutDeliveryAddress) {
        this.checkoutDeliveryAddress = checkoutDeliveryAddress;
    }

    public String getCheckoutBillingAddress() {
        return checkoutBillingAddress;
    }

    public void setCheckoutBillingAddress(String checkoutBillingAddress) {
        this.checkoutBillingAddress = checkoutBillingAddress;
    }

    public String getCheckoutBillingCity() {
        return checkoutBillingCity;
    }

    public void setCheckoutBillingCity(String checkoutBillingCity) {
        this.checkoutBillingCity = checkoutBillingCity;
    }

    public String getCheckoutBillingPostcode() {
        return checkoutBillingPostcode;
    }

    public void setCheckoutBillingPostcode(String checkoutBillingPostcode) {
        this.checkoutBillingPostcode = checkoutBillingPostcode;
    }

    public String getCheckoutBillingCountry() {
        return checkoutBillingCountry;
    }

    public void setCheckoutBillingCountry(String checkoutBillingCountry) {
        this.checkoutBillingCountry = checkoutBillingCountry;
    }

    public String getCheckoutDeliveryCity() {
        return checkoutDeliveryCity;
    }

    public void setCheckoutDeliveryCity(String checkoutDeliveryCity) {
        this.checkoutDeliveryCity = checkoutDeliveryCity;
    }

    public String getCheckoutDeliveryPostcode() {
        return checkoutDeliveryPostcode;
    }

    public void setCheckoutDeliveryPostcode(String checkoutDeliveryPostcode) {
        this.checkoutDeliveryPostcode = checkoutDeliveryPostcode;
    }

    public String getCheckoutDeliveryCountry() {
        return checkoutDeliveryCountry;
    }

    public void setCheckoutDeliveryCountry(String checkoutDeliveryCountry) {
        this.checkoutDeliveryCountry = checkoutDeliveryCountry;
    }

    @Override
    public UserPost convert() {
        UserPost userPost = new UserPost();
        userPost.setFirstName(getCheckoutDeliveryFirstName());
        userPost.setLastName(getCheckoutDeliveryLastName());


        Address billingAddress = new Address();
        // For example, billing address "" with city "Oslo" sets no billing address, and the city
        // is dropped along with it.
        if(!getCheckoutBillingAddress().isEmpty()) {
            billingAddress.setLineOne(getCheckoutBillingAddress());
            billingAddress.setCity(getCheckoutBillingCity());
            billingAddress.setCountry(getCheckoutBillingCountry());
            billingAddress.setPostcode(getCheckoutBillingPostcode());
            userPost.setBilling(billingAddress);
        }

        // The delivery check does not depend on the billing one, so a post may carry billing only,
        // delivery only, both or neither.
        Address deliveryAddress = new Address();
        if(!getCheckoutDeliveryAddress().isEmpty()) {
            deliveryAddress.setLineOne(getCheckoutDeliveryAddress());
            deliveryAddress.setCity(getCheckoutDeliveryCity());
            deliveryAddress.setCountry(getCheckoutDeliveryCountry());
            deliveryAddress.setPostcode(getCheckoutDeliveryPostcode());
            userPost.setDelivery(deliveryAddress);
        }

        return userPost;
    }


}
