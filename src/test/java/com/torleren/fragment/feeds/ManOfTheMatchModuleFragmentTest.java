/*
 * Robolectric tests of the man-of-the-match screen for feed item 112. The first test votes for the
 * first player on the first pager page and polls until that page shows his share. The second test
 * scrolls the feed so the feed card's button sits under the open screen, taps there, and counts
 * the child fragments of the main feed fragment to see which view took the tap.
 */
package com.torleren.fragment.feeds;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.fragment.FeedsFragment;
import com.torleren.fragment.FeedsMainFragment;
import com.torleren.widget.RoundedCompoundButtonLayout;

import org.junit.Test;

import static com.torleren.fragment.FeedsFragmentTest.openFeed;
import static com.torleren.fragment.FeedsFragmentTest.openModuleScreen;
import static com.torleren.viewholderhandler.ChoiceModulesTest.cardOnScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ManOfTheMatchModuleFragmentTest extends AppTest {

    @Test
    public void voteIsCountedAndEveryPlayersShareShown() throws Exception {
        final ManOfTheMatchModuleFragment vote = openModuleScreen(openFeed(), 112);
        final ViewPager pager = (ViewPager) vote.getView().findViewById(R.id.man_of_the_match_image_view_pager);
        // The pager makes its pages only after a measure and layout pass, so it gets a fixed frame
        // before a page is read.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        ViewGroup firstPage = (ViewGroup) pager.getChildAt(0);
        RoundedCompoundButtonLayout striker = (RoundedCompoundButtonLayout)
                ((ViewGroup) firstPage.findViewById(R.id.feed_card_choice_button)).getChildAt(0);
        striker.performClick();
        // 3 + 1 of 5 votes.
        await(() -> {
            // Lays out again on every check, so the page child and its result text reflect the
            // state after the vote.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 800);
            View page = pager.getChildAt(0);
            android.widget.TextView result = (android.widget.TextView) page.findViewById(R.id.result_text);
            // Four votes out of five is 80 percent, shown with the player's name.
            return result != null && result.getText().toString().equals("A. Striker 80%");
        });
    }

    @Test
    public void theOpenScreenTakesTheTapsOverTheFeed() throws Exception {
        FeedsFragment feeds = openFeed();
        View vote = openModuleScreen(feeds, 112).getView();
        FeedsMainFragment main = (FeedsMainFragment) feeds.getParentFragment();
        RecyclerView list = (RecyclerView) feeds.getView().findViewById(R.id.feeds_list);
        // The feed's button moved under the open screen, below its players.
        View button = cardOnScreen(feeds, 112).findViewById(R.id.feed_card_button);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        View indicator = vote.findViewById(R.id.man_of_the_match_images_page_indicator);
        int[] players = new int[2];
        indicator.getLocationInWindow(players);
        // Scrolls by the button's centre minus the indicator's bottom plus 5, so the centre lands
        // 5 pixels below the indicator; for example, a centre at 1500 and an indicator bottom at
        // 600 scroll by 895, which moves the centre to 605.
        list.scrollBy(0, at[1] + button.getHeight() / 2 - (players[1] + indicator.getHeight() + 5));
        // Runs work queued by the scroll before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(button);
        main.getChildFragmentManager().executePendingTransactions();
        // Exactly two child fragments must remain after the tap, which is how the test checks that
        // the feed's button did not act.
        assertEquals(2, main.getChildFragmentManager().getFragments().size());
    }
}
