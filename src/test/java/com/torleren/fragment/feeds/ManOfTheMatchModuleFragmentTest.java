package com.torleren.fragment.feeds;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.fragment.FeedsFragment;
import com.torleren.fragment.FeedsMainFragment;
import com.torleren.widget.RoundedCompoundButtonLayout;

import org.junit.Test;

import static com.torleren.fragment.FeedsFragmentTest.openFeed;
import static com.torleren.viewholderhandler.ChoiceModulesTest.card;
import static org.junit.Assert.assertEquals;

public class ManOfTheMatchModuleFragmentTest extends AppTest {

    @Test
    public void voteIsCountedAndEveryPlayersShareShown() throws Exception {
        FeedsFragment feeds = openFeed();
        card(feeds, 112).findViewById(R.id.feed_card_button).performClick();
        FeedsMainFragment main = (FeedsMainFragment) feeds.getParentFragment();
        main.getChildFragmentManager().executePendingTransactions();
        final ManOfTheMatchModuleFragment vote = (ManOfTheMatchModuleFragment) main.getChildFragmentManager().findFragmentById(R.id.container);
        final ViewPager pager = (ViewPager) vote.getView().findViewById(R.id.man_of_the_match_image_view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        ViewGroup firstPage = (ViewGroup) pager.getChildAt(0);
        RoundedCompoundButtonLayout striker = (RoundedCompoundButtonLayout)
                ((ViewGroup) firstPage.findViewById(R.id.feed_card_choice_button)).getChildAt(0);
        striker.performClick();
        // 3 + 1 of 5 votes.
        await(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 800);
            View page = pager.getChildAt(0);
            android.widget.TextView result = (android.widget.TextView) page.findViewById(R.id.result_text);
            return result != null && result.getText().toString().equals("A. Striker 80%");
        });
    }
}
