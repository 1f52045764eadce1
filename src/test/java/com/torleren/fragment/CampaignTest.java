/*
 * Tests the campaign screens reached from the card of module 111: the reward list, the checkout
 * form, the review step and the thank-you page. Some tests change the Campaign object in the feed
 * adapter before opening the screen, so the screen is built from the changed rewards. shown runs
 * the feed parent's pending child transactions and returns whatever fills its container, and each
 * step of the flow replaces that fragment.
 */
package com.torleren.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torleren.AppTest;
import com.torleren.R;

import org.junit.Test;

import static com.torleren.fragment.FeedsFragmentTest.openFeed;
import static com.torleren.viewholderhandler.ChoiceModulesTest.card;
import static org.junit.Assert.assertEquals;

public class CampaignTest extends AppTest {

    /**
     * The pending transactions run first; without them the container could still hold the previous
     * screen.
     */
    private static Fragment shown(FeedsFragment feeds) {
        FeedsMainFragment main = (FeedsMainFragment) feeds.getParentFragment();
        main.getChildFragmentManager().executePendingTransactions();
        return main.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * card(feeds, 111) is called before the scan. The method returns the first Campaign in the
     * adapter or fails the test.
     */
    private static com.torleren.core.model.feeds.Campaign module(FeedsFragment feeds) throws Exception {
        card(feeds, 111);
        for (Object item : feeds.getFeedsAdapter().getObjects()) {
            if (item instanceof com.torleren.core.model.feeds.Campaign) return (com.torleren.core.model.feeds.Campaign) item;
        }
        throw new AssertionError("no campaign");
    }

    @Test
    public void aRewardWithoutAMinimumIsListedAndDeclined() throws Exception {
        FeedsFragment feeds = openFeed();
        // The second reward loses its minimum amount. Rewards sit one row further on in
        // pledges_layout, so reward 1 is child 2.
        module(feeds).getRewards().get(1).minAmount = null;
        CampaignFragment campaign = FeedsFragmentTest.openModuleScreen(feeds, 111);
        ViewGroup rewards = (ViewGroup) campaign.getView().findViewById(R.id.pledges_layout);
        rewards.getChildAt(2).findViewById(R.id.pledge_donate).performClick();
        // Without a minimum, the donate click shows the amount-too-low error instead of opening
        // checkout.
        assertEquals(campaign.getString(R.string.error_checkout_amount_too_low), dialogMessage());
    }

    @Test
    public void leavingBeforeTheRewardsArriveEndsTheWait() throws Exception {
        FeedsFragment feeds = openFeed();
        // The private rewards field is cleared through reflection, so the screen opens without
        // rewards and shows its wait dialog.
        java.lang.reflect.Field rewards = com.torleren.core.model.feeds.Campaign.class.getDeclaredField("rewards");
        rewards.setAccessible(true);
        rewards.set(module(feeds), null);
        FeedsFragmentTest.openModuleScreen(feeds, 111);
        final android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Leaving the screen before the rewards arrive must close that dialog.
        feeds.getActivity().onBackPressed();
        feeds.getParentFragment().getChildFragmentManager().executePendingTransactions();
        await(() -> !wait.isShowing());
    }

    @Test
    public void pledgeIsDeclinedUntilTheCardIsPaidThenThanked() throws Exception {
        FeedsFragment feeds = openFeed();
        card(feeds, 111).findViewById(R.id.feed_card_button).performClick();
        CampaignFragment campaign = (CampaignFragment) shown(feeds);
        ViewGroup rewards = (ViewGroup) campaign.getView().findViewById(R.id.pledges_layout);

        // The second reward's minimum is too low to be paid by card.
        rewards.getChildAt(2).findViewById(R.id.pledge_donate).performClick();
        // The second reward's donate click shows an error dialog, which is dismissed before the
        // first reward is chosen.
        org.junit.Assert.assertNotNull(dialogMessage());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        rewards.getChildAt(1).findViewById(R.id.pledge_donate).performClick();
        CampaignCheckoutFragment checkout = (CampaignCheckoutFragment) shown(feeds);
        View form = checkout.getView();
        type(form, R.id.checkout_first_name_field, "Sam");
        type(form, R.id.checkout_last_name_field, "Fan");
        type(form, R.id.checkout_card_number, "4242424242424242");
        type(form, R.id.checkout_security_number, "123");
        type(form, R.id.checkout_address_field_1, "1 River Road");
        type(form, R.id.checkout_city_field, "Riverside");
        type(form, R.id.checkout_postcode_field, "RV1 1AA");
        type(form, R.id.checkout_country_field, "England");
        ((Spinner) form.findViewById(R.id.month_spinner)).setSelection(5);
        ((Spinner) form.findViewById(R.id.year_spinner)).setSelection(3);
        // An emptied required field holds the checkout back until it is filled again.
        type(form, R.id.checkout_city_field, "");
        // The review button is enabled only while every required field is filled.
        org.junit.Assert.assertFalse(form.findViewById(R.id.review_checkout_button).isEnabled());
        type(form, R.id.checkout_city_field, "Riverside");
        org.junit.Assert.assertTrue(form.findViewById(R.id.review_checkout_button).isEnabled());
        form.findViewById(R.id.review_checkout_button).performClick();

        final CampaignReviewCheckoutFragment review = (CampaignReviewCheckoutFragment) shown(feeds);
        review.getView().findViewById(R.id.confirm_checkout_button).performClick();
        // The first confirm is declined, because the static approving flag is false, and the error
        // message becomes visible.
        await(() -> review.getView().findViewById(R.id.error_message).getVisibility() == View.VISIBLE);
        // The names and addresses are saved, and earn no complete-profile points.
        await(() -> call("GET", "/users/1/", "token-fan-1", null).contains("1 River Road"));
        // The trailing comma pins the whole number, so a total such as 1200 would not match.
        org.junit.Assert.assertTrue(call("GET", "/users/1/", "token-fan-1", null).contains("\"total_points\":120,"));

        // Setting the static approving field by reflection makes the next confirm succeed. The
        // finally block sets it back so later tests start declined.
        java.lang.reflect.Field approving = Class.forName("com.stripe.android.Stripe").getDeclaredField("approving");
        approving.setAccessible(true);
        approving.set(null, true);
        try {
            review.getView().findViewById(R.id.confirm_checkout_button).performClick();
            final FeedsFragment f = feeds;
            await(() -> shown(f) instanceof CampaignThankYouFragment);
        } finally {
            approving.set(null, false);
        }
    }
}
