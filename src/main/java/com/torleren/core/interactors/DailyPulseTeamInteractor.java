/*
 * Fetches the team daily-pulse response from the authorized API and hands it to the Response
 * callback; only the TEAM filter sends a request. The callback is built before the API call. On
 * success it empties the response's social posts when both bounds are set, so posts come through
 * only when at least one bound is null. Private helpers build placeholder Article and Highlight
 * objects whose consecutive IDs are threaded through a one-element long array, and pick random
 * image URLs from a fixed list.
 */
package com.torleren.core.interactors;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torleren.core.enums.DailyPulseFilter;
import com.torleren.core.model.Player;
import com.torleren.core.model.dailypulse.TeamResp;
import com.torleren.core.model.feeds.Article;
import com.torleren.core.model.feeds.Highlight;
import com.torleren.core.web.AuthorizedAPIClient;
import com.torleren.core.web.DailyPulseAPI;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;

public class DailyPulseTeamInteractor implements InteractorInterface<DailyPulseTeamInteractor.Request, TeamResp> {

    private static final String TAG = DailyPulseTeamInteractor.class.getSimpleName();

    /**
     * Same shape as the other daily-pulse request: a filter plus optional bounds, which the
     * one-argument constructor leaves null.
     */
    public static class Request {
        private Long from = null;
        private Long to = null;
        private DailyPulseFilter filter;

        public Request(DailyPulseFilter filter, Long from, Long to) {
            this.filter = filter;
            this.from = from;
            this.to = to;
        }

        public Request(DailyPulseFilter filter) {
            this(filter, null, null);
        }
    }

    private Context context;

    public DailyPulseTeamInteractor(Context context) {
        this.context = context;
    }

    @Override
    public void execute(@NonNull final Request request, @NonNull final Response<TeamResp> resp) {

        // For any filter other than TEAM, no request is made and resp is not invoked.
        if (request.filter == DailyPulseFilter.TEAM) {

            final Callback<TeamResp> callback = new Callback<TeamResp>() {
                @Override
                public void success(TeamResp teamResp, retrofit.client.Response response) {
                    // paged requests drop the social posts
                    if (request.from != null && request.to != null) {
                        // Both bounds must be non-null: from=100, to=200 clears the posts, while
                        // from=100, to=null keeps them. The list inside teamResp is emptied in
                        // place before delivery, so the caller receives an empty list rather than
                        // a missing one.
                        teamResp.getSocialPosts().clear();
                    }
                    resp.onSuccess(teamResp);
                }

                @Override
                public void failure(RetrofitError error) {
                    resp.onFailed(error);
                }
            };

            // The API is looked up at call time from the AuthorizedAPIClient instance for the
            // stored context; the bounds pass through unchanged.
            final DailyPulseAPI dailyPulseAPI = AuthorizedAPIClient.getInstance(context).getAPI(DailyPulseAPI.class);

            dailyPulseAPI.getTeam(request.from, request.to, callback);
        }
    }

    /**
     * Builds count articles with IDs one past the array's value onward and writes the last ID
     * back, so consecutive calls continue the sequence. For example, an array holding 10 with
     * count 3 gives IDs 11, 12, 13 and leaves 13 in the array. A count of 0 returns an empty list
     * and leaves the array unchanged. The text fields embed each article's ID.
     */
    private List<Article> getDummyArticles(final long[] previousIdPtr, int count) {
        long previousId = previousIdPtr[0];
        List<Article> result = new LinkedList<>();
        Article article;
        for (int i = 0; i < count; i++) {
            article = new Article();

            article.setId(++previousId);
            article.setContent("Test content " + previousId);
            article.setHeader("Test header " + previousId);
            article.setImage(getDummyImageUrl());
            article.setLinkText("http://www.fcbarcelona.com/football/list/articles");
            article.setModuleName("Test module name " + previousId);
            article.setSharingLink("http://www.fcbarcelona.com/football/list/articles");
            article.setSource("Test source " + previousId);
            // Timestamps are Unix seconds rendered as strings; creation and publish use the
            // current time.
            article.setCreated(String.format("%s", (Long) (System.currentTimeMillis() / 1000)));
            article.setExpired(false);
            article.setTorleRen(true);
            // Expiry is set 10000 seconds after the current time, so the article reads as not yet
            // expired.
            article.setExpiresAt(String.format("%s", (Long) (System.currentTimeMillis() / 1000 + 10000)));
            article.setItemType("article");
            article.setPublishDate(String.format("%s", (Long) (System.currentTimeMillis() / 1000)));
            article.setTitle("Test title " + previousId);

            result.add(article);

            // The array is updated after each article, so it holds the last ID used even mid-loop.
            previousIdPtr[0] = previousId;
        }
        return result;
    }

    /**
     * Builds one placeholder highlight that consumes exactly one ID from the shared array. For
     * example, an array holding 13 gives the highlight ID 14, and 14 is written back.
     */
    private Highlight getDummyHighlight(final long[] previousIdPtr) {
        Highlight result = new Highlight();
        long previousId = previousIdPtr[0];

        result.setId(++previousId);
        result.setCreated(String.format("%s", (Long) (System.currentTimeMillis() / 1000)));
        result.setExpired(false);
        result.setTorleRen(true);
        // Uses the same seconds-based timestamp and 10000-second expiry scheme as the articles.
        result.setExpiresAt(String.format("%s", (Long) (System.currentTimeMillis() / 1000 + 10000)));
        result.setItemType("highlight");
        result.setPublishDate(String.format("%s", (Long) (System.currentTimeMillis() / 1000)));
        result.setTitle("The Greatest Adviser and iOS developer of Example Studio");
        final Player player = new Player();
        // The player reuses the highlight's ID rather than consuming a new one.
        player.setId(previousId);
        player.setName("Sample Player");
        player.setPicture("https://encrypted-tbn3.gstatic.com/images?q=tbn:ANd9GcRAeeDqtPEEu0x21nUO8nIIzx4Ij9bUhI5xG0Dmn8mrUh5Fezw59A");
        player.setPlayerType("field_player");
        result.setPlayer(player);
        result.setClubName("LIV Super Club");
        result.setBackgroundImage("https://encrypted-tbn3.gstatic.com/images?q=tbn:ANd9GcRAeeDqtPEEu0x21nUO8nIIzx4Ij9bUhI5xG0Dmn8mrUh5Fezw59A");

        previousIdPtr[0] = previousId;

        return result;
    }

    /**
     * Returns one URL from the fixed list at random, creating a new Random on each call.
     */
    private String getDummyImageUrl() {
        Random random = new Random();
        String[] imageUrls = new String[] {
                "http://media-test.example/campaign_background/fYd67BAs_343574-marseille-fans-hold-flags.jpg",
                "http://media-test.example/engagement_foreground/Y6VfLY3j_Pierre.jpg",
                "http://media-test.example/engagement_foreground/bZeZXOf1_mnk._1jpg.jpg",
                "http://media-test.example/campaign_background/d8UXduwK_saitama-ok-bg.png",
                "http://media-test.example/campaign_background/i90o4RRf_saitama-eggs.jpg",
                "http://media-test.example/campaign_background/BB1jXf8j_one%20punch%20man2.jpg",
                "http://media-test.example/survey_choice_images/JWRn4ySP_gt86bee-17.jpg",
                "http://media-test.example/survey_choice_images/XUH5JyUC_GT86-1_2423337b.jpg",
                "http://media-test.example/survey_choice_images/EmUoG7lL_2012-toyota-gt-86-factory-aero-kit_100393457_l.jpg",
                "http://media-test.example/announcement_images/KJKvyhYs_Lighthouse.jpg",
                "http://media-test.example/engagement_foreground/Qi8BM7IX_scenic_grounds_rheinpark_stadion.jpg",
                "http://media-test.example/quiz_image_bad_results/5Mlw3mKF_Bad-Luck-Brian.jpg",
                "http://media-test.example/quiz_image_good_results/IaM8XkpR_Quiz.jpg",
                "http://media-test.example/campaign_background/mkLXicCJ_JBsuNGKR_Campaign_3.png",
                "http://media-test.example/engagement_foreground/u3guscxG_Reward_2.png",
                "http://media-test.example/engagement_foreground/LBac3JeV_Reward_3.png",
                "http://media-test.example/engagement_foreground/Zd3NaOes_Reward_1.png",
                "http://media-test.example/quiz_image_results/Guq7I19I_Spot-The-Ball2.jpg",
                "http://media-test.example/quiz_image_results/42RDWSy4_Cambon3.jpg",
                "http://media-test.example/quiz_image_results/5s1HPCVd_Spot-The-Ball2.jpg",
                "http://media-test.example/quiz_image_results/T8z2KkaR_Duhamel3.jpg",
                "http://media-test.example/quiz_image_results/TX3i5tOZ_Wass3.jpg",
                "http://media-test.example/quiz_image_results/ML54v01R_WhoIsThatPlayer2.jpg",
                "http://media-test.example/quiz_image_results/eZxvraa1_Spot-The-Ball2.jpg",
                "http://media-test.example/quiz_image_results/SUmvhfRZ_WhoIsThatPlayer2.jpg",
                "http://media-test.example/quiz_image_results/DTLveQz9_Spot-The-Ball2.jpg",
                "http://media-test.example/quiz_image_results/U8r68aeL_WhoIsThatPlayer2.jpg",
                "http://media-test.example/quiz_image_results/mTjgE7Wy_Spot-The-Ball2.jpg",
                "http://media-test.example/quiz_image_results/thUsFFWJ_WhoIsThatPlayer2.jpg",
                "http://media-test.example/quiz_image_results/nRnWzFk3_WhoIsThatPlayer2.jpg",
                "http://media-test.example/quiz_image_results/LwGjHrQN_WhoIsThatPlayer2.jpg",
                "http://media-test.example/quiz_image_results/IGlJg7Fk_Sougou.jpg",
                "http://media-test.example/quiz_image_results/KgBKQcux_Durand.jpg",
                "http://media-test.example/quiz_image_results/ertT0Crp_Thomasson.jpg",
                "http://media-test.example/quiz_image_results/1nWdxO6Q_Abarouai2.jpg",
                "http://media-test.example/quiz_image_results/FJNEcFRJ_Mongongu2.jpg",
                "http://media-test.example/quiz_image_results/ukg6XwHb_WhoIsThatPlayer2.jpg",
                "http://media-test.example/quiz_image_results/ERzkZo1u_Spot-The-Ball2.jpg",
                "http://media-test.example/quiz_image_results/zqsJtCoX_Sunu2.jpg",
                "http://media-test.example/quiz_image_results/tbc8K2pV_Fall2.jpg",
                "http://media-test.example/quiz_image_results/hAxQCmjF_Cambon2.jpg"
        };
        // nextInt(length) yields 0 to length-1, so the index is always in range.
        return imageUrls[random.nextInt(imageUrls.length)];
    }
}
