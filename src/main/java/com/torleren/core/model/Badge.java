/*
 * Badge reward data read from JSON. To Reward's type it adds an id, a name, an icon, an earned
 * flag and two string maps of titles and descriptions.
 */
package com.torleren.core.model;

import java.io.Serializable;
import java.util.Map;

public class Badge extends Reward implements Serializable, Earnable {
    private Long id;
    private String name;
    private String icon;
    /**
     * Boxed, so a reply that leaves out earned gives null here rather than false.
     */
    private Boolean earned;
    /**
     * Both maps keep string keys and string values exactly as they arrive in the JSON object.
     */
    private Map<String, String> titles;
    private Map<String, String> descriptions;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getEarned() {
        return earned;
    }

    public void setEarned(Boolean earned) {
        this.earned = earned;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    public void setTitles(Map<String, String> titles) {
        this.titles = titles;
    }

    public Map<String, String> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(Map<String, String> descriptions) {
        this.descriptions = descriptions;
    }
}
