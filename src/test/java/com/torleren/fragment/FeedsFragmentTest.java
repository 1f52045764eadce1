/*
 * Shared helpers for other tests, plus one paging test of the feed. mainOnTab starts MainActivity
 * signed in as user 1 and switches tabs. openFeed then runs the feed tab fragment's child
 * transactions and returns the FeedsFragment in its container. openModuleScreen clicks a card's
 * button and returns the screen that replaces the feed in that container. moduleIds lists the ids
 * of the adapter's Module items in order.
 */
package com.torleren.fragment;

import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.core.model.feeds.Module;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class FeedsFragmentTest extends AppTest {

    /**
     * The tab host's tags are the tab indicator strings, and running pending transactions attaches
     * the chosen tab's fragment.
     */
    static MainActivity mainOnTab(String tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** The feed tab of the seeded fan of Riverside FC. */
    public static FeedsFragment openFeed() throws Exception {
        MainActivity main = mainOnTab(RuntimeEnvironment.getApplication().getString(R.string.feed_tab_indicator));
        FeedsMainFragment feedsMain = (FeedsMainFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.feed_tab_indicator));
        feedsMain.getChildFragmentManager().executePendingTransactions();
        return (FeedsFragment) feedsMain.getChildFragmentManager().findFragmentById(R.id.container);
    }

    /** The module screen that a card's button opens over the feed. */
    @SuppressWarnings("unchecked")
    public static <T extends android.support.v4.app.Fragment> T openModuleScreen(FeedsFragment feeds, long moduleId) throws Exception {
        com.torleren.viewholderhandler.ChoiceModulesTest.card(feeds, moduleId).findViewById(R.id.feed_card_button).performClick();
        FeedsMainFragment main = (FeedsMainFragment) feeds.getParentFragment();
        main.getChildFragmentManager().executePendingTransactions();
        // The cast is unchecked, so a caller expecting the wrong screen type only fails where the
        // result is used.
        return (T) main.getChildFragmentManager().findFragmentById(R.id.container);
    }

    public static List<Long> moduleIds(FeedsFragment feeds) {
        List<Long> ids = new ArrayList<>();
        for (Object item : feeds.getFeedsAdapter().getObjects()) {
            // Adapter items that are not Modules are skipped, so the list holds only module ids.
            if (item instanceof Module) ids.add(((Module) item).getId());
        }
        return ids;
    }

    @Test
    public void feedShowsTheWeeksModulesThenTheWeekBefore() throws Exception {
        final FeedsFragment feeds = openFeed();
        // The first page holds this week's modules, eight of them, in the order the backend serves
        // them.
        await(() -> moduleIds(feeds).size() >= 8);
        assertEquals(java.util.Arrays.asList(111L, 101L, 102L, 112L, 103L, 108L, 109L, 110L), moduleIds(feeds).subList(0, 8));

        RecyclerView list = (RecyclerView) feeds.getView().findViewById(R.id.feeds_list);
        // measure(0, 0) and a tall layout give the RecyclerView a size under Robolectric so it can
        // lay out rows. Scrolling past the last item then asks for the next page.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        list.scrollToPosition(feeds.getFeedsAdapter().getItemCount() - 1);
        list.scrollBy(0, 1000);
        await(() -> moduleIds(feeds).size() >= 10);
        // The week before is appended after this week's eight, at positions 8 and 9.
        assertEquals(java.util.Arrays.asList(104L, 105L), moduleIds(feeds).subList(8, 10));
    }
}
