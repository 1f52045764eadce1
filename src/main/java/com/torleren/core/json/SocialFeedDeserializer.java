/*
 * Turns a JSON array of social-feed posts into a list of platform-specific items, choosing the
 * class from each element's "platform" string and parsing it with a private Gson. Only "twitter",
 * "facebook" and "instagram" are recognised. Posts from other platforms are dropped, and matched
 * items keep their input order.
 */
package com.torleren.core.json;

import com.torleren.core.model.socialfeeds.FacebookFeedItem;
import com.torleren.core.model.socialfeeds.InstagramFeedItem;
import com.torleren.core.model.socialfeeds.SocialFeedItem;
import com.torleren.core.model.socialfeeds.TwitterFeedItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SocialFeedDeserializer implements JsonDeserializer<List<? extends SocialFeedItem>> {

    private Gson gson = new Gson();

    @Override
    public List<? extends SocialFeedItem> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        List<SocialFeedItem> feedList = new ArrayList<>();
        JsonArray jsonArr = json.getAsJsonArray();
        for (JsonElement feedItem : jsonArr) {
            // A missing "platform" key or a non-object element throws, ending the whole parse
            // rather than skipping that post.
            String platform = feedItem.getAsJsonObject().get("platform").getAsString();
            // Case-sensitive: "Twitter" matches no branch and that element is skipped.
            switch (platform) {
            case "twitter":
                feedList.add(gson.fromJson(feedItem, TwitterFeedItem.class));
                break;
            case "facebook":
                feedList.add(gson.fromJson(feedItem, FacebookFeedItem.class));
                break;
            case "instagram":
                feedList.add(gson.fromJson(feedItem, InstagramFeedItem.class));
                break;
            }
        }
        // Empty input, or input with no recognised platform, gives an empty list.
        return feedList;
    }
}
