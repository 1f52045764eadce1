/*
 * One route of a smart link: its link and fallback values, filled from the response.
 */
package com.torleren.web.hokolinks;

public class HokoRoute {

    private String link;
    private String fallback;

    public HokoRoute() {
    }

    public String getLink() {
        return link;
    }

    public String getFallback() {
        return fallback;
    }
}
