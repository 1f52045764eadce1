/*
 * Describes one petition as a feed Module. It holds the petition's club, background image,
 * signature count, expired title, points and list of interactions, plus a local isMaximized flag.
 * isInteracted reports whether any interaction is present. isMaximized starts true and is changed
 * through setIsMaximized.
 */
package com.torleren.core.model.digitalpetition;

import com.torleren.core.model.Club;
import com.torleren.core.model.feeds.Module;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DigitalPetition extends Module implements Serializable {
    private Club club;
    @SerializedName("background_image")
    private String backgroundImage;
    @SerializedName("signature_number")
    private Long signatureNumber;
    @SerializedName("expired_title")
    private String expiredTitle;
    private Long points;
    private List<DigitalPetitionInteraction> interactions;
    /**
     * Starts true, so a freshly built petition counts as maximized until setIsMaximized(false) is
     * called.
     */
    private boolean isMaximized = true;

    public Club getClub() {
        return club;
    }

    public void setClub(Club club) {
        this.club = club;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public Long getSignatureNumber() {
        return signatureNumber;
    }

    public List<DigitalPetitionInteraction> getInteractions() {
        return interactions;
    }

    /**
     * True only for a non-null list with at least one entry. Both null and an empty list give
     * false, and a single interaction gives true.
     */
    public boolean isInteracted() {
        return interactions != null && interactions.size() > 0;
    }

    public boolean isMaximized() {
        return this.isMaximized;
    }

    public void setIsMaximized(boolean isMaximized) {
        this.isMaximized = isMaximized;
    }
}
