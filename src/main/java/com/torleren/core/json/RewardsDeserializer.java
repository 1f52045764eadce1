/*
 * Turns a JSON array of reward objects into a list, choosing PointsEarned or Badge from each
 * element's "type" string. Elements with any other type are skipped, so matched elements keep
 * their input order and the rest vanish.
 */
package com.torleren.core.json;

import com.torleren.core.model.Badge;
import com.torleren.core.model.Reward;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RewardsDeserializer implements JsonDeserializer<List<? extends Reward>> {

    private Gson gson = new Gson();

    public RewardsDeserializer() {
        // default constructor
    }

    @Override
    public List<? extends Reward> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        List<Reward> rewards = new ArrayList<>();
        JsonArray jsonArray = json.getAsJsonArray();

        for (JsonElement jsonItem : jsonArray) {
            // Each element must be an object with a "type" key; a missing key throws and stops the
            // whole list.
            String type = jsonItem.getAsJsonObject().get("type").getAsString();
            // Exact match only: for types ["badge", "xp", "points"] the result is a Badge then a
            // PointsEarned.
            switch (type) {
            case "points":
                rewards.add(gson.fromJson(jsonItem, PointsEarned.class));
                break;
            case "badge":
                rewards.add(gson.fromJson(jsonItem, Badge.class));
                break;
            }
        }

        // An empty array, or one with no recognised types, gives an empty list rather than null.
        return rewards;
    }
}
