/*
 * Collects the profile fields a user update may change, each under its snake-case JSON key. Every
 * field is an object type, boxed Booleans and Longs included, so an unset field is null rather
 * than false or zero. Addresses are whole Address objects, and clubs is a list of numbers.
 */
package com.torleren.core.model.post;

import com.google.gson.annotations.SerializedName;
import com.torleren.core.model.Address;
import java.util.Date;
import java.util.List;

/**
 * PATCH body of /users/{pk}/. Fields left null are not sent, so the update is partial.
 */
public class UserPost {
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("avatar_url")
    private String avatarUrl;
    /**
     * The keys here are billing and delivery, not billing_address and delivery_address as in
     * CampaignPaymentDetails.
     */
    private Address billing;
    private Address delivery;
    /**
     * A java.util.Date, so its JSON text follows the date format of the Gson instance that writes
     * it.
     */
    private Date birthdate;
    /**
     * Kept as a string, not a date, and sent exactly as given.
     */
    @SerializedName("club_member_since")
    private String clubMemberSince;
    @SerializedName("favorite_player")
    private String favoritePlayer;
    private String sex;
    /**
     * Boxed, so null, which is left out of the body, differs from an explicit false.
     * notifyWantedClub works the same way.
     */
    @SerializedName("discussion_groups")
    private Boolean discussionGroups;
    /**
     * An empty list is still written, as an empty JSON array, whereas a null list is left out.
     */
    private List<Long> clubs;
    /**
     * A single number under the key wanted_club, separate from the clubs list above.
     */
    @SerializedName("wanted_club")
    private Long wantedClub;
    @SerializedName("notify_wanted_club")
    private Boolean notifyWantedClub;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Address getBilling() {
        return billing;
    }

    public void setBilling(Address billing) {
        this.billing = billing;
    }

    public Address getDelivery() {
        return delivery;
    }

    public void setDelivery(Address delivery) {
        this.delivery = delivery;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public String getClubMemberSince() {
        return clubMemberSince;
    }

    public void setClubMemberSince(String clubMemberSince) {
        this.clubMemberSince = clubMemberSince;
    }

    public String getFavoritePlayer() {
        return favoritePlayer;
    }

    public void setFavoritePlayer(String favoritePlayer) {
        this.favoritePlayer = favoritePlayer;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Boolean getDiscussionGroups() {
        return discussionGroups;
    }

    public void setDiscussionGroups(Boolean discussionGroups) {
        this.discussionGroups = discussionGroups;
    }

    public List<Long> getClubs() {
        return clubs;
    }

    public void setClubs(List<Long> clubs) {
        this.clubs = clubs;
    }

    public Long getWantedClub() {
        return wantedClub;
    }

    public void setWantedClub(Long wantedClub) {
        this.wantedClub = wantedClub;
    }

    public Boolean getNotifyWantedClub() {
        return notifyWantedClub;
    }

    public void setNotifyWantedClub(Boolean notifyWantedClub) {
        this.notifyWantedClub = notifyWantedClub;
    }
}
