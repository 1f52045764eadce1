/*
 * Wraps a Twitter access token and its secret in a data object next to a fixed provider name.
 */
package com.torleren.core.model.post;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /social_users/ and /social_links/ for a Twitter account.
 */
public class Twitter {
    /**
     * This field has no accessor and so stays twitter. Gson still writes it, so each body names
     * its provider.
     */
    private String provider = "twitter";
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Nested under data, these two values go out as access_token and access_token_secret.
         */
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("access_token_secret")
        private String accessTokenSecret;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessTokenSecret() {
            return accessTokenSecret;
        }

        public void setAccessTokenSecret(String accessTokenSecret) {
            this.accessTokenSecret = accessTokenSecret;
        }
    }
}
