/*
 * Holds one ranking entry, with user id, rank, avatar url, screen name, club name and logo, and
 * points, read from JSON with snake_case keys. Two keys map to differently named fields:
 * "avatar_url" fills profilePicture and "points_earned" fills score. equals and hashCode cover all
 * seven fields, so two entries are equal only when every field matches, nulls included.
 */
package com.torleren.core.model;

import com.google.gson.annotations.SerializedName;

public class RankingItem {
    @SerializedName("user_id")
    private Long userId;
    private Long rank;
    @SerializedName("avatar_url")
    private String profilePicture;
    @SerializedName("screen_name")
    private String screenName;
    @SerializedName("club_name")
    private String clubName;
    @SerializedName("club_logo")
    private String clubLogo;
    @SerializedName("points_earned")
    private Long score;

    /**
     * Sets all seven fields; with no no-argument constructor, Gson builds instances without
     * calling this one, so nothing here runs during JSON parsing.
     */
    public RankingItem(Long userId, Long rank, String profilePicture, String screenName, String clubName,
            String clubLogo, Long score) {
        this.userId = userId;
        this.rank = rank;
        this.profilePicture = profilePicture;
        this.screenName = screenName;
        this.clubName = clubName;
        this.clubLogo = clubLogo;
        this.score = score;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getRank() {
        return rank;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getClubName() {
        return clubName;
    }

    /**
     * Club name, club logo and score can change after construction while the other four fields
     * cannot; since all of them feed equals and hashCode, changing one while the item sits in a
     * HashSet or is a HashMap key leaves it unfindable there.
     */
    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getClubLogo() {
        return clubLogo;
    }

    public void setClubLogo(String clubLogo) {
        this.clubLogo = clubLogo;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Compares classes with getClass rather than instanceof, so an instance of a subclass
        // never equals a plain RankingItem.
        if (o == null || getClass() != o.getClass())
            return false;

        RankingItem that = (RankingItem) o;

        // Each field check treats two nulls as equal and a null against a value as unequal.
        if (userId != null ? !userId.equals(that.userId) : that.userId != null)
            return false;
        if (rank != null ? !rank.equals(that.rank) : that.rank != null)
            return false;
        if (profilePicture != null ? !profilePicture.equals(that.profilePicture) : that.profilePicture != null)
            return false;
        if (screenName != null ? !screenName.equals(that.screenName) : that.screenName != null)
            return false;
        if (clubName != null ? !clubName.equals(that.clubName) : that.clubName != null)
            return false;
        if (clubLogo != null ? !clubLogo.equals(that.clubLogo) : that.clubLogo != null)
            return false;
        // Double negation: true when the scores are equal or both null, for example 120L against
        // 120L, or null against null.
        return !(score != null ? !score.equals(that.score) : that.score != null);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination over the same seven fields as equals, with null
        // contributing 0, so equal items always hash alike.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (rank != null ? rank.hashCode() : 0);
        result = 31 * result + (profilePicture != null ? profilePicture.hashCode() : 0);
        result = 31 * result + (screenName != null ? screenName.hashCode() : 0);
        result = 31 * result + (clubName != null ? clubName.hashCode() : 0);
        result = 31 * result + (clubLogo != null ? clubLogo.hashCode() : 0);
        result = 31 * result + (score != null ? score.hashCode() : 0);
        return result;
    }
}
