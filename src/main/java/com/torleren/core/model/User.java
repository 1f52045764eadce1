/*
 * Holds one user's account, profile, social and payment identifiers, points, rankings, level,
 * badges, clubs and addresses as a plain bean. Gson's @SerializedName maps the JSON keys where
 * they differ from the field names. Every field is private and has a matching getter and setter,
 * and no setter checks or normalises its argument, so values are stored exactly as given or
 * parsed. The only logic, getCurrentClub, picks one club out of the clubs list, and toString uses
 * it in a short summary. Because the class is Serializable, Java serialization of a User also
 * writes the clubs, badges and addresses it references.
 */
package com.torleren.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every field uses a boxed type such as Long or Boolean, so a numeric or flag field missing from
 * the JSON stays null, not zero or false. Callers must null-check before unboxing. needsActivation
 * is the only field with a non-null starting value.
 */
public class User implements Serializable {

    private Long id;
    private String email;
    private Date birthdate;
    private String sex;
    /**
     * Order matters here: getCurrentClub returns the first non-null entry, so the position of each
     * club in this list decides which one counts as current.
     */
    private List<Club> clubs;
    private Club wantedClub;
    private List<Badge> badges;
    /**
     * Both keys and values are plain strings, and nothing in this class links an entry to
     * currentLevel.
     */
    @SerializedName("level_titles")
    private Map<String, String> levelTitles;
    /**
     * Billing and delivery are separate references: setting one never changes the other, and
     * either may be null.
     */
    private Address billing;
    private Address delivery;
    @SerializedName("last_earned_badges")
    private List<Badge> lastEarnedBadges;
    /**
     * Kept as a Long, unlike birthdate, so it is read as a plain JSON number, not a date.
     */
    private Long joined;
    @SerializedName("facebook_id")
    private String facebookId;
    @SerializedName("twitter_id")
    private String twitterId;
    @SerializedName("stripe_id")
    private String stripeId;
    /**
     * total_points and total_torleren_points are read independently. Nothing in this class keeps
     * the two in step, and the same goes for the week and season pairs.
     */
    @SerializedName("total_points")
    private Long totalPoints;
    @SerializedName("week_points")
    private Long weekPoints;
    @SerializedName("season_points")
    private Long seasonPoints;
    /**
     * The global rankings and the global_last_user rankings are separate values set straight from
     * the data. No code here derives one from another or compares them.
     */
    @SerializedName("global_ranking")
    private Long globalRanking;
    @SerializedName("global_weekly_ranking")
    private Long globalWeeklyRanking;
    @SerializedName("global_season_ranking")
    private Long globalSeasonRanking;
    @SerializedName("global_last_user_ranking")
    private Long globalLastUserRanking;
    @SerializedName("global_last_user_weekly_ranking")
    private Long globalLastUserWeeklyRanking;
    @SerializedName("global_last_user_season_ranking")
    private Long globalLastUserSeasonRanking;
    @SerializedName("total_torleren_points")
    private Long totalTorleRenPoints;
    @SerializedName("week_torleren_points")
    private Long weekTorleRenPoints;
    @SerializedName("season_torleren_points")
    private Long seasonTorleRenPoints;
    @SerializedName("current_level")
    private Long currentLevel;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("screen_name")
    private String screenName;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("favorite_player")
    private String favoritePlayer;
    @SerializedName("signup_method")
    private String signupMethod;
    /**
     * Defaults to true. Gson builds User through its implicit no-argument constructor, so this
     * initializer runs first, and the value stays true when the JSON has no needs_activation key.
     */
    @SerializedName("needs_activation")
    private Boolean needsActivation = true;
    @SerializedName("club_member_since")
    private String clubMemberSince;
    @SerializedName("discussion_groups")
    private Boolean discussionGroups;
    @SerializedName("count_campaigns_backed")
    private Long countCampaignsBacked;
    @SerializedName("notify_wanted_club")
    private Boolean notifyWantedClub;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public String getStripeId() {
        return stripeId;
    }

    public void setStripeId(String stripeId) {
        this.stripeId = stripeId;
    }

    public Long getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Long totalPoints) {
        this.totalPoints = totalPoints;
    }

    public Long getWeekPoints() {
        return weekPoints;
    }

    public void setWeekPoints(Long weekPoints) {
        this.weekPoints = weekPoints;
    }

    public Long getSeasonPoints() {
        return seasonPoints;
    }

    public void setSeasonPoints(Long seasonPoints) {
        this.seasonPoints = seasonPoints;
    }

    public Long getGlobalRanking() {
        return globalRanking;
    }

    public void setGlobalRanking(Long globalRanking) {
        this.globalRanking = globalRanking;
    }

    public Long getGlobalWeeklyRanking() {
        return globalWeeklyRanking;
    }

    public void setGlobalWeeklyRanking(Long globalWeeklyRanking) {
        this.globalWeeklyRanking = globalWeeklyRanking;
    }

    public Long getGlobalSeasonRanking() {
        return globalSeasonRanking;
    }

    public void setGlobalSeasonRanking(Long globalSeasonRanking) {
        this.globalSeasonRanking = globalSeasonRanking;
    }

    public Long getGlobalLastUserRanking() {
        return this.globalLastUserRanking;
    }

    public void setGlobalLastUserRanking(Long globalLastUserRanking) {
        this.globalLastUserRanking = globalLastUserRanking;
    }

    public Long getGlobalLastUserWeeklyRanking() {
        return this.globalLastUserWeeklyRanking;
    }

    public void setGlobalLastUserWeeklyRanking(Long globalLastUserWeeklyRanking) {
        this.globalLastUserWeeklyRanking = globalLastUserWeeklyRanking;
    }

    public Long getGlobalLastUserSeasonRanking() {
        return this.globalLastUserSeasonRanking;
    }

    public void setGlobalLastUserSeasonRanking(Long globalLastUserSeasonRanking) {
        this.globalLastUserSeasonRanking = globalLastUserSeasonRanking;
    }

    public Long getCountCampaignsBacked() {
        return this.countCampaignsBacked;
    }

    public void setCountCampaignsBacked(Long countCampaignsBacked) {
        this.countCampaignsBacked = countCampaignsBacked;
    }

    public String getSignupMethod() {
        return signupMethod;
    }

    public void setSignupMethod(String signupMethod) {
        this.signupMethod = signupMethod;
    }

    public Long getJoined() {
        return joined;
    }

    public void setJoined(Long joined) {
        this.joined = joined;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public Boolean getDiscussionGroups() {
        return discussionGroups;
    }

    public void setDiscussionGroups(Boolean discussionGroups) {
        this.discussionGroups = discussionGroups;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns the stored list itself, not a copy. Adding, removing or reordering entries through
     * it changes this user's clubs and what getCurrentClub returns.
     */
    public List<Club> getClubs() {
        return clubs;
    }

    public void setClubs(List<Club> clubs) {
        this.clubs = clubs;
    }

    public Club getWantedClub() {
        return wantedClub;
    }

    public void setWantedClub(Club wantedClub) {
        this.wantedClub = wantedClub;
    }

    public Boolean getNotifyWantedClub() {
        return this.notifyWantedClub;
    }

    public void setNotifyWantedClub(Boolean notifyWantedClub) {
        this.notifyWantedClub = notifyWantedClub;
    }

    public Boolean getNeedsActivation() {
        return needsActivation;
    }

    public void setNeedsActivation(Boolean needsActivation) {
        this.needsActivation = needsActivation;
    }

    public List<Badge> getLastEarnedBadges() {
        return lastEarnedBadges;
    }

    public void setLastEarnedBadges(List<Badge> lastEarnedBadges) {
        this.lastEarnedBadges = lastEarnedBadges;
    }

    public List<Badge> getBadges() {
        return badges;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
    }

    public Long getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(Long currentLevel) {
        this.currentLevel = currentLevel;
    }

    /**
     * Returns the stored map directly, so edits made by a caller show up in this object.
     */
    public Map<String, String> getLevelTitles() {
        return levelTitles;
    }

    public void setLevelTitles(Map<String, String> levelTitles) {
        this.levelTitles = levelTitles;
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

    public Long getTotalTorleRenPoints() {
        return totalTorleRenPoints;
    }

    public void setTotalTorleRenPoints(Long totalTorleRenPoints) {
        this.totalTorleRenPoints = totalTorleRenPoints;
    }

    public Long getWeekTorleRenPoints() {
        return weekTorleRenPoints;
    }

    public void setWeekTorleRenPoints(Long weekTorleRenPoints) {
        this.weekTorleRenPoints = weekTorleRenPoints;
    }

    public Long getSeasonTorleRenPoints() {
        return seasonTorleRenPoints;
    }

    public void setSeasonTorleRenPoints(Long seasonTorleRenPoints) {
        this.seasonTorleRenPoints = seasonTorleRenPoints;
    }

    /**
     * Walks clubs in order and returns the first element that is not null, skipping null entries.
     * It returns null when clubs is null, empty or holds only nulls. For example, [null, A, B]
     * gives A, and [null] gives null.
     */
    public Club getCurrentClub() {
        if (this.clubs != null) {
            // The early return inside the loop stops at the first match, so later clubs are never
            // examined.
            Iterator<Club> iterator = clubs.iterator();
            while (iterator.hasNext()) {
                Club club = iterator.next();
                if (club != null) {
                    return club;
                }
            }
        }

        return null;
    }

    /**
     * Prints only some of the fields: points, rankings, names, badges and addresses are left out.
     * The clubs entry shows just the club chosen by getCurrentClub, or null, never the whole list.
     * Quoted string fields print a null as 'null' in quotes, for example screenName='null'.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", email='" + email + '\'' +
                ", joined=" + joined +
                ", signupMethod='" + signupMethod + '\'' +
                ", screenName='" + screenName + '\'' +
                ", clubMemberSince='" + clubMemberSince + '\'' +
                ", clubs=" + getCurrentClub() +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", notifyWantedClub=" + notifyWantedClub +
                ", needsActivation=" + needsActivation +
                '}';
    }
}
