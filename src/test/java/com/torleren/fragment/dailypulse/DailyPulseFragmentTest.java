/*
 * Robolectric tests drive the social tab of the main screen and read its pages as lists of
 * strings. socialTab starts MainActivity signed in and finds the tab's fragment by its indicator
 * string. page selects a pager index, lays the pager out at 1080x1920, flushes child fragment
 * transactions and finds that page's fragment by the pager adapter's tag. rows turns each adapter
 * item into a title, a platform or a class name. The tests use these strings to check page order,
 * pull-to-reload, the team page's mix of articles and posts, and the path from see-all to the post
 * list and then to the web view.
 */
package com.torleren.fragment.dailypulse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.activities.dailypulse.SocialItemsActivity;
import com.torleren.activities.dailypulse.SocialViewActivity;
import com.torleren.adapters.dailypulse.DailyPulseRecyclerAdapter;
import com.torleren.core.model.feeds.Article;
import com.torleren.core.model.socialfeeds.SocialFeedItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DailyPulseFragmentTest extends AppTest {

    /** The page at index of the social tab, laid out. */
    private static RecyclerView page(DailyPulseFragment pulse, int index) {
        // Needs the fragment's view to exist already, so socialTab must have run and its
        // transactions must have been flushed.
        ViewPager pager = (ViewPager) pulse.getView().findViewById(R.id.pager);
        pager.setCurrentItem(index);
        // Pages are only created during a measure and layout pass, so the pager is given a fixed
        // phone-sized frame first.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        // The pager adds its page fragments through transactions; flushing them here lets
        // findFragmentByTag see the page just created.
        pulse.getChildFragmentManager().executePendingTransactions();
        DailyPulseListFragment list = (DailyPulseListFragment) pulse.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
        RecyclerView recycler = (RecyclerView) list.getView().findViewById(R.id.recycler);
        // A spec of 0 is UNSPECIFIED, and laying out 100000 pixels tall lets the list bind as many
        // rows as it holds.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 100000);
        return recycler;
    }

    /** The rows: an article's title, a social post's platform, or the row's kind. */
    private static List<String> rows(RecyclerView recycler) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Items come from the adapter, not from child views, so rows that are off screen count
            // too; any adapter other than these two fails the cast.
            Object item = adapter instanceof DailyPulseRecyclerAdapter ? ((DailyPulseRecyclerAdapter) adapter).getItem(i)
                    : ((com.torleren.adapters.dailypulse.SocialItemsRecyclerAdapter) adapter).getItem(i);
            // For example, an Article becomes "Captain renews his contract", a SocialFeedItem
            // becomes "twitter", and a header item becomes its simple name, such as
            // "SocialTitleItem".
            rows.add(item instanceof Article ? ((Article) item).getTitle()
                    : item instanceof SocialFeedItem ? ((SocialFeedItem) item).getPlatform() : item.getClass().getSimpleName());
        }
        return rows;
    }

    private static DailyPulseFragment socialTab() throws Exception {
        // The fan is signed in with the token that the other tests also post under.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        // Flushes the activity's transactions so the tab fragment can be found by tag.
        main.getSupportFragmentManager().executePendingTransactions();
        return (DailyPulseFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.social_tab_indicator));
    }

    @Test
    public void ourPicksShowsThePickedArticlesWeekByWeek() throws Exception {
        DailyPulseFragment pulse = socialTab();
        final RecyclerView picks = page(pulse, 0);
        // Waits for a later article, then checks that the first row is the newest pick and that an
        // unpicked article is absent.
        await(() -> rows(picks).contains("New training ground opens"));
        assertEquals("Captain renews his contract", rows(picks).get(0));
        assertEquals(false, rows(picks).contains("Academy wins the cup"));
        // Pulling a page loads it again.
        final Object shown = ((DailyPulseRecyclerAdapter) picks.getAdapter()).getItem(0);
        drag(picks, 10, 300);
        // The != compares references, so this passes only once position 0 holds a newly loaded
        // Article object.
        await(() -> ((DailyPulseRecyclerAdapter) picks.getAdapter()).getItem(0) instanceof Article
                && ((DailyPulseRecyclerAdapter) picks.getAdapter()).getItem(0) != shown);
        final RecyclerView latest = page(pulse, 1);
        await(() -> rows(latest).size() >= 2);
        // Latest puts the newer article first, while popular, below, reverses the same two.
        assertEquals(java.util.Arrays.asList("Captain renews his contract", "Academy wins the cup"), rows(latest).subList(0, 2));
        final RecyclerView popular = page(pulse, 2);
        await(() -> rows(popular).size() >= 2);
        assertEquals(java.util.Arrays.asList("Academy wins the cup", "Captain renews his contract"), rows(popular).subList(0, 2));
    }

    @Test
    public void teamPageMixesArticlesAndSocialPostsAndSeeAllOpensThem() throws Exception {
        DailyPulseFragment pulse = socialTab();
        // Index 3 is the team page.
        final RecyclerView team = page(pulse, 3);
        await(() -> rows(team).contains("instagram"));
        List<String> rows = rows(team);
        assertEquals(true, rows.containsAll(java.util.Arrays.asList("twitter", "facebook", "instagram", "Captain renews his contract")));
        // Its first page is asked for once: the social block shows once.
        Thread.sleep(300);
        // Runs tasks queued during the sleep, so a second first-page load would already have added
        // its rows before the count.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A second SocialTitleItem would mean the first page was loaded twice.
        assertEquals(1, java.util.Collections.frequency(rows(team), "SocialTitleItem"));

        // The see-all row lists every post of the club; a post opens in the web view.
        View seeAll = null;
        // Lays the list out again so the rows loaded since the last layout are child views.
        team.measure(0, 0);
        team.layout(0, 0, 1080, 100000);
        for (int i = 0; i < team.getChildCount(); i++) {
            // Keeps the last child that holds the see-all button; if none does, seeAll stays null
            // and the click below throws.
            if (team.getChildAt(i).findViewById(R.id.see_all_posts) != null) seeAll = team.getChildAt(i);
        }
        seeAll.performClick();
        // The click is checked through the intent it started, read from the shadow activity.
        Intent all = shadowOf(pulse.getActivity()).getNextStartedActivity();
        assertEquals(SocialItemsActivity.class.getName(), all.getComponent().getClassName());
        // Building the activity from that intent passes on whatever extras the click put in it.
        final SocialItemsActivity items = Robolectric.buildActivity(SocialItemsActivity.class, all).setup().get();
        final RecyclerView posts = (RecyclerView) items.findViewById(R.id.recycler);
        await(() -> rows(posts).size() >= 12);
        // The first four posts alternate platforms in this order, so the list keeps the order in
        // which it receives them.
        assertEquals(java.util.Arrays.asList("twitter", "facebook", "instagram", "twitter"), rows(posts).subList(0, 4));
        posts.measure(0, 0);
        posts.layout(0, 0, 1080, 100000);
        // The first child is the first post, the twitter one, so its link is the one expected
        // below.
        posts.getChildAt(0).performClick();
        Intent view = nextStarted(items);
        assertEquals(SocialViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("https://twitter.com/riversidefc/status/9001", view.getStringExtra(SocialViewActivity.EXTRAS_LINK));
        // Only checks that the web view activity starts from that intent without throwing.
        Robolectric.buildActivity(SocialViewActivity.class, view).setup();
    }
}
