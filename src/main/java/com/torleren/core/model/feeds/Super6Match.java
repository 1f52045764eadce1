/*
 * One Super6 match entry with a name and a logo, both set only by Gson.
 */
package com.torleren.core.model.feeds;

import java.io.Serializable;

public class Super6Match implements Serializable {

    private String name;
    private String logo;

    public String getName() {
        return name; }

    public String getLogo() {
        return logo; }
}
