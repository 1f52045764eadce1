/*
 * Collects profile details and turns them into a UserPost through convert(). The annotated fields
 * are paired with layout view ids, while birthdate and clubMemberSince have no @Field and get
 * values only through their setters. convert() builds the delivery address from the plain address
 * fields. When the different-addresses flag is set, it builds the billing address from the billing
 * fields; otherwise it reuses the delivery address. It then maps sex to a lower-case string and
 * the Participate choice to a boolean.
 */
package com.torleren.form;

import com.torleren.R;
import com.torleren.core.model.Address;
import com.torleren.core.model.post.UserPost;
import com.rentelin.asphalt.annotation.Field;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CompleteProfileForm implements Form<UserPost> {

    /**
     * The formatter is static and public, so all instances share it. Its pattern is a four-digit
     * year, then a two-digit month and a two-digit day, joined by dashes.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * convert() maps YES to true and NO to false for discussion groups.
     */
    public enum Participate {
        YES,
        NO
    }
    /**
     * convert() sends the lower-cased constant name, so MALE becomes "male".
     */
    public enum Sex {
        MALE,
        FEMALE
    }

    @Field(viewId = R.id.sex)
    private Sex sex;
    @Field(viewId = R.id.contact_to_join_discussions)
    private Participate participate = Participate.NO;
    @Field(viewId = R.id.first_name)
    private String firstName;
    @Field(viewId = R.id.last_name)
    private String lastName;
    @Field(viewId = R.id.address)
    private String address;
    @Field(viewId = R.id.city)
    private String city;
    @Field(viewId = R.id.postcode)
    private String postcode;
    @Field(viewId = R.id.country)
    private String country;
    @Field(viewId = R.id.billing_address_and_delivery_address_different)
    private boolean isBillingAddressAndDeliveryAddressDifferent;
    @Field(viewId = R.id.favorite_player)
    private String favoritePlayer;
    @Field(viewId = R.id.billing_address)
    private String billingAddress;
    @Field(viewId = R.id.billing_city)
    private String billingCity;
    @Field(viewId = R.id.billing_postcode)
    private String billingPostcode;
    @Field(viewId = R.id.billing_country)
    private String billingCountry;

    private Date birthdate;
    private String clubMemberSince;

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public Participate getParticipate() {
        return participate;
    }

    public void setParticipate(Participate participate) {
        this.participate = participate;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isBillingAddressAndDeliveryAddressDifferent() {
        return isBillingAddressAndDeliveryAddressDifferent;
    }

    public void setIsBillingAddressAndDeliveryAddressDifferent(
            boolean isBillingAddressAndDeliveryAddressDifferent) {
        this.isBillingAddressAndDeliveryAddressDifferent = isBillingAddressAndDeliveryAddressDifferent;
    }

    public String getFavoritePlayer() {
        return favoritePlayer;
    }

    public void setFavoritePlayer(String favoritePlayer) {
        this.favoritePlayer = favoritePlayer;
    }

    @Override
    public UserPost convert() {
        UserPost userPost = new UserPost();
        userPost.setFirstName(getFirstName());
        userPost.setLastName(getLastName());
        Address deliveryAddress = new Address();

        if(!getAddress().isEmpty()) {
            deliveryAddress.setLineOne(getAddress());
            deliveryAddress.setCity(getCity());
            deliveryAddress.setCountry(getCountry());
            deliveryAddress.setPostcode(getPostcode());
            userPost.setDelivery(deliveryAddress);
        }


        // With the flag set, the billing fields are used. An empty billing line sets billing to
        // null explicitly instead of leaving it unset.
        if(isBillingAddressAndDeliveryAddressDifferent()) {
            Address billingAddress = new Address();

            if(!getBillingAddress().isEmpty()) {
                billingAddress.setLineOne(getBillingAddress());
                billingAddress.setCity(getBillingCity());
                billingAddress.setCountry(getBillingCountry());
                billingAddress.setPostcode(getBillingPostcode());
                userPost.setBilling(billingAddress);
            } else {
                userPost.setBilling(null);
            }

        } else {
            // With the flag cleared, the same Address object that went to setDelivery is passed to
            // setBilling, so billing mirrors delivery. An empty delivery line makes billing null.
            if(!getAddress().isEmpty()) {
                userPost.setBilling(deliveryAddress);
            } else {
                userPost.setBilling(null);
            }
        }

        userPost.setBirthdate(getBirthdate());
        userPost.setClubMemberSince(getClubMemberSince());
        userPost.setFavoritePlayer(getFavoritePlayer());
        // A null sex skips setSex; FEMALE becomes "female".
        if (getSex() != null) {
            userPost.setSex(getSex().toString().toLowerCase());
        }

        if(getParticipate().equals(Participate.YES)) {
            userPost.setDiscussionGroups(true);
        } else {
            userPost.setDiscussionGroups(false);
        }

        return userPost;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public String getBillingPostcode() {
        return billingPostcode;
    }

    public void setBillingPostcode(String billingPostcode) {
        this.billingPostcode = billingPostcode;
    }

    public String getBillingCountry() {
        return billingCountry;
    }

    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public String getClubMemberSince() {
        return clubMemberSince;
    }

    public void setClubMemberSince(String clubMemberSince) {
        this.clubMemberSince = clubMemberSince;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }
}
