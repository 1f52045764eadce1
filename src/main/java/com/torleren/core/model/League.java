/*
 * A league as read from JSON: a numeric id, a name, a logo string and the clubs it contains. It
 * has no behaviour beyond getters and setters.
 */
package com.torleren.core.model;

import java.io.Serializable;
import java.util.List;

public class League implements Serializable {
    private Long id;
    private String name;
    private String logo;
    /**
     * Null when the JSON has no clubs key, so callers must not assume a list is present.
     */
    private List<Club> clubs;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<Club> getClubs() {
        return clubs;
    }

    public void setClubs(List<Club> clubs) {
        this.clubs = clubs;
    }
}
