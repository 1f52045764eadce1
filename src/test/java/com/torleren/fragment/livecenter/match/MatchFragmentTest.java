/*
 * Robolectric tests of the live center's match lists. The test signs in, switches the tab host to
 * the live center tab and finds MatchFragment by that tag. page lays out its day pager and finds a
 * page fragment by the pager adapter's tag. rows reads the laid-out rows as league names and "home
 * score - away score away" strings. The test checks that today's live match updates on the timer
 * and that the in-play filter removes yesterday's finished match but keeps today's live one.
 */
package com.torleren.fragment.livecenter.match;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MatchFragmentTest extends AppTest {

    /** The pager's page at index, once the pager has laid its pages out. */
    private static MatchListFragment page(MatchFragment live, ViewPager pager, int index) {
        // Pages exist only after a measure and layout pass, so the pager is laid out before each
        // lookup.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        live.getChildFragmentManager().executePendingTransactions();
        // Uses FragmentPagerAdapter's "android:switcher:<pager id>:<index>" tag to find the page.
        return (MatchListFragment) live.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
    }

    /** Each shown row: a league's name, or a match as "home score - away score away". */
    private static List<String> rows(MatchListFragment page) {
        RecyclerView recycler = (RecyclerView) page.getView().findViewById(R.id.recycler);
        recycler.measure(0, 0);
        // Unlike an adapter read, only laid-out children are seen, so the list is laid out 10000
        // pixels tall to bind its rows.
        recycler.layout(0, 0, 1080, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // A child with a league name is a header; a child with a home name is a match; any
            // other child is skipped.
            if (row.findViewById(R.id.matches_league_name) != null) {
                rows.add(text(row, R.id.matches_league_name));
            } else if (row.findViewById(R.id.matches_home_name) != null) {
                rows.add(text(row, R.id.matches_home_name) + " " + text(row, R.id.matches_home_score) + " - "
                        + text(row, R.id.matches_away_score) + " " + text(row, R.id.matches_away_name));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void todayShowsTheLiveMatchUpdatingAndTheFilterKeepsItAlone() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        String tab = main.getString(R.string.live_center_tab_indicator);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        // Flushes the tab switch so the live center fragment can be found by its tag.
        main.getSupportFragmentManager().executePendingTransactions();
        MatchFragment live = (MatchFragment) main.getSupportFragmentManager().findFragmentByTag(tab);
        live.getChildFragmentManager().executePendingTransactions();
        ViewPager pager = (ViewPager) live.getView().findViewById(R.id.pager);
        // The pager opens on index 1, today; index 0 is yesterday.
        assertEquals(1, pager.getCurrentItem());
        final MatchListFragment today = page(live, pager, 1);

        await(() -> rows(today).contains("Hillside United 1 - 0 Riverside FC"));
        // The league header comes before its matches.
        assertEquals("Premier League", rows(today).get(0));

        // The live timer asks again for the match in play, which has gone on meanwhile.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await(() -> rows(today).contains("Hillside United 1 - 1 Riverside FC"));

        final MatchListFragment yesterday = page(live, pager, 0);
        await(() -> rows(yesterday).contains("Riverside FC 2 - 1 Hillside United"));
        ((RadioButton) live.getView().findViewById(R.id.filter_in_play)).setChecked(true);
        await(() -> !rows(yesterday).contains("Riverside FC 2 - 1 Hillside United"));
        // Today's match is still in play, so it stays listed under the filter.
        await(() -> rows(today).contains("Hillside United 1 - 1 Riverside FC"));
    }
}
