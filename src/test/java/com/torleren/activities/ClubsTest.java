/*
 * Robolectric tests of choosing a club against the backend started by AppTest. Each test stores a
 * signed-in user, builds the screens one by one from the intents they start, and checks rows,
 * texts, the stored user and the next screen; nextStarted and await run the main looper while the
 * backend answers.
 */
package com.torleren.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.fragment.NonMemberClubFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClubsTest extends AppTest {

    /**
     * A null clubId leaves the club list empty, as for a fan who has not chosen yet; otherwise the
     * user has one club with 120 total, 80 season and 20 weekly points.
     */
    private void signedIn(long id, String token, Long clubId) {
        User user = new User();
        user.setId(id);
        user.setEmail("fan" + id + "@torleren.example");
        user.setSignupMethod("email");
        List<Club> clubs = new ArrayList<>();
        if (clubId != null) {
            Club club = new Club();
            club.setId(clubId);
            club.setName("Riverside FC");
            club.setUserPoints(120L);
            club.setUserSeasonPoints(80L);
            club.setUserWeeklyPoints(20L);
            clubs.add(club);
        }
        user.setClubs(clubs);
        UserObjectProvider.getInstance(RuntimeEnvironment.getApplication()).save(user);
        TokenProvider.getInstance(RuntimeEnvironment.getApplication()).save(token);
    }

    /** The texts of the list's rows, once the leagues have arrived. */
    private static List<String> rows(final View root) throws Exception {
        final RecyclerView recycler = (RecyclerView) root.findViewById(R.id.recycler);
        // await runs the main looper for up to 20 seconds until an adapter is set, and fails the
        // test otherwise.
        await(() -> recycler.getAdapter() != null);
        recycler.measure(0, 0);
        // A manual layout 10000 px tall makes every row a child at once, so none is left out by
        // recycling.
        recycler.layout(0, 0, 1080, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // League header rows have league_name instead of club_name, so both kinds of row are
            // read; a row with neither would throw.
            TextView name = (TextView) (row.findViewById(R.id.club_name) != null ? row.findViewById(R.id.club_name) : row.findViewById(R.id.league_name));
            rows.add(name.getText().toString());
        }
        return rows;
    }

    private static void clickRow(View root, String text) {
        RecyclerView recycler = (RecyclerView) root.findViewById(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = (TextView) recycler.getChildAt(i).findViewById(R.id.club_name);
            if (name != null && name.getText().toString().equals(text)) {
                // Only rows with a club_name can match, so league headers are never clicked.
                recycler.getChildAt(i).findViewById(R.id.club_container).performClick();
            }
        }
    }

    private void confirm(Intent intent) throws Exception {
        SignUpConfirmationActivity confirmation = Robolectric.buildActivity(SignUpConfirmationActivity.class, intent).setup().get();
        // Continuing from the confirmation must open MainActivity, which both club-choosing paths
        // that confirm end with.
        confirmation.findViewById(R.id.continue_to_team_feed).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(confirmation).getComponent().getClassName());
    }

    @Test
    public void pickedClubIsConfirmedAndBecomesCurrent() throws Exception {
        signedIn(2, "token-newfan-2", null);
        ClubsListActivity list = Robolectric.buildActivity(ClubsListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // A new fan sees the league header, both clubs in backend order, then the row for a club
        // not on the service.
        assertEquals(java.util.Arrays.asList("Premier League", "Riverside FC", "Hillside United",
                list.getString(R.string.register_club_other_title)), rows(root));
        clickRow(root, "Hillside United");
        Intent confirmation = nextStarted(list);
        assertEquals(SignUpConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        confirm(confirmation);
        // Confirming makes the picked club, id 11, the stored current club.
        assertEquals(Long.valueOf(11), UserObjectProvider.getInstance(list).get().getCurrentClub().getId());
    }

    @Test
    public void clubNotOnTheServiceIsWantedAndShownAsNonMember() throws Exception {
        signedIn(2, "token-newfan-2", null);
        final OtherClubActivity other = Robolectric.buildActivity(OtherClubActivity.class).setup().get();
        final Spinner clubs = (Spinner) other.findViewById(R.id.club);
        // The test waits until the spinner holds at least one club; the first, selected one must
        // be Olympique Lacville.
        await(() -> clubs.getAdapter() != null && clubs.getAdapter().getCount() > 0);
        assertEquals("Olympique Lacville", clubs.getSelectedItem());
        other.findViewById(R.id.continue_btn).performClick();
        Intent notify = nextStarted(other);

        OtherClubNotifyActivity notifyActivity = Robolectric.buildActivity(OtherClubNotifyActivity.class, notify).setup().get();
        ((CheckBox) notifyActivity.findViewById(R.id.notify_email_checkbox)).setChecked(true);
        // With email notification checked, continuing leads to the confirmation screen, which is
        // confirmed as a picked club is.
        notifyActivity.findViewById(R.id.continue_btn).performClick();
        confirm(nextStarted(notifyActivity));

        User user = UserObjectProvider.getInstance(other).get();
        // The club not on the service, id 20, is stored as wanted, and the current club is one
        // whose getUsingTorleren is false.
        assertEquals(Long.valueOf(20), user.getWantedClub().getId());
        assertFalse(user.getCurrentClub().getUsingTorleren());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Transactions run right away so the tab host and then the feed tab's fragment exist
        // before they are looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        ((android.support.v4.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.feed_tab_indicator));
        main.getSupportFragmentManager().executePendingTransactions();
        android.support.v4.app.Fragment nonMember = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.feed_tab_indicator));
        assertTrue(nonMember instanceof NonMemberClubFragment);
        // Asking the club to join on Facebook shares the app's link.
        nonMember.getView().findViewById(R.id.button_facebook).performClick();
        // The share goes through a chooser, so the text is read from the intent wrapped in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.share_link), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // No toast was shown at any point in the test.
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changingClubOffersTheOthersAndSwitches() throws Exception {
        signedIn(1, "token-fan-1", 10L);
        ChangeClubActivity change = Robolectric.buildActivity(ChangeClubActivity.class).setup().get();
        assertEquals("Riverside FC", ((TextView) change.findViewById(R.id.club_name)).getText().toString());
        // The screen shows the season points, 80, rather than the total 120 or the weekly 20.
        assertEquals("80", ((TextView) change.findViewById(R.id.season_score)).getText().toString());
        change.findViewById(R.id.change_club_button).performClick();
        assertEquals(ChangeClubsListActivity.class.getName(), nextStarted(change).getComponent().getClassName());

        ChangeClubsListActivity list = Robolectric.buildActivity(ChangeClubsListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // The change list leaves out Riverside FC, the fan's current club.
        assertEquals(java.util.Arrays.asList("Premier League", "Hillside United"), rows(root));
        clickRow(root, "Hillside United");
        Intent success = nextStarted(list);

        final ChangeClubSuccessActivity done = Robolectric.buildActivity(ChangeClubSuccessActivity.class, success).setup().get();
        // The success message is filled in later, so the test waits until it has text before
        // checking the stored club.
        await(() -> ((TextView) done.findViewById(R.id.success_message)).getText().length() > 0);
        // After the switch the stored current club is Hillside United, id 11.
        assertEquals(Long.valueOf(11), UserObjectProvider.getInstance(done).get().getCurrentClub().getId());
        done.findViewById(R.id.continue_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(done).getComponent().getClassName());
    }
}
