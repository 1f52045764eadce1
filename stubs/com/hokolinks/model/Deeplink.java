/* Stand-in for the HokoLinks SDK (not served here): deferred deep links are not fetched. */
package com.hokolinks.model;

import java.util.HashMap;

public class Deeplink {
    private final String route;

    private Deeplink(String route) {
        this.route = route;
    }

    /** Fills the route's ":name" parts from urlParameters. */
    public static Deeplink deeplink(String route, HashMap<String, String> urlParameters, HashMap<String, String> queryParameters) {
        String filled = route;
        for (String key : urlParameters.keySet()) {
            filled = filled.replace(":" + key, urlParameters.get(key));
        }
        return new Deeplink(filled);
    }

    public String getRoute() {
        return route;
    }
}
