/*
 * Holds one match as Gson reads it from JSON, where the @SerializedName annotations map snake_case
 * keys such as host_goals onto fields. Scores are not stored; they are counted from the two goal
 * lists, so each MatchGoal entry adds one to its side.
 */
package com.torleren.core.model.livecenter.match;

import com.torleren.core.model.Club;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Match implements Serializable {

    private Long id;
    private Long date;
    private Club host;
    private Club guest;
    private MatchStatus status;
    private Long played;
    @SerializedName("stoppages_played")
    private Long stoppagesPlayed;
    @SerializedName("host_goals")
    private List<MatchGoal> hostGoals;
    @SerializedName("guest_goals")
    private List<MatchGoal> guestGoals;

    public Long getId() {
        return id;
    }

    public Long getDate() {
        return date;
    }

    public Club getHost() {
        return host;
    }

    public Club getGuest() {
        return guest;
    }

    public MatchStatus getStatus() {
        return status;
    }

    public Long getPlayed() {
        return played;
    }

    public Long getStoppagesPlayed() {
        return stoppagesPlayed;
    }

    public List<MatchGoal> getHostGoals() {
        return hostGoals;
    }

    public List<MatchGoal> getGuestGoals() {
        return guestGoals;
    }

    /**
     * A null goal list counts as zero, so a match with no host_goals key scores 0 and does not
     * throw; three host goals give 3.
     */
    public int getHostScore() {
        return hostGoals == null ? 0 : hostGoals.size();
    }

    public int getGuestScore() {
        return guestGoals == null ? 0 : guestGoals.size();
    }

    /**
     * Counts both sides with the same null-safe rule. A draw such as 2 against 2 yields false,
     * just as a guest win does, so false does not mean the guest won.
     */
    public Boolean isHostWin() {
        int hostScore = hostGoals == null ? 0 : hostGoals.size();
        int guestScore = guestGoals == null ? 0 : guestGoals.size();
        return hostScore > guestScore;
    }

    /**
     * Gson matches JSON strings such as "match_ended" to these constants through their
     * annotations.
     */
    public enum MatchStatus {
        @SerializedName("not_started")NOT_STARTED,
        @SerializedName("playing")PLAYING,
        @SerializedName("break")BREAK,
        @SerializedName("extra_time")EXTRA_TIME,
        @SerializedName("match_ended")MATCH_ENDED,
        @SerializedName("interrupted")INTERRUPTED,
        @SerializedName("cancelled")CANCELLED;
    }
}
