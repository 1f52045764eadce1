/*
 * Robolectric tests step through the line-up prediction screen opened from feed item 115. pick
 * taps up to the given number of players with a player set in the step's grid, then taps next. The
 * first test does the formation step and then picks 1, 4, 4 and 2 players and expects the results
 * pager. The second test posts the same line-up from the same account before the last step and
 * expects the expired message.
 */
package com.torleren.fragment.feeds;

import android.view.View;
import android.view.ViewGroup;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.widget.PlayerImageNameView;

import org.junit.Test;

import static com.torleren.fragment.FeedsFragmentTest.openFeed;
import static com.torleren.fragment.FeedsFragmentTest.openModuleScreen;
import static org.junit.Assert.assertEquals;

public class LineUpPredictionModuleFragmentTest extends AppTest {

    /** Picks the first players offered on the step, then goes on. */
    private static void pick(View step, int players) {
        ViewGroup grid = (ViewGroup) step.findViewById(R.id.player_selection_layout);
        int picked = 0;
        // Stops when enough are picked or the grid ends; if fewer players are offered, it picks
        // fewer and still moves on.
        for (int i = 0; i < grid.getChildCount() && picked < players; i++) {
            // Grid children that are not player views, or that have no player set, are skipped.
            if (grid.getChildAt(i) instanceof PlayerImageNameView && ((PlayerImageNameView) grid.getChildAt(i)).getPlayer() != null) {
                grid.getChildAt(i).performClick();
                picked++;
            }
        }
        // next is tapped in every case, so each call moves the screen one step.
        step.findViewById(R.id.next).performClick();
    }

    @Test
    public void lineUpGoesStepByStepThenShowsTheResults() throws Exception {
        final LineUpPredictionModuleFragment lineUp = openModuleScreen(openFeed(), 115);
        View card = lineUp.getView();

        card.findViewById(R.id.next).performClick();   // formation 4-4-2
        pick(card, 1);                                  // goalkeeper
        pick(card, 4);                                  // defenders
        pick(card, 4);                                  // midfielders
        pick(card, 2);                                  // attackers, then submit

        await(() -> lineUp.getView().findViewById(R.id.pager) != null);
        // Once the results pager exists, the step page must be hidden.
        assertEquals(View.GONE, card.findViewById(R.id.page).getVisibility());
    }

    @Test
    public void lineUpSentAfterAnAnswerFromElsewhereShowsTheExpiredAlert() throws Exception {
        final LineUpPredictionModuleFragment lineUp = openModuleScreen(openFeed(), 115);
        View card = lineUp.getView();
        card.findViewById(R.id.next).performClick();
        pick(card, 1);
        pick(card, 4);
        pick(card, 4);
        // Uses the fan's own token and prediction 115, so the server already holds an answer when
        // the screen submits its last step.
        call("POST", "/lineup_prediction/", "token-fan-1", "{\"prediction\":115,\"organization\":\"4-4-2\",\"goal_keeper\":902,"
                + "\"defensive_players\":[911,912,913,914],\"midfield_players\":[915,916,917,918],\"attackers\":[919,920]}");
        pick(card, 2);
        // The dialog's text must equal the module's expired string exactly.
        await(() -> lineUp.getString(R.string.feed_module_expired).equals(dialogMessage()));
    }
}
