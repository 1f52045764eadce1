/*
 * Extends DigitalPetition with content text, a numeric goal and a list of updates, so one object
 * holds both the petition's summary fields and these details.
 */
package com.torleren.core.model.digitalpetition;

import java.io.Serializable;
import java.util.List;

public class DigitalPetitionInfo extends DigitalPetition implements Serializable {
    private String content;
    private Long goal;
    private List<DigitalPetitionUpdate> updates;

    public String getContent() {
        return content;
    }

    public Long getGoal() {
        return goal;
    }

    public List<DigitalPetitionUpdate> getUpdates() {
        return updates;
    }
}
