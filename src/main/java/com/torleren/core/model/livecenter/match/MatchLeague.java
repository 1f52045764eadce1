/*
 * Groups matches under a league's name, short name and logo, which Gson fills from the keys name,
 * short_name and logo.
 */
package com.torleren.core.model.livecenter.match;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MatchLeague implements Serializable {

    @SerializedName("name")
    private
    String name;
    @SerializedName("short_name")
    private
    String shortName;
    @SerializedName("logo")
    private
    String logo;
    /**
     * Has no annotation, so Gson reads it from the key matches.
     */
    private
    List<Match> matches;

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLogo() {
        return logo;
    }

    public List<Match> getMatches() {
        return matches;
    }
}
