/*
 * Holds one club's data as read by Gson: identity, display colours, a league, social and contact
 * details, a Stripe publishable key, and point and ranking figures. @SerializedName maps
 * snake_case JSON keys to camelCase fields, and keys without the annotation must match the field
 * name exactly. Every numeric and flag field is boxed, so a key absent from the JSON leaves null
 * rather than 0 or false, and callers must null-check before unboxing. Beyond getters and setters,
 * the only behaviour is a partial toString.
 */
package com.torleren.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of a Club also serializes its League, so League must be Serializable too or
 * writing fails with NotSerializableException.
 */
public class Club implements Serializable {
    private Long id;
    private String name;
    @SerializedName("short_name")
    private String shortName;
    private String currency;
    /**
     * Stripe's client-side publishable key, stored as received with no format check here.
     */
    @SerializedName("stripe_publishable_key")
    private String stripePublishableKey;
    @SerializedName("text_color_1")
    private String textColor1;
    @SerializedName("text_color_2")
    private String textColor2;
    @SerializedName("background_color_1")
    private String backgroundColor1;
    @SerializedName("background_color_2")
    private String backgroundColor2;
    /**
     * The constants below name "light" and "dark", but nothing in this class checks that the two
     * theme fields hold either value.
     */
    @SerializedName("color_theme_1")
    private String colorTheme1;
    @SerializedName("color_theme_2")
    private String colorTheme2;
    /**
     * Nested object parsed by Gson's usual rules for League; null when the "league" key is absent.
     */
    private League league;
    private String logo;
    private String twitter;
    /**
     * Boxed Boolean with three states, true, false or null when the key is missing, so if
     * (club.getUsingTorleren()) throws on null.
     */
    @SerializedName("using_torleren")
    private Boolean usingTorleren;
    private String email;
    /**
     * Boxed count; null, not zero, when the JSON omits it.
     */
    @SerializedName("waiting_users")
    private Long waitingUsers;
    @SerializedName("non_torleren_tweet")
    private String nonTorlerenTweet;

    /**
     * Nine point and ranking fields follow in overall, weekly and season variants, each a nullable
     * Long read from its snake_case key.
     */
    @SerializedName("user_points")
    private Long userPoints;

    @SerializedName("user_weekly_points")
    private Long userWeeklyPoints;

    @SerializedName("user_season_points")
    private Long userSeasonPoints;

    @SerializedName("user_ranking")
    private Long userRanking;

    @SerializedName("user_weekly_ranking")
    private Long userWeeklyRanking;

    @SerializedName("user_season_ranking")
    private Long userSeasonRanking;

    /**
     * The last_* rankings are stored beside the current ones with no link between them; nothing
     * here computes a change from one to the other.
     */
    @SerializedName("last_user_ranking")
    private Long lastUserRanking;

    @SerializedName("last_user_weekly_ranking")
    private Long lastUserWeeklyRanking;

    @SerializedName("last_user_season_ranking")
    private Long lastUserSeasonRanking;

    /**
     * Static, so Gson neither reads nor writes these constants; they are only values to compare
     * against colorTheme1 and colorTheme2.
     */
    public static final String COLOR_THEME_LIGHT = "light";

    public static final String COLOR_THEME_DARK = "dark";

    /**
     * A no-argument constructor lets Gson create instances through it; every field stays null
     * until parsing or a setter fills it.
     */
    public Club() {
        // default constructor
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStripePublishableKey() {
        return stripePublishableKey;
    }

    public void setStripePublishableKey(String stripePublishableKey) {
        this.stripePublishableKey = stripePublishableKey;
    }

    public String getTextColor1() {
        return textColor1;
    }

    public void setTextColor1(String textColor1) {
        this.textColor1 = textColor1;
    }

    public String getTextColor2() {
        return textColor2;
    }

    public void setTextColor2(String textColor2) {
        this.textColor2 = textColor2;
    }

    public String getBackgroundColor1() {
        return backgroundColor1;
    }

    public void setBackgroundColor1(String backgroundColor1) {
        this.backgroundColor1 = backgroundColor1;
    }

    public String getBackgroundColor2() {
        return backgroundColor2;
    }

    public void setBackgroundColor2(String backgroundColor2) {
        this.backgroundColor2 = backgroundColor2;
    }

    public String getColorTheme1() {
        return colorTheme1;
    }

    public void setColorTheme1(String colorTheme1) {
        this.colorTheme1 = colorTheme1;
    }

    public String getColorTheme2() {
        return colorTheme2;
    }

    public void setColorTheme2(String colorTheme2) {
        this.colorTheme2 = colorTheme2;
    }

    public League getLeague() {
        return league;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public Boolean getUsingTorleren() {
        return usingTorleren;
    }

    public void setUsingTorleren(Boolean usingTorleren) {
        this.usingTorleren = usingTorleren;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getWaitingUsers() {
        return waitingUsers;
    }

    public void setWaitingUsers(Long waitingUsers) {
        this.waitingUsers = waitingUsers;
    }

    public String getNonTorlerenTweet() {
        return nonTorlerenTweet;
    }

    public void setNonTorlerenTweet(String nonTorlerenTweet) {
        this.nonTorlerenTweet = nonTorlerenTweet;
    }

    public Long getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(Long userPoints) {
        this.userPoints = userPoints;
    }

    public Long getUserWeeklyPoints() {
        return userWeeklyPoints;
    }

    public void setUserWeeklyPoints(Long userWeeklyPoints) {
        this.userWeeklyPoints = userWeeklyPoints;
    }

    public Long getUserSeasonPoints() {
        return userSeasonPoints;
    }

    public void setUserSeasonPoints(Long userSeasonPoints) {
        this.userSeasonPoints = userSeasonPoints;
    }

    public Long getUserRanking() {
        return userRanking;
    }

    public void setUserRanking(Long userRanking) {
        this.userRanking = userRanking;
    }

    public Long getUserWeeklyRanking() {
        return userWeeklyRanking;
    }

    public void setUserWeeklyRanking(Long userWeeklyRanking) {
        this.userWeeklyRanking = userWeeklyRanking;
    }

    public Long getUserSeasonRanking() {
        return userSeasonRanking;
    }

    public void setUserSeasonRanking(Long userSeasonRanking) {
        this.userSeasonRanking = userSeasonRanking;
    }

    public Long getLastUserRanking() {
        return lastUserRanking;
    }

    public void setLastUserRanking(Long lastUserRanking) {
        this.lastUserRanking = lastUserRanking;
    }

    public Long getLastUserWeeklyRanking() {
        return lastUserWeeklyRanking;
    }

    public void setLastUserWeeklyRanking(Long lastUserWeeklyRanking) {
        this.lastUserWeeklyRanking = lastUserWeeklyRanking;
    }

    public Long getLastUserSeasonRanking() {
        return lastUserSeasonRanking;
    }

    public void setLastUserSeasonRanking(Long lastUserSeasonRanking) {
        this.lastUserSeasonRanking = lastUserSeasonRanking;
    }

    /**
     * Prints only id, name, shortName, currency, logo, league and usingTorleren; colours, the
     * Stripe key, email, tweet text, points and rankings are left out of log output, and league
     * appears through its own toString.
     */
    @Override
    public String toString() {
        return "Club{" + "id=" + id + ", name='" + name + '\'' + ", shortName='" + shortName + '\'' + ", currency='"
                + currency + '\'' + ", logo='" + logo + '\'' + ", league=" + league + ", usingTorleren="
                + usingTorleren + '}';
    }

}
