/*
 * Robolectric tests of the main screen. They check that each tab tag opens its fragment, and that
 * pulling the feed shows rewards earned since the last pull, each only once. They also send Parse
 * push-open broadcasts to the app and check which screen each push type starts, or for an update
 * push, which view link it opens. Each test signs in user 1 first.
 */
package com.torleren.activities;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.google.gson.JsonObject;
import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.activities.feeds.ArticleModuleActivity;
import com.torleren.dialogs.EarnedDialog;
import com.torleren.fragment.FeedsFragment;
import com.torleren.fragment.FeedsMainFragment;
import com.torleren.fragment.ProfileMainFragment;
import com.torleren.fragment.dailypulse.DailyPulseFragment;
import com.torleren.fragment.livecenter.match.MatchFragment;
import com.torleren.widget.FansSwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void eachTabOpensItsFragment() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Tab tags are the indicator strings. Each one is paired with the fragment class its tab
        // must add.
        Object[][] expected = {{R.string.social_tab_indicator, DailyPulseFragment.class},
                {R.string.live_center_tab_indicator, MatchFragment.class},
                {R.string.feed_tab_indicator, FeedsMainFragment.class},
                {R.string.profile_tab_indicator, ProfileMainFragment.class}};
        for (Object[] tab : expected) {
            String tag = main.getString((Integer) tab[0]);
            tabs.setCurrentTabByTag(tag);
            main.getSupportFragmentManager().executePendingTransactions();
            // The fragment added under that tag must be exactly that class, not a subclass.
            assertEquals(tab[1], main.getSupportFragmentManager().findFragmentByTag(tag).getClass());
        }
    }

    /** The earned dialog that the rewards told of open, a second after they arrive. */
    private static EarnedDialog earnedDialog() throws Exception {
        await(() -> {
            // Advancing the main looper clock by 100 ms on each poll lets the dialog's delayed
            // showing fire.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof EarnedDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        return (EarnedDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Gives user 1 a badge reward on the backend, to be reported the next time the feed is
     * fetched.
     */
    private void award(String badgeName) {
        JsonObject badge = new JsonObject();
        badge.addProperty("type", "badge");
        badge.addProperty("name", badgeName);
        backend.award(1, badge);
    }

    @Test
    public void pullingTheFeedShowsRewardsEarnedMeanwhileOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.feed_tab_indicator));
        main.getSupportFragmentManager().executePendingTransactions();
        FeedsMainFragment feedsMain = (FeedsMainFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.feed_tab_indicator));
        feedsMain.getChildFragmentManager().executePendingTransactions();
        final FeedsFragment feeds = (FeedsFragment) feedsMain.getChildFragmentManager().findFragmentById(R.id.container);
        // More than three items, so that the list can be scrolled by the drags.
        await(() -> feeds.getFeedsAdapter().getObjects().size() > 3);
        final android.view.View list = feeds.getView().findViewById(R.id.feeds_list);
        final FansSwipeRefreshLayout pull = (FansSwipeRefreshLayout) feeds.getView().findViewById(R.id.swipeRefreshLayout);
        // Scrolling the list moves the header away and back, which lets the feed be pulled.
        drag(list, 250, 20);
        drag(list, 20, 250);
        drag(list, 20, 250);
        assertTrue(pull.isEnabled());
        // Waits for any refresh the drags started, so the next pull begins from an idle state.
        await(() -> !pull.isRefreshing());

        award("First pull");
        drag(list, 10, 300);
        // Dismissing the dialog means the next wait only succeeds on a newly shown dialog.
        earnedDialog().dismiss();
        await(() -> !pull.isRefreshing());
        // Pulled again, only the reward earned since shows: the first is not told of again.
        award("Second pull");
        drag(list, 10, 300);
        // The multiple-rewards title is invisible, so only the second badge is shown.
        assertEquals(android.view.View.INVISIBLE, earnedDialog().findViewById(R.id.multiple_reward_title).getVisibility());
    }

    @Test
    public void modulePushOpensThatModuleInTheFeedTab() throws Exception {
        startSignedIn(1, "token-fan-1");
        // The package is set so that the broadcast reaches this app's receiver. The payload asks
        // to open survey module 103.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.parse.push.intent.OPEN")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"Vote!\",\"push_notification\":{\"type\":\"module\",\"module_type\":\"survey\",\"module_id\":\"103\"}}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The receiver starts an activity from the application context, and the test takes the
        // intent it started from there.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.feed_tab_indicator));
        main.getSupportFragmentManager().executePendingTransactions();
        final FeedsMainFragment feedsMain = (FeedsMainFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.feed_tab_indicator));
        feedsMain.getChildFragmentManager().executePendingTransactions();
        final com.torleren.fragment.FeedFragment module = (com.torleren.fragment.FeedFragment) feedsMain.getChildFragmentManager().findFragmentById(R.id.container);
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) module.getView().findViewById(R.id.feeds_list);
        await(() -> list.getAdapter() != null && ((com.torleren.adapters.FeedsAdapter) list.getAdapter()).getObjects().size() > 0);
        java.util.List objects = ((com.torleren.adapters.FeedsAdapter) list.getAdapter()).getObjects();
        // The pushed module is the last item in the feed adapter's objects.
        Object shown = objects.get(objects.size() - 1);
        assertEquals(Long.valueOf(103), ((com.torleren.core.model.feeds.Module) shown).getId());
    }

    @Test
    public void pushOpenRoutesByType() throws Exception {
        startSignedIn(1, "token-fan-1");
        // An article push opens its own screen. Survey and open pushes go to MainActivity. An
        // update push opens a view intent whose data ends with the app's id.
        String[][] cases = {
                {"{\"push_notification\":{\"type\":\"module\",\"module_type\":\"article\",\"module_id\":\"102\"}}", ArticleModuleActivity.class.getName()},
                {"{\"alert\":\"New quiz\",\"push_notification\":{\"type\":\"module\",\"module_type\":\"survey\",\"module_id\":\"103\"}}", MainActivity.class.getName()},
                {"{\"push_notification\":{\"type\":\"open\"}}", MainActivity.class.getName()},
                {"{\"push_notification\":{\"type\":\"update\"}}", null}};
        for (String[] push : cases) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.parse.push.intent.OPEN")
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("com.parse.Data", push[0]));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (push[1] != null) {
                assertEquals(push[1], opened.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertTrue(opened.getDataString().endsWith("id=com.torleren"));
            }
        }
    }
}
