/*
 * Wraps a Facebook token in a data object next to a fixed provider name.
 */
package com.torleren.core.model.post;

/**
 * Body of POST /social_users/ and /social_links/ for a Facebook account.
 */
public class Facebook {
    /**
     * This field has no accessor, but Gson writes private fields, so each body carries the
     * provider name facebook.
     */
    private String provider = "facebook";
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
