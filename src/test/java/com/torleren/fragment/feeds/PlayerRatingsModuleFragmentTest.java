/*
 * Robolectric test of the player ratings screen for feed item 113. It gives the first player five
 * shields, submits, and reads each player row's average until it shows the values that include
 * every fan's ratings.
 */
package com.torleren.fragment.feeds;

import android.view.ViewGroup;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.widget.PlayerRatingLayout;

import org.junit.Test;

import static com.torleren.fragment.FeedsFragmentTest.openFeed;
import static com.torleren.fragment.FeedsFragmentTest.openModuleScreen;
import static org.junit.Assert.assertEquals;

public class PlayerRatingsModuleFragmentTest extends AppTest {

    private static String average(ViewGroup players, int row) {
        // Reads the average text of the row at the given index, which must be a
        // PlayerRatingLayout.
        return ((PlayerRatingLayout) players.getChildAt(row)).getTextAverageNumber().getText().toString();
    }

    @Test
    public void ratingsAreAveragedWithEveryFansRatings() throws Exception {
        PlayerRatingsModuleFragment ratings = openModuleScreen(openFeed(), 113);
        final ViewGroup players = (ViewGroup) ratings.getView().findViewById(R.id.rating_player_container);

        // Five shields for the striker; the keeper keeps the one he starts with.
        ((PlayerRatingLayout) players.getChildAt(0)).getRatingItemView().getChildAt(4).performClick();
        // Lets the rating tap finish before the submit button is pressed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ratings.getView().findViewById(R.id.feed_card_button).performClick();
        await(() -> "4".equals(average(players, 0)));
        // The second row keeps its starting rating, so its average is checked once the first row
        // has updated.
        assertEquals("2", average(players, 1));
    }
}
