/*
 * Drives the profile tab of MainActivity for the seeded users: the profile details and social
 * linking, rankings, the complete-profile form and its points, a date picker that survives
 * recreation, a picture change, all badges, and logout. openProfile switches tabs and runs the
 * pending transactions at two levels to reach the ProfileFragment in ProfileMainFragment's
 * container. Each screen opened from the profile replaces the fragment in that same container, so
 * tests read it back after running that manager's pending transactions.
 */
package com.torleren.fragment;

import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.activities.LoginActivity;
import com.torleren.activities.MainActivity;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends AppTest {

    /**
     * Transactions run first in the activity's manager, which attaches ProfileMainFragment, and
     * then in its child manager, which fills the container.
     */
    private static ProfileFragment openProfile(MainActivity main) {
        String tab = main.getString(R.string.profile_tab_indicator);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        main.getSupportFragmentManager().executePendingTransactions();
        ProfileMainFragment profileMain = (ProfileMainFragment) main.getSupportFragmentManager().findFragmentByTag(tab);
        profileMain.getChildFragmentManager().executePendingTransactions();
        return (ProfileFragment) profileMain.getChildFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void profileShowsTheUserAndLinksSocialAccounts() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        ProfileFragment profile = openProfile(main);
        assertEquals("superfan", ((TextView) profile.getView().findViewById(R.id.screen_name)).getText().toString());
        assertEquals("120", ((TextView) profile.getView().findViewById(R.id.total_score)).getText().toString());
        assertEquals(main.getString(R.string.profile_level_title) + " 2 - Regular", ((TextView) profile.getView().findViewById(R.id.level)).getText().toString());
        // The expected date is 400 days before the current clock, formatted in English. The L
        // suffix keeps 400 × 86400000 = 34,560,000,000 ms in long range; as an int product it
        // would overflow.
        assertEquals(new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis() - 400 * 86400000L)),
                ((TextView) profile.getView().findViewById(R.id.member_since)).getText().toString());
        assertEquals(android.view.View.VISIBLE, profile.getView().findViewById(R.id.verified).getVisibility());
        assertEquals("Verified", ((TextView) profile.getView().findViewById(R.id.verified)).getText().toString());
        // The badge earned last comes first.
        profile.getView().findViewById(R.id.badges_1_icon).performClick();
        assertEquals("Super fan", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.badgeTitle)).getText().toString());

        profile.getView().findViewById(R.id.facebook).performClick();
        // Only the first social button needs facebookLogin to complete. Both links are then
        // awaited on the stored user's ids.
        facebookLogin(main);
        await(() -> UserObjectProvider.getInstance(main).get().getFacebookId() != null);
        profile.getView().findViewById(R.id.twitter).performClick();
        await(() -> UserObjectProvider.getInstance(main).get().getTwitterId() != null);
    }

    /** The rows of a rankings page: screen name and points. */
    private static java.util.List<String> ranking(RankingsFragment rankings, RankingListFragment.RankingType type,
                                                  RankingListFragment.RankingPeriod period) {
        // The pager is measured and laid out at 1080×1920 so its pages get views. Among the child
        // fragments, only RankingListFragments with a view whose arguments match both the period
        // and the type are read.
        java.util.List<String> names = new java.util.ArrayList<>();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) rankings.getView().findViewById(R.id.pager);
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 1920);
        for (android.support.v4.app.Fragment page : rankings.getChildFragmentManager().getFragments()) {
            if (page instanceof RankingListFragment && page.getView() != null
                    && period == page.getArguments().getSerializable(RankingListFragment.RankingPeriod.TAG)
                    && type == page.getArguments().getSerializable(RankingListFragment.RankingType.TAG)) {
                android.view.ViewGroup rows = (android.view.ViewGroup) page.getView().findViewById(R.id.rankings_container);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    // Only RankingItemView children count as rows. Each row becomes "name score",
                    // and if no page matches, the list stays empty.
                    if (rows.getChildAt(i) instanceof com.torleren.widget.RankingItemView) {
                        com.torleren.widget.RankingItemView row = (com.torleren.widget.RankingItemView) rows.getChildAt(i);
                        names.add(row.getScreenNameView().getText() + " " + row.getScoreView().getText());
                    }
                }
            }
        }
        return names;
    }

    @Test
    public void scoresOpenTheRankingsOfAllFansOrTheClub() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        ProfileFragment profile = openProfile(main);
        profile.getView().findViewById(R.id.total_score_container).performClick();
        final ProfileMainFragment profileMain = (ProfileMainFragment) profile.getParentFragment();
        profileMain.getChildFragmentManager().executePendingTransactions();
        final RankingsFragment rankings = (RankingsFragment) profileMain.getChildFragmentManager().findFragmentById(R.id.container);
        // The rankings load asynchronously, so the test waits for at least three rows and then
        // compares the top three.
        await(() -> ranking(rankings, RankingListFragment.RankingType.FANS_NATION, RankingListFragment.RankingPeriod.GENERAL).size() >= 3);
        assertEquals(java.util.Arrays.asList("rivalfan 300", "superfan 120", "hillfan 50"),
                ranking(rankings, RankingListFragment.RankingType.FANS_NATION, RankingListFragment.RankingPeriod.GENERAL).subList(0, 3));

        ((android.widget.RadioButton) rankings.getView().findViewById(R.id.rankings_filter_club)).setChecked(true);
        await(() -> ranking(rankings, RankingListFragment.RankingType.CLUB, RankingListFragment.RankingPeriod.THIS_WEEK).size() >= 2);
        assertEquals(java.util.Arrays.asList("superfan 20", "rivalfan 5"),
                ranking(rankings, RankingListFragment.RankingType.CLUB, RankingListFragment.RankingPeriod.THIS_WEEK));
        // Below the season's leader, the fan's own row with the fan's points.
        await(() -> ranking(rankings, RankingListFragment.RankingType.CLUB, RankingListFragment.RankingPeriod.THIS_SEASON).size() >= 2);
        assertEquals(java.util.Arrays.asList("rivalfan 150", "superfan 80"),
                ranking(rankings, RankingListFragment.RankingType.CLUB, RankingListFragment.RankingPeriod.THIS_SEASON));

        // Tweeting the rank opens the composer with it.
        rankings.getView().findViewById(R.id.tweet_container).performClick();
        android.content.Intent tweet = nextStarted(main);
        assertEquals(android.content.Intent.ACTION_CHOOSER, tweet.getAction());
        String text = ((android.content.Intent) tweet.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getStringExtra(android.content.Intent.EXTRA_TEXT);
        // The expected text uses the same format resource, so only the club handle and the two
        // numbers are pinned.
        assertEquals(String.format(main.getString(R.string.tweet_weekly_ranking_text), "@riversidefc", 1, 1), text);
    }

    @Test
    public void completedProfileIsSavedAndEarnsPoints() throws Exception {
        // User 3's profile is incomplete, and that user has been a member for 730 days rather than
        // 400.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(3, "token-rival-3")).setup().get();
        final ProfileFragment profile = openProfile(main);
        profile.getView().findViewById(R.id.complete_your_profile).performClick();
        ProfileMainFragment profileMain = (ProfileMainFragment) profile.getParentFragment();
        profileMain.getChildFragmentManager().executePendingTransactions();
        CompleteProfileFragment complete = (CompleteProfileFragment) profileMain.getChildFragmentManager().findFragmentById(R.id.container);
        android.view.View form = complete.getView();
        assertEquals(new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis() - 730 * 86400000L)),
                ((TextView) form.findViewById(R.id.member_since)).getText().toString());
        ((android.widget.EditText) form.findViewById(R.id.first_name)).setText("Nora");
        ((android.widget.EditText) form.findViewById(R.id.last_name)).setText("Newfan");
        ((android.widget.RadioGroup) form.findViewById(R.id.sex)).check(R.id.female);
        form.findViewById(R.id.validate).performClick();

        await(() -> "Nora".equals(UserObjectProvider.getInstance(main).get().getFirstName()));
        assertEquals("female", UserObjectProvider.getInstance(main).get().getSex());
        // The stored total must read 350 once the completed profile has been saved.
        assertEquals(Long.valueOf(350), UserObjectProvider.getInstance(main).get().getTotalPoints());
        // Back on the profile, the points earned show in the earned dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.torleren.dialogs.EarnedDialog);
    }

    @Test
    public void birthdatePickedAfterTheScreenIsRecreatedIsShown() throws Exception {
        // The controller is kept so that the activity can be recreated while the date picker is
        // open.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup();
        openProfile(controller.get()).getView().findViewById(R.id.complete_your_profile).performClick();
        String tab = controller.get().getString(R.string.profile_tab_indicator);
        ProfileMainFragment profileMain = (ProfileMainFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tab);
        profileMain.getChildFragmentManager().executePendingTransactions();
        // The birthdate click opens a dialog fragment tagged "date" in the complete-profile
        // fragment's child manager.
        profileMain.getChildFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.birthdate_container).performClick();
        controller.recreate();

        // After recreate every fragment is new, so the tab fragment, the form and the dialog are
        // looked up again from the new activity.
        profileMain = (ProfileMainFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tab);
        android.support.v4.app.Fragment complete = profileMain.getChildFragmentManager().findFragmentById(R.id.container);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((android.support.v4.app.DialogFragment)
                complete.getChildFragmentManager().findFragmentByTag("date")).getDialog();
        // DatePicker months count from zero, so 4 is May and the field reads "May 17, 1990".
        picker.updateDate(1990, 4, 17);
        picker.onClick(picker, android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("May 17, 1990", ((TextView) complete.getView().findViewById(R.id.birthdate)).getText().toString());
    }

    @Test
    public void pictureChangedFromTheCompleteProfileIsUploadedThenReturns() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        openProfile(main).getView().findViewById(R.id.complete_your_profile).performClick();
        final ProfileMainFragment profileMain = (ProfileMainFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.profile_tab_indicator));
        profileMain.getChildFragmentManager().executePendingTransactions();
        // The picture click replaces the form with the take-picture screen in the same container.
        profileMain.getChildFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.profile_picture).performClick();
        profileMain.getChildFragmentManager().executePendingTransactions();
        android.view.View take = profileMain.getChildFragmentManager().findFragmentById(R.id.container).getView();

        take.findViewById(R.id.select_from_lib).performClick();
        android.content.Intent gallery = shadowOf(main).getNextStartedActivity();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File picked = new java.io.File(main.getCacheDir(), "gallery.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery and crop results are handed to the activity, which started those intents.
        shadowOf(main).receiveResult(gallery, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        android.content.Intent crop = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(crop, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("data", picture));

        take.findViewById(R.id.validate).performClick();
        // String.valueOf turns a still-missing URL into "null" instead of throwing while the test
        // waits; the prefix pins user 1's upload path.
        await(() -> String.valueOf(UserObjectProvider.getInstance(main).get().getAvatarUrl()).startsWith("http://localhost:8089/uploads/avatars/1/"));
        profileMain.getChildFragmentManager().executePendingTransactions();
        // The exact class is compared, so after the upload the container must be back on
        // CompleteProfileFragment.
        assertEquals(CompleteProfileFragment.class, profileMain.getChildFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void allBadgesShowWhichAreEarnedAndOpenOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        ProfileFragment profile = openProfile(main);
        profile.getView().findViewById(R.id.see_all_badges).performClick();
        ProfileMainFragment profileMain = (ProfileMainFragment) profile.getParentFragment();
        profileMain.getChildFragmentManager().executePendingTransactions();
        AllBadgesFragment all = (AllBadgesFragment) profileMain.getChildFragmentManager().findFragmentById(R.id.container);
        // The summary reads 2 of 3 badges unlocked.
        assertEquals(String.format(main.getString(R.string.badges_unlocked_on_total), 2, 3),
                ((TextView) all.getView().findViewById(R.id.badgesUnlockedText)).getText().toString());
        android.widget.GridView grid = (android.widget.GridView) all.getView().findViewById(R.id.gridView1);
        // Position 1 is the second cell, and its dialog shows the same badge that the first slot
        // on the profile shows.
        grid.performItemClick(null, 1, 1);
        android.app.Dialog badge = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Super fan", ((TextView) badge.findViewById(R.id.badgeTitle)).getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        // Logout opens login and clears both the stored user and the token.
        openProfile(main).getView().findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNull(UserObjectProvider.getInstance(main).get());
        assertNull(TokenProvider.getInstance(main).get());
    }
}
