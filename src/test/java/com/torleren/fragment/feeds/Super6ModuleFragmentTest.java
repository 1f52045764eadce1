/*
 * Robolectric test of the super 6 prediction screen for feed item 114. A rival account's answer is
 * posted first, then the fan enters scores with the pickers' add buttons, submits, and waits for
 * the results pager. The test then lays out the ranking page and checks both fans' names and
 * points in rank order.
 */
package com.torleren.fragment.feeds;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.widget.MatchScorePredictionView;

import org.junit.Test;

import static com.torleren.fragment.FeedsFragmentTest.openFeed;
import static com.torleren.fragment.FeedsFragmentTest.openModuleScreen;
import static org.junit.Assert.assertEquals;

public class Super6ModuleFragmentTest extends AppTest {

    @Test
    public void predictionsAreScoredAgainstTheResultsAndRanked() throws Exception {
        // The rival predicts 2-1 and 0-0 before the fan's screen opens, so the ranking has two
        // entries.
        call("POST", "/super6_prediction/", "token-rival-3", "{\"prediction\":114,\"results\":[{\"score\":[2,1]},{\"score\":[0,0]}]}");
        final Super6ModuleFragment super6 = openModuleScreen(openFeed(), 114);

        ViewGroup matches = (ViewGroup) super6.getView().findViewById(R.id.content);
        MatchScorePredictionView first = (MatchScorePredictionView) matches.getChildAt(0);
        // Two home taps and one away tap raise the first match's prediction by 2 and 1 from the
        // picker's starting score.
        first.getHomeScorePicker().scoreAdd.performClick();
        first.getHomeScorePicker().scoreAdd.performClick();
        first.getAwayScorePicker().scoreAdd.performClick();
        ((MatchScorePredictionView) matches.getChildAt(1)).getHomeScorePicker().scoreAdd.performClick();
        super6.getView().findViewById(R.id.card_button_start).performClick();

        // The pages: the user's predictions, the final results, and the ranking.
        await(() -> super6.getView().findViewById(R.id.pager) != null);
        ViewPager pager = (ViewPager) super6.getView().findViewById(R.id.pager);
        // Three pages are expected: the fan's predictions, the results and the ranking.
        assertEquals(3, pager.getAdapter().getCount());
        // Selects the ranking page and lays the pager out so that page is one of its children.
        pager.setCurrentItem(2);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1200);
        ViewGroup ranking = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Keeps the last child that holds a rankings container; if none does, ranking stays
            // null and the reads below throw.
            if (pager.getChildAt(i).findViewById(R.id.rankings_container) != null) {
                ranking = (ViewGroup) pager.getChildAt(i).findViewById(R.id.rankings_container);
            }
        }
        // All right earns each score's points and the "all six right" points; one right of two
        // earns the first points line once.
        View rival = ranking.getChildAt(0);
        assertEquals("rivalfan", ((android.widget.TextView) rival.findViewById(R.id.screen_name)).getText().toString());
        // The rival ranks first, with a score text containing 120.
        assertEquals(true, ((android.widget.TextView) rival.findViewById(R.id.score)).getText().toString().contains("120"));
        View fan = ranking.getChildAt(1);
        assertEquals("superfan", ((android.widget.TextView) fan.findViewById(R.id.screen_name)).getText().toString());
        assertEquals(true, ((android.widget.TextView) fan.findViewById(R.id.score)).getText().toString().contains("10"));
    }
}
