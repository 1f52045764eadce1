/*
 * Stand-in for the app's own backend server, which cannot be had here: a small working
 * replacement serving the paths the app's Retrofit interfaces call, on in-memory state seeded
 * from backend-data.json. Start it with Backend.start(port), or from the command line with
 * "java backend.Backend [port]".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    public static final int DEFAULT_PORT = 8089;

    private static final Pattern USER = Pattern.compile("/users/(\\d+)/([a-z_]*/|clubs/(\\d+)/)?");
    private static final Pattern MODULE = Pattern.compile("/module/(\\w+)/(\\d+)/");
    private static final Pattern LEADERBOARD = Pattern.compile("/(?:clubs/(\\d+)|global)_?/?(|weekly_|season_)leaderboard/");
    private static final Pattern CAMPAIGN = Pattern.compile("/campaigns/(\\d+)/");
    private static final Pattern PETITION = Pattern.compile("/petitions/(\\d+)/(|sign/|comments/.*)");
    private static final Pattern SOCIAL_FEED = Pattern.compile("/clubs/(\\d+)/social_feed/");
    private static final long WEEK = 7 * 24 * 3600;
    private static final String UPLOADS = "/uploads/";
    /** The images the seed data links to, served without a token. */
    private static final String STATIC = "/static/";
    /** The smart-link service's paths, behind its own prefix. */
    private static final String HOKO = "/hoko/smartlinks/";

    private final HttpServer server;
    private final JsonObject users = new JsonObject();
    private final JsonObject clubs = new JsonObject();
    private final JsonArray leagues;
    private final JsonArray modules;
    private final JsonArray matches;
    private final JsonArray badges;
    private final JsonArray socialPosts;
    /** Each level's titles by language, by level. */
    private final JsonObject levelTitles;
    /** Rewards earned away from the app and not told of yet, by user id, each with the epoch second it was earned at. */
    private final Map<String, JsonArray> rewards = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** Smart links by code: the app route each one opens. */
    private final Map<String, String> smartLinks = new HashMap<>();
    /** Upload keys handed out by avatar_upload_fields, then the files stored under them. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The file names under STATIC that the seed data names. */
    private final java.util.Set<String> images = new java.util.HashSet<>();
    private long nextId = 1000;

    private Backend(int port) throws IOException {
        String data = new String(Backend.class.getResourceAsStream("backend-data.json").readAllBytes(), StandardCharsets.UTF_8);
        Matcher image = Pattern.compile(STATIC + "([\\w.-]+\\.png)").matcher(data);
        while (image.find()) {
            images.add(image.group(1));
        }
        JsonObject seed = JsonParser.parseString(data).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject().get("id").getAsString(), user);
        }
        for (JsonElement club : seed.getAsJsonArray("clubs")) {
            clubs.add(club.getAsJsonObject().get("id").getAsString(), club);
        }
        leagues = seed.getAsJsonArray("leagues");
        // Seeded times are ages in seconds before the start, so the data stays current.
        long now = System.currentTimeMillis() / 1000;
        modules = seed.getAsJsonArray("modules");
        for (JsonElement module : modules) {
            JsonObject object = module.getAsJsonObject();
            object.addProperty("publish_date", String.valueOf(now - object.remove("age").getAsLong()));
            JsonElement expiresIn = object.remove("expires_in");
            object.addProperty("expires_at", String.valueOf(now + (expiresIn == null ? WEEK : expiresIn.getAsLong())));
            object.addProperty("expired", expiresIn != null && expiresIn.getAsLong() < 0);
            for (JsonElement comment : object.has("comments") ? object.getAsJsonArray("comments") : new JsonArray()) {
                comment.getAsJsonObject().addProperty("created", now - comment.getAsJsonObject().remove("age").getAsLong());
            }
        }
        // Seeded matches are placed on days around today: "day" -1 is yesterday.
        long today = now - Math.floorMod(now, 24 * 3600);
        badges = seed.getAsJsonArray("badges");
        levelTitles = seed.getAsJsonObject("level_titles");
        for (JsonElement user : seed.getAsJsonArray("users")) {
            user.getAsJsonObject().addProperty("joined", now - user.getAsJsonObject().remove("age").getAsLong());
        }
        socialPosts = seed.getAsJsonArray("social_posts");
        for (JsonElement post : socialPosts) {
            post.getAsJsonObject().addProperty("created_time", now - post.getAsJsonObject().remove("age").getAsLong());
        }
        matches = seed.getAsJsonArray("matches");
        for (JsonElement match : matches) {
            JsonObject object = match.getAsJsonObject();
            object.addProperty("date", today + object.remove("day").getAsLong() * 24 * 3600 + object.remove("hour").getAsLong() * 3600);
        }
        for (Map.Entry<String, JsonElement> token : seed.getAsJsonObject("tokens").entrySet()) {
            tokens.put(token.getKey(), token.getValue().getAsLong());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in listening on 127.0.0.1:" + (args.length > 0 ? args[0] : DEFAULT_PORT));
    }

    /** A reply: the HTTP status and its JSON body. */
    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply error(int status, String detail) {
        JsonObject body = new JsonObject();
        body.addProperty("detail", detail);
        return new Reply(status, body);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        if (exchange.getRequestURI().getPath().startsWith(UPLOADS)) {
            upload(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith(STATIC)) {
            image(exchange, exchange.getRequestURI().getPath().substring(STATIC.length()));
            return;
        }
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            JsonObject json = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            if (parsed.isJsonArray()) {
                json.add("items", parsed);
            }
            reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()), json,
                    exchange.getRequestHeaders().getFirst("Authorization"));
        } catch (RuntimeException e) {
            reply = error(400, "bad request: " + e.getMessage());
        }
        byte[] out = new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * The club's modules published from "from" to just before "to", newest first; with no window,
     * the week up to now.
     */
    private Reply feed(JsonObject me, String clubId, String from, String to) {
        long end = to != null ? Long.parseLong(to) : System.currentTimeMillis() / 1000 + 1;
        long start = from != null ? Long.parseLong(from) : end - WEEK;
        java.util.List<JsonObject> page = new java.util.ArrayList<>();
        for (JsonElement module : modules) {
            JsonObject object = module.getAsJsonObject();
            long published = Long.parseLong(object.get("publish_date").getAsString());
            if (object.get("club_id").getAsString().equals(clubId) && published >= start && published < end
                    && !object.has("daily_pulse")) {
                page.add(object);
            }
        }
        page.sort((a, b) -> Long.compare(Long.parseLong(b.get("publish_date").getAsString()),
                Long.parseLong(a.get("publish_date").getAsString())));
        JsonArray reply = new JsonArray();
        page.forEach(module -> reply.add(moduleFor(me, module)));
        return new Reply(200, reply);
    }

    /** The module as this user sees it: with the user's own answer as its interactions. */
    private JsonObject moduleFor(JsonObject user, JsonObject module) {
        JsonObject view = module.deepCopy();
        view.remove("scores");
        if (view.has("club_ref")) {
            view.add("club", club(view.remove("club_ref").getAsString()));
        }
        JsonObject answers = view.has("answers") ? view.remove("answers").getAsJsonObject() : new JsonObject();
        if ("line_up_prediction".equals(view.get("item_type").getAsString())) {
            // The fans' average shows only to a user who has predicted too.
            if (!answers.has(user.get("id").getAsString())) {
                view.remove("average");
            }
        }
        if ("man_of_the_match".equals(view.get("item_type").getAsString())
                || "super6".equals(view.get("item_type").getAsString())) {
            // The interaction is the answer itself: the player voted for, or the predicted scores.
            view.add("interactions", answers.get(user.get("id").getAsString()));
            if (view.has("final_results") && answers.has(user.get("id").getAsString())) {
                view.add("results", view.get("final_results"));
            }
            view.remove("final_results");
            return view;
        }
        JsonArray interactions = new JsonArray();
        if (answers.has(user.get("id").getAsString())) {
            interactions.add(answers.get(user.get("id").getAsString()));
        }
        view.add("interactions", interactions);
        return view;
    }

    /** The reply to an answer: the module with the answer, and the module's points earned. */
    private Reply answered(JsonObject me, JsonObject module, JsonElement interaction) {
        return answered(me, module, interaction, module.has("points") && module.get("points").isJsonPrimitive()
                ? module.get("points").getAsLong() : 0);
    }

    /** The reply to an answer that earned the given points. */
    private Reply answered(JsonObject me, JsonObject module, JsonElement interaction, long points) {
        if (!module.has("answers")) {
            module.add("answers", new JsonObject());
        }
        module.getAsJsonObject("answers").add(me.get("id").getAsString(), interaction);
        JsonObject reply = moduleFor(me, module);
        JsonArray earnedPoints = new JsonArray();
        if (points > 0) {
            JsonObject earned = new JsonObject();
            earned.addProperty("type", "points");
            // The app words a simple quiz's reward by the origin "simplequiz".
            earned.addProperty("origin", module.get("item_type").getAsString().replace("simple_quiz", "simplequiz"));
            earned.addProperty("origin_id", module.get("id").getAsString());
            earned.addProperty("points", points);
            award(me, earned);
            earnedPoints.add(earned);
        }
        reply.add("badges_earned", new JsonArray());
        reply.add("points_earned", earnedPoints);
        return new Reply(200, reply);
    }

    /** Refuses an answer to a module that has closed or that this user answered already. */
    private static Reply refusal(JsonObject me, JsonObject module) {
        if (module.get("expired").getAsBoolean()) {
            return error(400, "module expired");
        }
        if (module.has("answers") && module.getAsJsonObject("answers").has(me.get("id").getAsString())) {
            return error(400, "already answered");
        }
        return null;
    }

    /** Refuses an answer to a module that is missing or of another type, as well as one refusal() refuses. */
    private static Reply refusal(JsonObject me, JsonObject module, String itemType) {
        if (module == null || !itemType.equals(module.get("item_type").getAsString())) {
            return error(404, "Not found.");
        }
        return refusal(me, module);
    }

    /** A vote for a survey or prediction choice: counted, and every choice's share worked out again. */
    private Reply choose(JsonObject me, String choiceId, String itemType) {
        for (JsonElement element : modules) {
            JsonObject module = element.getAsJsonObject();
            if (!itemType.equals(module.get("item_type").getAsString())) {
                continue;
            }
            for (JsonElement choiceElement : module.getAsJsonArray("choices")) {
                JsonObject choice = choiceElement.getAsJsonObject();
                if (!choice.get("id").getAsString().equals(choiceId)) {
                    continue;
                }
                Reply refused = refusal(me, module);
                if (refused != null) {
                    return refused;
                }
                choice.addProperty("number_votes", choice.get("number_votes").getAsLong() + 1);
                long total = 0;
                for (JsonElement other : module.getAsJsonArray("choices")) {
                    total += other.getAsJsonObject().get("number_votes").getAsLong();
                }
                for (JsonElement other : module.getAsJsonArray("choices")) {
                    JsonObject counted = other.getAsJsonObject();
                    counted.addProperty("total_votes", total);
                    counted.addProperty("vote_percentage", Math.round(100.0 * counted.get("number_votes").getAsLong() / total));
                }
                JsonObject interaction = new JsonObject();
                interaction.add("id", choice.get("id"));
                interaction.add("title", choice.get("title"));
                interaction.add("interacted_text", choice.has("interacted_text") ? choice.get("interacted_text") : choice.get("title"));
                return answered(me, module, interaction);
            }
        }
        return error(404, "Not found.");
    }

    /** An answer to a simple quiz: right or wrong, and the points only when right. */
    private Reply answerSimpleQuiz(JsonObject me, String choiceId) {
        for (JsonElement element : modules) {
            JsonObject module = element.getAsJsonObject();
            if (!"simple_quiz".equals(module.get("item_type").getAsString())) {
                continue;
            }
            for (JsonElement choiceElement : module.getAsJsonArray("choices")) {
                JsonObject choice = choiceElement.getAsJsonObject();
                if (choice.get("id").getAsString().equals(choiceId)) {
                    Reply refused = refusal(me, module);
                    if (refused != null) {
                        return refused;
                    }
                    JsonObject interaction = new JsonObject();
                    interaction.add("choice", choice.get("id"));
                    interaction.add("title", choice.get("title"));
                    interaction.add("is_correct", choice.get("is_correct"));
                    interaction.add("interacted_text", choice.get("interacted_text"));
                    return answered(me, module, interaction,
                            choice.get("is_correct").getAsBoolean() ? module.get("points").getAsLong() : 0);
                }
            }
        }
        return error(404, "Not found.");
    }

    /**
     * Scores a quiz from the picked choices (a cancelled quiz picks none): the right answers out of
     * the questions, the answers given, the points in proportion, the average of every fan's score
     * and the share of fans who did as well as the user or better.
     */
    private Reply answerQuiz(JsonObject me, String quizId, JsonArray picked) {
        JsonObject module = module(quizId);
        Reply refused = refusal(me, module, "quiz");
        if (refused != null) {
            return refused;
        }
        long correct = 0;
        JsonArray questions = module.getAsJsonArray("questions");
        for (JsonElement question : questions) {
            for (JsonElement choice : question.getAsJsonObject().getAsJsonArray("choices")) {
                if (choice.getAsJsonObject().get("is_correct").getAsBoolean() && picked.contains(choice.getAsJsonObject().get("id"))) {
                    correct++;
                }
            }
        }
        long points = Math.round(module.get("max_points").getAsDouble() * correct / questions.size());
        JsonObject scores = module.has("scores") ? module.getAsJsonObject("scores") : new JsonObject();
        scores.addProperty(me.get("id").getAsString(), correct);
        module.add("scores", scores);
        double sum = 0;
        long atOrAbove = 0;
        for (Map.Entry<String, JsonElement> score : scores.entrySet()) {
            sum += score.getValue().getAsLong();
            atOrAbove += score.getValue().getAsLong() >= correct ? 1 : 0;
        }
        JsonObject interaction = new JsonObject();
        interaction.addProperty("correct_answers", correct);
        interaction.addProperty("total_answers", picked.size());
        interaction.addProperty("points_earned", points);
        interaction.addProperty("average", sum / scores.size());
        interaction.addProperty("top_percent", Math.round(100.0 * atOrAbove / scores.size()));
        Reply reply = answered(me, module, interaction, points);
        for (Map.Entry<String, JsonElement> field : interaction.entrySet()) {
            if (!"points_earned".equals(field.getKey())) {
                reply.body.getAsJsonObject().add(field.getKey(), field.getValue());
            }
        }
        reply.body.getAsJsonObject().addProperty("quiz", module.get("id").getAsLong());
        reply.body.getAsJsonObject().add("choices", picked);
        return reply;
    }

    /**
     * A pledge paid with a card token: at least the reward's minimum, while the reward has places
     * left. The campaign's total and backers grow, and the reward's points are earned.
     */
    private Reply pledge(JsonObject me, JsonObject body) {
        if (!body.has("stripeToken") || !body.get("stripeToken").getAsString().startsWith("tok_")) {
            return error(400, "card token missing");
        }
        for (JsonElement element : modules) {
            JsonObject module = element.getAsJsonObject();
            if (!"campaign".equals(module.get("item_type").getAsString())) {
                continue;
            }
            for (JsonElement rewardElement : module.getAsJsonArray("rewards")) {
                JsonObject reward = rewardElement.getAsJsonObject();
                if (!reward.get("id").getAsString().equals(body.get("campaign_reward").getAsString())) {
                    continue;
                }
                long amount = body.get("amount").getAsLong();
                if (amount < reward.get("min_amount").getAsLong()) {
                    return error(400, "amount too low");
                }
                if (reward.get("number_backers").getAsLong() >= reward.get("max_backers").getAsLong()) {
                    return error(400, "too many backers");
                }
                reward.addProperty("number_backers", reward.get("number_backers").getAsLong() + 1);
                module.addProperty("number_backers", module.get("number_backers").getAsLong() + 1);
                module.addProperty("amount_promised", module.get("amount_promised").getAsLong() + amount);
                JsonObject earned = new JsonObject();
                earned.addProperty("type", "points");
                earned.addProperty("origin", "pledge");
                earned.addProperty("origin_id", module.get("id").getAsString());
                earned.add("points", reward.get("points"));
                award(me, earned);
                JsonArray points = new JsonArray();
                points.add(earned);
                JsonObject reply = new JsonObject();
                reply.addProperty("id", nextId++);
                reply.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
                reply.add("campaign_reward", reward.get("id"));
                reply.addProperty("amount", amount);
                reply.addProperty("item_type", "pledge");
                reply.add("badges_earned", new JsonArray());
                reply.add("points_earned", points);
                return new Reply(201, reply);
            }
        }
        return error(404, "Not found.");
    }

    /** The user's rating (1 to 5) of each player, averaged into every player's rating. */
    private Reply ratePlayers(JsonObject me, JsonArray ratings) {
        JsonObject module = ratings.size() == 0 ? null : module(ratings.get(0).getAsJsonObject().get("rating").getAsString());
        Reply refused = refusal(me, module, "rating");
        if (refused != null) {
            return refused;
        }
        JsonObject given = new JsonObject();
        for (JsonElement element : ratings) {
            JsonObject rating = element.getAsJsonObject();
            long choice = rating.get("choice").getAsLong();
            if (choice < 1 || choice > 5) {
                return error(400, "a rating goes from 1 to 5");
            }
            for (JsonElement player : module.getAsJsonArray("players")) {
                JsonObject rated = player.getAsJsonObject();
                if (rated.get("id").equals(rating.get("player"))) {
                    rated.addProperty("ratings_sum", rated.get("ratings_sum").getAsLong() + choice);
                    rated.addProperty("ratings_count", rated.get("ratings_count").getAsLong() + 1);
                    rated.addProperty("average", Math.round((double) rated.get("ratings_sum").getAsLong() / rated.get("ratings_count").getAsLong()));
                    given.addProperty(rated.get("id").getAsString(), String.valueOf(choice));
                }
            }
        }
        Reply reply = answered(me, module, given);
        reply.body.getAsJsonObject().add("ratings", ratings);
        return reply;
    }

    /**
     * Score predictions for every match of a Super 6: each right score earns the first points
     * line, and all of them right the second too; the reply carries the final results and the
     * ranking of every predictor.
     */
    private Reply predictSuper6(JsonObject me, JsonObject body) {
        JsonObject module = module(body.get("prediction").getAsString());
        Reply refused = refusal(me, module, "super6");
        if (refused != null) {
            return refused;
        }
        JsonArray finals = module.getAsJsonArray("final_results");
        JsonArray predictions = body.getAsJsonArray("results");
        long right = 0;
        for (int i = 0; i < predictions.size() && i < finals.size(); i++) {
            if (predictions.get(i).getAsJsonObject().get("score").equals(finals.get(i).getAsJsonObject().get("score"))) {
                right++;
            }
        }
        JsonArray rules = module.getAsJsonArray("points");
        long each = rules.get(0).getAsJsonObject().get("points").getAsLong();
        long allRight = rules.size() > 1 ? rules.get(1).getAsJsonObject().get("points").getAsLong() : 0;
        long points = right * each + (right == finals.size() ? allRight : 0);
        JsonObject scores = module.has("scores") ? module.getAsJsonObject("scores") : new JsonObject();
        scores.addProperty(me.get("id").getAsString(), points);
        module.add("scores", scores);
        java.util.List<Map.Entry<String, JsonElement>> ranked = new java.util.ArrayList<>(scores.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue().getAsLong(), a.getValue().getAsLong()));
        JsonArray ranking = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : ranked) {
            JsonObject fan = users.getAsJsonObject(entry.getKey());
            JsonObject rank = new JsonObject();
            rank.add("avatar_url", fan.get("avatar_url"));
            rank.add("screen_name", fan.get("screen_name"));
            rank.add("points", entry.getValue());
            rank.addProperty("is_great_slam", entry.getValue().getAsLong() == finals.size() * each + allRight);
            ranking.add(rank);
        }
        module.add("ranking", ranking);
        return answered(me, module, predictions, points);
    }

    private static final String[] LINE_UP_GROUPS = {"defensive_players", "midfield_players", "attackers"};

    /**
     * A predicted line-up. The fans' average line-up is the most picked formation, keeper and
     * players of each group, as many as the formation holds.
     */
    private Reply predictLineUp(JsonObject me, JsonObject body) {
        JsonObject module = module(body.get("prediction").getAsString());
        Reply refused = refusal(me, module, "line_up_prediction");
        if (refused != null) {
            return refused;
        }
        JsonObject lineUp = new JsonObject();
        for (String field : new String[]{"prediction", "organization", "goal_keeper", "defensive_players", "midfield_players", "attackers"}) {
            lineUp.add(field, body.get(field));
        }
        Reply reply = answered(me, module, lineUp);
        module.add("average", averageLineUp(module));
        reply.body.getAsJsonObject().add("average", module.get("average"));
        reply.body.getAsJsonObject().add("prediction", lineUp);
        return reply;
    }

    private static JsonObject averageLineUp(JsonObject module) {
        Map<String, Map<String, Integer>> votes = new HashMap<>();
        for (Map.Entry<String, JsonElement> answer : module.getAsJsonObject("answers").entrySet()) {
            JsonObject lineUp = answer.getValue().getAsJsonObject();
            count(votes, "organization", lineUp.get("organization"));
            count(votes, "goal_keeper", lineUp.get("goal_keeper"));
            for (String group : LINE_UP_GROUPS) {
                for (JsonElement player : lineUp.getAsJsonArray(group)) {
                    count(votes, group, player);
                }
            }
        }
        JsonObject average = new JsonObject();
        String organization = top(votes.get("organization"), 1).get(0);
        average.addProperty("organization", organization);
        average.addProperty("goal_keeper", Long.parseLong(top(votes.get("goal_keeper"), 1).get(0)));
        for (JsonElement choice : module.getAsJsonArray("organization_choices")) {
            JsonObject formation = choice.getAsJsonObject();
            if (formation.get("name").getAsString().equals(organization)) {
                String[] sizes = {"def_number", "mid_number", "atk_number"};
                for (int i = 0; i < LINE_UP_GROUPS.length; i++) {
                    JsonArray picked = new JsonArray();
                    for (String id : top(votes.get(LINE_UP_GROUPS[i]), formation.get(sizes[i]).getAsInt())) {
                        picked.add(Long.parseLong(id));
                    }
                    average.add(LINE_UP_GROUPS[i], picked);
                }
            }
        }
        return average;
    }

    private static void count(Map<String, Map<String, Integer>> votes, String key, JsonElement value) {
        votes.computeIfAbsent(key, k -> new HashMap<>()).merge(value.getAsString(), 1, Integer::sum);
    }

    /** The n most voted values, the most voted first. */
    private static java.util.List<String> top(Map<String, Integer> votes, int n) {
        java.util.List<String> values = new java.util.ArrayList<>(votes.keySet());
        values.sort((a, b) -> votes.get(b) - votes.get(a));
        return values.subList(0, Math.min(n, values.size()));
    }

    /** A vote for a player as man of the match, counted once per user. */
    private Reply voteManOfTheMatch(JsonObject me, JsonObject body) {
        JsonObject module = module(body.get("man_of_the_match").getAsString());
        Reply refused = refusal(me, module, "man_of_the_match");
        if (refused != null) {
            return refused;
        }
        for (JsonElement player : module.getAsJsonArray("players")) {
            JsonObject voted = player.getAsJsonObject();
            if (voted.get("id").equals(body.get("player"))) {
                voted.addProperty("count", voted.get("count").getAsLong() + 1);
                return answered(me, module, voted.get("id"));
            }
        }
        return error(404, "Not found.");
    }

    /**
     * A petition: its text, goal and updates; its signature, counted once per user; its comments.
     */
    private Reply petition(JsonObject me, String method, JsonObject module, String part, JsonObject body) {
        if (module == null || !"petition".equals(module.get("item_type").getAsString())) {
            return error(404, "Not found.");
        }
        if ("GET".equals(method) && part.isEmpty()) {
            return new Reply(200, moduleFor(me, module));
        }
        if (part.startsWith("comments/")) {
            return comments(me, method, module, part.substring("comments/".length()), body);
        }
        if ("POST".equals(method) && "sign/".equals(part)) {
            if (refusal(me, module) != null) {
                return error(400, module.get("expired").getAsBoolean() ? "petitions:expired" : "petitions:already_signed");
            }
            module.addProperty("signature_number", module.get("signature_number").getAsLong() + 1);
            JsonObject signature = new JsonObject();
            signature.addProperty("id", nextId++);
            signature.addProperty("created", System.currentTimeMillis() / 1000);
            signature.addProperty("item_type", "sign");
            signature.add("comment", body.get("comment"));
            return answered(me, module, signature);
        }
        return error(404, "Not found.");
    }

    private static final Pattern COMMENT_PATH = Pattern.compile("(?:(\\d+)/)?(?:reply/(?:(\\d+)/)?)?(like/|report/)?");
    private static final int COMMENTS_PAGE = 10;

    /**
     * Petition comments and their replies: listed by ordering ("bests", "firsts" or "latest") a
     * page from offset, posted (a reply answers with its comment, the reply as its last one),
     * liked, disliked or set back to neutral once per user, and reported, which hides the comment
     * from the user who reported it.
     */
    private Reply comments(JsonObject me, String method, JsonObject module, String rest, JsonObject body) {
        Matcher path = COMMENT_PATH.matcher(rest);
        if (!path.matches()) {
            return error(404, "Not found.");
        }
        if (!module.has("comments")) {
            module.add("comments", new JsonArray());
        }
        JsonObject comment = path.group(1) == null ? null : find(module.getAsJsonArray("comments"), path.group(1));
        boolean replies = rest.contains("reply/");
        JsonObject target = path.group(2) == null || comment == null ? comment : find(comment.getAsJsonArray("replies"), path.group(2));
        if (path.group(1) != null && target == null) {
            return error(404, "Not found.");
        }
        String action = path.group(3);
        if ("POST".equals(method) && "like/".equals(action)) {
            String type = body.get("type").getAsString();
            target.getAsJsonArray("likes").remove(me.get("id"));
            target.getAsJsonArray("dislikes").remove(me.get("id"));
            if ("like".equals(type) || "dislike".equals(type)) {
                target.getAsJsonArray(type + "s").add(me.get("id"));
            }
            return new Reply(200, commentView(target));
        }
        if ("POST".equals(method) && "report/".equals(action)) {
            if (!target.has("reported_by")) {
                target.add("reported_by", new JsonArray());
            }
            target.getAsJsonArray("reported_by").add(me.get("id"));
            return new Reply(200, new JsonObject());
        }
        JsonArray list = replies ? comment.getAsJsonArray("replies") : module.getAsJsonArray("comments");
        if ("POST".equals(method)) {
            JsonObject posted = new JsonObject();
            posted.addProperty("id", nextId++);
            posted.addProperty("created", System.currentTimeMillis() / 1000);
            posted.add("text", body.get("text"));
            posted.add("user_id", me.get("id"));
            posted.add("likes", new JsonArray());
            posted.add("dislikes", new JsonArray());
            posted.add("replies", new JsonArray());
            list.add(posted);
            JsonObject reply = commentView(replies ? comment : posted);
            reply.add("badges_earned", new JsonArray());
            reply.add("points_earned", new JsonArray());
            return new Reply(201, reply);
        }
        java.util.List<JsonObject> shown = new java.util.ArrayList<>();
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("reported_by") || !item.getAsJsonArray("reported_by").contains(me.get("id"))) {
                shown.add(item);
            }
        }
        String ordering = body.has("ordering") ? body.get("ordering").getAsString() : "latest";
        shown.sort("bests".equals(ordering)
                ? (a, b) -> (b.getAsJsonArray("likes").size() - b.getAsJsonArray("dislikes").size())
                        - (a.getAsJsonArray("likes").size() - a.getAsJsonArray("dislikes").size())
                : "firsts".equals(ordering) ? Backend::byDate : (a, b) -> byDate(b, a));
        long offset = body.has("offset") ? body.get("offset").getAsLong() : 0;
        JsonArray page = new JsonArray();
        for (int i = (int) offset; i < shown.size() && i < offset + COMMENTS_PAGE; i++) {
            JsonObject view = commentView(shown.get(i));
            view.addProperty("comment_total", shown.size());
            page.add(view);
        }
        return new Reply(200, page);
    }

    /** Older comments first; of the same second, the one posted first. */
    private static int byDate(JsonObject a, JsonObject b) {
        int byCreated = Long.compare(a.get("created").getAsLong(), b.get("created").getAsLong());
        return byCreated != 0 ? byCreated : Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A comment as the app reads it: its author, its counts and its last reply. */
    private JsonObject commentView(JsonObject comment) {
        JsonObject view = comment.deepCopy();
        JsonObject author = users.getAsJsonObject(view.remove("user_id").getAsString());
        JsonObject user = new JsonObject();
        user.add("screen_name", author.get("screen_name"));
        user.add("avatar_url", author.get("avatar_url"));
        view.add("user", user);
        view.remove("reported_by");
        JsonArray replies = view.has("replies") ? view.remove("replies").getAsJsonArray() : new JsonArray();
        view.addProperty("reply_count", replies.size());
        if (replies.size() > 0) {
            view.add("last_reply", commentView(replies.get(replies.size() - 1).getAsJsonObject()));
        }
        return view;
    }

    /** POST: a new smart link to an app route; GET: the routes of a link's code. */
    private Reply smartLink(String method, String code, JsonObject body) {
        if ("POST".equals(method)) {
            String newCode = Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits()), 36).substring(0, 8);
            smartLinks.put(newCode, body.get("uri").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("smartlink", "http://" + SMART_LINK_HOST + "/" + newCode);
            return new Reply(201, reply);
        }
        String route = smartLinks.get(code);
        if (route == null) {
            return error(404, "Not found.");
        }
        JsonObject web = new JsonObject();
        web.addProperty("link", "http://localhost:" + server.getAddress().getPort() + "/" + route);
        JsonObject routes = new JsonObject();
        routes.add("web", web);
        JsonObject link = new JsonObject();
        link.addProperty("code", code);
        link.add("routes", routes);
        JsonObject reply = new JsonObject();
        reply.add("smartlink", link);
        return new Reply(200, reply);
    }

    /** The host of the links handed out, which the app opens as its deep links. */
    private static final String SMART_LINK_HOST = "torleren.example";

    private Reply predictScore(JsonObject me, JsonObject body) {
        JsonObject module = module(body.get("prediction").getAsString());
        Reply refused = refusal(me, module, "score_prediction");
        if (refused != null) {
            return refused;
        }
        JsonObject interaction = new JsonObject();
        interaction.add("club1_score", body.get("club1_score"));
        interaction.add("club2_score", body.get("club2_score"));
        return answered(me, module, interaction);
    }

    JsonObject module(String id) {
        for (JsonElement module : modules) {
            if (module.getAsJsonObject().get("id").getAsString().equals(id)) {
                return module.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The leagues with their matches on the day of "date"; with "ids", only those matches, each
     * in play moving on by LIVE_STEP minutes a call, with the goals scored by then.
     */
    private JsonArray matches(long date, String ids) {
        java.util.List<String> asked = ids == null ? null : java.util.Arrays.asList(ids.split(","));
        JsonArray reply = new JsonArray();
        for (JsonElement league : leagues) {
            JsonObject matchLeague = league.getAsJsonObject().deepCopy();
            JsonArray leagueMatches = new JsonArray();
            for (JsonElement element : matches) {
                JsonObject match = element.getAsJsonObject();
                boolean sameDay = Math.floorDiv(match.get("date").getAsLong(), 24 * 3600) == Math.floorDiv(date, 24 * 3600);
                if (!sameDay || !match.get("league_id").equals(matchLeague.get("id"))
                        || (asked != null && !asked.contains(match.get("id").getAsString()))) {
                    continue;
                }
                if (asked != null && "playing".equals(match.get("status").getAsString())) {
                    long played = Math.min(90, match.get("played").getAsLong() + LIVE_STEP);
                    match.addProperty("played", played);
                    if (played == 90) {
                        match.addProperty("status", "match_ended");
                    }
                }
                leagueMatches.add(matchView(match));
            }
            matchLeague.add("matches", leagueMatches);
            reply.add(matchLeague);
        }
        return reply;
    }

    private static final long LIVE_STEP = 30;
    private static final long PROFILE_POINTS = 50;

    private JsonObject matchView(JsonObject match) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "date", "status", "played"}) {
            view.add(field, match.get(field));
        }
        view.add("host", club(match.get("host").getAsString()));
        view.add("guest", club(match.get("guest").getAsString()));
        JsonArray hostGoals = new JsonArray();
        JsonArray guestGoals = new JsonArray();
        for (JsonElement goal : match.getAsJsonArray("goals")) {
            JsonObject scored = goal.getAsJsonObject();
            if (scored.get("time").getAsLong() <= match.get("played").getAsLong()) {
                JsonObject player = new JsonObject();
                player.addProperty("name", scored.get("player").getAsString());
                JsonObject view1 = new JsonObject();
                view1.add("player", player);
                view1.add("time", scored.get("time"));
                ("host".equals(scored.get("side").getAsString()) ? hostGoals : guestGoals).add(view1);
            }
        }
        view.add("host_goals", hostGoals);
        view.add("guest_goals", guestGoals);
        return view;
    }

    private static final int LEADERBOARD_PAGE = 20;

    /** Fans ranked by their points of the period, the club's fans or all; a page from offset. */
    private JsonArray leaderboard(String clubId, String period, long offset, int pageSize) {
        String field = period.isEmpty() ? "total_points" : "weekly_".equals(period) ? "week_points" : "season_points";
        java.util.List<JsonObject> fans = new java.util.ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : users.entrySet()) {
            JsonObject user = entry.getValue().getAsJsonObject();
            JsonArray clubIds = user.getAsJsonArray("club_ids");
            if (clubIds.size() > 0 && (clubId == null || clubIds.contains(new com.google.gson.JsonPrimitive(Long.parseLong(clubId))))) {
                fans.add(user);
            }
        }
        fans.sort((a, b) -> Long.compare(points(b, field), points(a, field)));
        JsonArray page = new JsonArray();
        for (int rank = (int) offset; rank < fans.size() && rank < offset + pageSize; rank++) {
            JsonObject fan = fans.get(rank);
            JsonObject club = club(fan.getAsJsonArray("club_ids").get(0).getAsString());
            JsonObject item = new JsonObject();
            item.add("user_id", fan.get("id"));
            item.addProperty("rank", rank);
            item.add("avatar_url", fan.get("avatar_url"));
            item.add("screen_name", fan.get("screen_name"));
            item.add("club_name", club.get("name"));
            item.add("club_logo", club.get("logo"));
            item.addProperty("points_earned", points(fan, field));
            page.add(item);
        }
        return page;
    }

    /** The rank the user had when last tweeting it, or the current one if never. */
    private static long tweetedRank(JsonObject user, String key, long current) {
        return user.has("tweeted_ranks") && user.getAsJsonObject("tweeted_ranks").has(key)
                ? user.getAsJsonObject("tweeted_ranks").get(key).getAsLong() : current;
    }

    /** Remembers the user's current ranks, in the club and among all fans, as tweeted. */
    private Reply positionTweeted(JsonObject me, JsonObject body) {
        JsonObject profile = profile(me);
        JsonObject tweeted = new JsonObject();
        for (String period : new String[]{"ranking", "weekly_ranking", "season_ranking"}) {
            tweeted.add("global_" + period, profile.get("global_" + period));
            for (JsonElement club : profile.getAsJsonArray("clubs")) {
                if (club.getAsJsonObject().get("id").equals(body.get("club"))) {
                    tweeted.add("club_" + body.get("club").getAsString() + "_" + period, club.getAsJsonObject().get("user_" + period));
                }
            }
        }
        me.add("tweeted_ranks", tweeted);
        return new Reply(200, new JsonObject());
    }

    private static long rankOf(JsonArray board, JsonObject user) {
        for (JsonElement item : board) {
            if (item.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                return item.getAsJsonObject().get("rank").getAsLong();
            }
        }
        return board.size();
    }

    private static long points(JsonObject user, String field) {
        return user.has(field) ? user.get(field).getAsLong() : 0;
    }

    /**
     * A daily pulse page of the user's club: our picks, the latest or the most viewed articles
     * of the window; or the team page, its articles with the club's social posts of the window.
     */
    private Reply dailyPulse(JsonObject me, String type, String from, String to) {
        JsonArray clubIds = me.getAsJsonArray("club_ids");
        String clubId = clubIds.size() > 0 ? clubIds.get(0).getAsString() : "";
        long end = to != null ? Long.parseLong(to) : System.currentTimeMillis() / 1000 + 1;
        long start = from != null ? Long.parseLong(from) : end - WEEK;
        java.util.List<JsonObject> items = new java.util.ArrayList<>();
        for (JsonElement element : modules) {
            JsonObject module = element.getAsJsonObject();
            long published = Long.parseLong(module.get("publish_date").getAsString());
            if (module.has("daily_pulse") && module.get("club_id").getAsString().equals(clubId)
                    && published >= start && published < end
                    && (!"our_choice".equals(type) || module.get("our_choice").getAsBoolean())) {
                items.add(module);
            }
        }
        items.sort((a, b) -> "most_popular".equals(type)
                ? Long.compare(b.get("views").getAsLong(), a.get("views").getAsLong())
                : Long.compare(Long.parseLong(b.get("publish_date").getAsString()), Long.parseLong(a.get("publish_date").getAsString())));
        JsonArray articles = new JsonArray();
        items.forEach(module -> articles.add(moduleFor(me, module)));
        if (!"team".equals(type)) {
            return new Reply(200, articles);
        }
        JsonArray posts = socialPosts(clubId, start, end);
        JsonObject team = new JsonObject();
        team.add("articles", articles);
        team.add("social_posts", posts);
        team.addProperty("social_posts_count", posts.size());
        return new Reply(200, team);
    }

    /** The club's social posts created from start to just before end, newest first. */
    private JsonArray socialPosts(String clubId, long start, long end) {
        java.util.List<JsonObject> posts = new java.util.ArrayList<>();
        for (JsonElement post : socialPosts) {
            long created = post.getAsJsonObject().get("created_time").getAsLong();
            if (post.getAsJsonObject().get("club_id").getAsString().equals(clubId) && created >= start && created < end) {
                posts.add(post.getAsJsonObject());
            }
        }
        posts.sort((a, b) -> Long.compare(b.get("created_time").getAsLong(), a.get("created_time").getAsLong()));
        JsonArray reply = new JsonArray();
        posts.forEach(reply::add);
        return reply;
    }

    /**
     * Records a reward ("points" or "badge") that the user just earned away from the app, to be
     * told of by the next notifications.
     */
    public synchronized void award(long userId, JsonObject reward) {
        award(users.getAsJsonObject(String.valueOf(userId)), reward);
        reward.addProperty("earned_at", System.currentTimeMillis() / 1000);
        rewards.computeIfAbsent(String.valueOf(userId), id -> new JsonArray()).add(reward);
    }

    /** Credits a reward that the reply to the user's own request carries. */
    void award(JsonObject user, JsonObject reward) {
        if ("points".equals(reward.get("type").getAsString())) {
            for (String field : new String[]{"total_points", "week_points", "season_points"}) {
                long points = user.has(field) ? user.get(field).getAsLong() : 0;
                user.addProperty(field, points + reward.get("points").getAsLong());
            }
        }
    }

    /**
     * The rewards earned from the second "from" on and not told of yet: each is told of once, as
     * the app's "from" is whole seconds and a reward of the second it last asked in comes again.
     */
    private Reply notifications(JsonObject me, long from) {
        JsonArray earned = new JsonArray();
        java.util.Iterator<JsonElement> waiting = rewards.getOrDefault(me.get("id").getAsString(), new JsonArray()).iterator();
        while (waiting.hasNext()) {
            JsonElement reward = waiting.next();
            if (reward.getAsJsonObject().get("earned_at").getAsLong() >= from) {
                earned.add(reward);
                waiting.remove();
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("notifications", earned);
        return new Reply(200, reply);
    }

    /** The form of one avatar upload: a fresh key under the user's folder, accepted once. */
    private Reply uploadFields(JsonObject me) {
        String key = "avatars/" + me.get("id").getAsString() + "/" + UUID.randomUUID() + ".jpg";
        uploads.put(key, null);
        JsonArray fields = new JsonArray();
        String[][] values = {{"acl", "public-read"}, {"key", key}, {"policy", "local"}, {"x-amz-algorithm", "local"},
                {"x-amz-credential", "local"}, {"x-amz-date", "local"}, {"x-amz-signature", "local"}};
        for (String[] value : values) {
            JsonObject field = new JsonObject();
            field.addProperty("name", value[0]);
            field.addProperty("value", value[1]);
            fields.add(field);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("url", "http://localhost:" + server.getAddress().getPort() + UPLOADS);
        reply.add("upload_fields", fields);
        return new Reply(200, reply);
    }

    /** POST: a multipart upload under a key handed out before; GET: the stored file. */
    private void upload(HttpExchange exchange) throws IOException {
        int status = 404;
        byte[] out = new byte[0];
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = uploads.get(exchange.getRequestURI().getPath().substring(UPLOADS.length()));
            if (file != null) {
                status = 200;
                out = file;
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            }
        } else {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> parts = multipart(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1),
                    type.substring(type.indexOf("boundary=") + 9));
            String key = parts.get("key");
            // An upload is accepted only when its key was handed out by uploadFields and has no
            // file stored yet. The policy, credential and signature fields handed out are fixed
            // values that no upload is checked against. This differs from S3's signed form
            // uploads, which reject a missing or wrong signature; the 204 status on success
            // matches S3's default.
            status = key != null && uploads.containsKey(key) && uploads.get(key) == null && parts.containsKey("file") ? 204 : 403;
            if (status == 204) {
                uploads.put(key, parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        exchange.sendResponseHeaders(status, status == 204 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** A placeholder for an image the data names: a square of one colour, its own for each name. */
    private void image(HttpExchange exchange, String name) throws IOException {
        byte[] out = new byte[0];
        if (images.contains(name)) {
            java.awt.image.BufferedImage square = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int colour = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.6f, 0.75f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    square.setRGB(x, y, colour);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(square, "png", png);
            out = png.toByteArray();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(out.length > 0 ? 200 : 404, out.length > 0 ? out.length : -1);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The parts of a multipart body by name, each as bytes held one char a byte. */
    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split >= 0 && name.find() && name.start() < split) {
                parts.put(name.group(1), part.substring(split + 4, part.length() - 2));
            }
        }
        return parts;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    Reply route(String method, String path, Map<String, String> query, JsonObject body, String authorization) {
        Matcher user = USER.matcher(path);
        String route = user.matches() ? "/users/{pk}/" + (user.group(2) == null ? "" : user.group(2)) : path;
        switch (method + " " + route) {
            case "POST /tokens/":
                return login(body);
            case "POST /social_users/":
                return socialLogin(body);
            case "POST /email_users/":
                return register(body);
            case "POST /reset-email/":
                return findByEmail(body.get("email").getAsString()) == null
                        ? error(404, "user_not_found") : new Reply(200, new JsonObject());
            case "GET /leagues/":
                return new Reply(200, leagues(false));
            case "GET /clubs/":
                return new Reply(200, clubs("true".equals(query.get("not_using_torleren"))));
        }
        if (path.startsWith(HOKO)) {
            return smartLink(method, path.substring(HOKO.length()), body);
        }
        JsonObject me = tokens.containsKey(token(authorization)) ? users.getAsJsonObject(String.valueOf(tokens.get(token(authorization)))) : null;
        if (me == null) {
            return error(401, "Invalid token.");
        }
        if (user.matches() && !me.get("id").getAsString().equals(user.group(1))) {
            return error(403, "forbidden");
        }
        Matcher board = LEADERBOARD.matcher(path);
        if (board.matches() && "GET".equals(method)) {
            return new Reply(200, leaderboard(board.group(1), board.group(2),
                    query.containsKey("offset") ? Long.parseLong(query.get("offset")) : 0, LEADERBOARD_PAGE));
        }
        Matcher campaign = CAMPAIGN.matcher(path);
        if (campaign.matches() && "GET".equals(method)) {
            JsonObject module = module(campaign.group(1));
            return module != null && "campaign".equals(module.get("item_type").getAsString())
                    ? new Reply(200, moduleFor(me, module)) : error(404, "Not found.");
        }
        Matcher petition = PETITION.matcher(path);
        if (petition.matches()) {
            JsonObject input = body;
            if ("GET".equals(method)) {
                // A GET's query parameters stand for its body.
                input = new JsonObject();
                for (Map.Entry<String, String> parameter : query.entrySet()) {
                    input.addProperty(parameter.getKey(), parameter.getValue());
                }
            }
            return petition(me, method, module(petition.group(1)), petition.group(2), input);
        }
        Matcher socialFeed = SOCIAL_FEED.matcher(path);
        if (socialFeed.matches() && "GET".equals(method)) {
            return new Reply(200, socialPosts(socialFeed.group(1), 0, Long.MAX_VALUE));
        }
        Matcher moduleMatch = MODULE.matcher(path);
        if (moduleMatch.matches() && "GET".equals(method)) {
            JsonObject module = module(moduleMatch.group(2));
            return module != null && module.get("item_type").getAsString().equals(moduleMatch.group(1))
                    ? new Reply(200, moduleFor(me, module)) : error(404, "Not found.");
        }
        if (user.matches() && user.group(3) != null && "GET".equals(method)) {
            return feed(me, user.group(3), query.get("from"), query.get("to"));
        }
        switch (method + " " + route) {
            case "DELETE /tokens/":
                tokens.remove(token(authorization));
                return new Reply(200, new JsonObject());
            case "POST /position_tweeted/":
                return positionTweeted(me, body);
            case "POST /survey_replies/":
            case "POST /predictions/":
                return choose(me, body.get("choice").getAsString(), path.contains("survey") ? "survey" : "prediction");
            case "POST /simple_quiz_answers/":
                return answerSimpleQuiz(me, body.get("choice").getAsString());
            case "POST /pledges/":
                return pledge(me, body);
            case "POST /player_ratings/":
                return ratePlayers(me, body.getAsJsonArray("items"));
            case "POST /super6_prediction/":
                return predictSuper6(me, body);
            case "POST /lineup_prediction/":
                return predictLineUp(me, body);
            case "POST /man_of_the_match/":
                return voteManOfTheMatch(me, body);
            case "POST /quiz_answers/":
                return answerQuiz(me, body.get("quiz").getAsString(), body.getAsJsonArray("choices"));
            case "POST /quiz_cancel/":
                return answerQuiz(me, body.get("id").getAsString(), new JsonArray());
            case "POST /score_prediction/":
                return predictScore(me, body);
            case "POST /social_links/":
                return socialLink(me, body);
            case "GET /users/{pk}/":
                return new Reply(200, profile(me));
            case "PATCH /users/{pk}/":
                return update(me, body);
            case "GET /daily_pulse/":
                return dailyPulse(me, query.get("type"), query.get("from"), query.get("to"));
            case "GET /leagues/matches/":
                return new Reply(200, matches(Long.parseLong(query.get("date")), query.get("id")));
            case "GET /notifications/":
                return notifications(me, Long.parseLong(query.get("from")));
            case "GET /users/{pk}/avatar_upload_fields/":
                return uploadFields(me);
        }
        return error(404, "Not found.");
    }

    private static String token(String authorization) {
        return authorization != null && authorization.startsWith("Token ") ? authorization.substring(6) : "";
    }

    private JsonObject findByEmail(String email) {
        return email.isEmpty() ? null : findBy("email", email);
    }

    private Reply login(JsonObject credentials) {
        JsonObject user = findByEmail(credentials.get("email").getAsString());
        if (user == null) {
            return error(404, "user_not_found");
        }
        if (!user.get("password").getAsString().equals(credentials.get("password").getAsString())) {
            return error(400, "incorrect password");
        }
        return issueToken(user);
    }

    private Reply issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsLong());
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.add("profile", profile(user));
        return new Reply(200, reply);
    }

    /** The account key of a social body: its provider and the token that the provider handed out. */
    private static String[] socialAccount(JsonObject body) {
        String provider = body.get("provider").getAsString();
        JsonObject data = body.getAsJsonObject("data");
        return new String[]{provider + "_id", provider + ":" + data.get("facebook".equals(provider) ? "token" : "access_token").getAsString()};
    }

    private JsonObject findBy(String field, String value) {
        for (Map.Entry<String, JsonElement> entry : users.entrySet()) {
            JsonElement stored = entry.getValue().getAsJsonObject().get(field);
            if (stored != null && !stored.isJsonNull() && stored.getAsString().equals(value)) {
                return entry.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /** Signs in the user of a Facebook or Twitter account, made on its first sign-in. */
    private Reply socialLogin(JsonObject body) {
        String[] account = socialAccount(body);
        JsonObject user = findBy(account[0], account[1]);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", nextId++);
            user.addProperty("email", "");
            user.addProperty("screen_name", "fan" + user.get("id").getAsString());
            user.addProperty("signup_method", body.get("provider").getAsString());
            user.addProperty(account[0], account[1]);
            user.add("club_ids", new JsonArray());
            user.addProperty("joined", System.currentTimeMillis() / 1000);
            users.add(user.get("id").getAsString(), user);
        }
        return issueToken(user);
    }

    /** Links a Facebook or Twitter account to the signed-in user, unless another user has it. */
    private Reply socialLink(JsonObject me, JsonObject body) {
        String[] account = socialAccount(body);
        JsonObject owner = findBy(account[0], account[1]);
        if (owner != null && owner != me) {
            return error(400, "account already linked to another user");
        }
        me.addProperty(account[0], account[1]);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", account[1]);
        return new Reply(200, reply);
    }

    private Reply register(JsonObject registration) {
        String email = registration.get("email").getAsString();
        String screenName = registration.get("screen_name").getAsString();
        if (findByEmail(email) != null) {
            return error(400, "email already taken");
        }
        if (findBy("screen_name", screenName) != null) {
            return error(400, "screen_name already taken");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId++);
        user.addProperty("email", email);
        user.addProperty("password", registration.get("password").getAsString());
        user.addProperty("screen_name", screenName);
        user.addProperty("signup_method", "email");
        user.add("club_ids", new JsonArray());
        user.addProperty("joined", System.currentTimeMillis() / 1000);
        // The address is confirmed by a link in an e-mail, which this stand-in does not send.
        user.addProperty("needs_activation", true);
        users.add(user.get("id").getAsString(), user);
        return new Reply(201, profile(user));
    }

    /** Applies the fields the PATCH body holds; the rest stays as it was. */
    private Reply update(JsonObject user, JsonObject patch) {
        for (Map.Entry<String, JsonElement> field : patch.entrySet()) {
            switch (field.getKey()) {
                case "clubs":
                    user.add("club_ids", field.getValue());
                    break;
                case "wanted_club":
                    user.add("wanted_club_id", field.getValue());
                    break;
                case "id":
                case "password":
                    break;
                default:
                    user.add(field.getKey(), field.getValue());
            }
        }
        JsonArray points = new JsonArray();
        // The first complete-profile form (the one update that sends discussion_groups) that
        // leaves both names filled completes the profile, which earns points.
        if (!user.has("profile_completed") && patch.has("discussion_groups") && user.has("first_name") && user.has("last_name")
                && !user.get("first_name").getAsString().isEmpty() && !user.get("last_name").getAsString().isEmpty()) {
            user.addProperty("profile_completed", true);
            JsonObject earned = new JsonObject();
            earned.addProperty("type", "points");
            earned.addProperty("origin", "profile");
            earned.addProperty("points", PROFILE_POINTS);
            award(user, earned);
            points.add(earned);
        }
        JsonObject reply = profile(user);
        reply.add("badges_earned", new JsonArray());
        reply.add("points_earned", points);
        return new Reply(200, reply);
    }

    /** The user as the app reads it: clubs in full, no password. */
    private JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        // Every profile carries a sex (empty while unknown) and a level, from 1.
        if (!profile.has("sex")) profile.addProperty("sex", "");
        if (!profile.has("current_level")) profile.addProperty("current_level", 1);
        profile.remove("password");
        // All badges, each marked earned or not for this user.
        JsonArray userBadges = new JsonArray();
        for (JsonElement badge : badges) {
            JsonObject shown = badge.getAsJsonObject().deepCopy();
            shown.addProperty("earned", user.has("badge_ids") && user.getAsJsonArray("badge_ids").contains(shown.get("id")));
            userBadges.add(shown);
        }
        profile.add("badges", userBadges);
        // The badges last earned, the latest first.
        JsonArray lastEarned = new JsonArray();
        JsonArray earnedIds = user.has("badge_ids") ? user.getAsJsonArray("badge_ids") : new JsonArray();
        for (int i = earnedIds.size() - 1; i >= 0 && lastEarned.size() < 3; i--) {
            for (JsonElement badge : userBadges) {
                if (badge.getAsJsonObject().get("id").equals(earnedIds.get(i))) {
                    lastEarned.add(badge);
                }
            }
        }
        profile.add("last_earned_badges", lastEarned);
        profile.add("level_titles", levelTitles.get(profile.get("current_level").getAsString()));
        if (!profile.has("needs_activation")) profile.addProperty("needs_activation", false);
        profile.remove("badge_ids");
        profile.remove("tweeted_ranks");
        profile.remove("club_ids");
        profile.remove("wanted_club_id");
        JsonArray userClubs = new JsonArray();
        String[][] periods = {{"total_points", "", "ranking", "points"}, {"week_points", "weekly_", "weekly_ranking", "weekly_points"},
                {"season_points", "season_", "season_ranking", "season_points"}};
        for (JsonElement id : user.getAsJsonArray("club_ids")) {
            JsonObject club = club(id.getAsString());
            for (String[] period : periods) {
                long rank = rankOf(leaderboard(id.getAsString(), period[1], 0, Integer.MAX_VALUE), user);
                club.addProperty("user_" + period[3], points(user, period[0]));
                club.addProperty("user_" + period[2], rank);
                club.addProperty("last_user_" + period[2], tweetedRank(user, "club_" + id.getAsString() + "_" + period[2], rank));
            }
            userClubs.add(club);
        }
        for (String[] period : periods) {
            long rank = rankOf(leaderboard(null, period[1], 0, Integer.MAX_VALUE), user);
            profile.addProperty("global_" + period[2], rank);
            profile.addProperty("global_last_user_" + period[2], tweetedRank(user, "global_" + period[2], rank));
            // The points of the fan's own row in the rankings.
            profile.addProperty(period[0].replace("_points", "_torleren_points"), points(user, period[0]));
        }
        profile.add("clubs", userClubs);
        JsonElement wanted = user.get("wanted_club_id");
        profile.add("wantedClub", wanted == null || wanted.isJsonNull() ? JsonNull.INSTANCE : club(wanted.getAsString()));
        return profile;
    }

    private JsonObject club(String id) {
        JsonObject club = clubs.getAsJsonObject(id).deepCopy();
        String leagueId = club.remove("league_id").getAsString();
        for (JsonElement league : leagues) {
            if (league.getAsJsonObject().get("id").getAsString().equals(leagueId)) {
                club.add("league", league);
            }
        }
        return club;
    }

    private JsonArray clubs(boolean notUsingTorleren) {
        JsonArray list = new JsonArray();
        for (String id : clubs.keySet()) {
            if (clubs.getAsJsonObject(id).get("using_torleren").getAsBoolean() != notUsingTorleren) {
                list.add(club(id));
            }
        }
        return list;
    }

    /** Each league with the clubs of it that use the service. */
    private JsonArray leagues(boolean notUsingTorleren) {
        JsonArray list = new JsonArray();
        for (JsonElement league : leagues) {
            JsonObject withClubs = league.getAsJsonObject().deepCopy();
            JsonArray leagueClubs = new JsonArray();
            for (JsonElement club : clubs(notUsingTorleren)) {
                if (club.getAsJsonObject().getAsJsonObject("league").get("id").equals(withClubs.get("id"))) {
                    JsonObject copy = club.getAsJsonObject().deepCopy();
                    copy.remove("league");
                    leagueClubs.add(copy);
                }
            }
            withClubs.add("clubs", leagueClubs);
            list.add(withClubs);
        }
        return list;
    }
}
