/*
 * Lets the user choose a league and then a club from one download of the clubs web service, then
 * either go on to the notification screen with that club or compose a tweet to it. onCreate shows
 * blank spinners and a progress dialog and starts the asynchronous fetch. The callback groups
 * clubs by league id into the two maps and fills the league spinner. Picking a league fills the
 * club spinner from clubsPerLeague, and picking a club enables the buttons and refreshes the tweet
 * preview through enableButtons. The maps are created only after the request is issued, so the
 * callback must not run before onCreate returns.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.adapters.ClubsSpinnerAdapter;
import com.torleren.adapters.LabelValueSpinnerAdapter;
import com.torleren.adapters.LeaguesSpinnerAdapter;
import com.torleren.core.model.Club;
import com.torleren.core.model.League;
import com.torleren.core.web.ClubsAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.APIClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_other_club)
public class OtherClubActivity extends RoboActionBarActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.register_club_other_message_1)
    TextView registerClubOtherMessage1;

    @InjectView(R.id.league)
    Spinner leagueSpn;

    @InjectView(R.id.club)
    Spinner clubSpn;

    @InjectView(R.id.register_club_other_tweet)
    TextView registerClubOtherTweet;

    @InjectView(R.id.send_tweet)
    View tweetBtn;

    @InjectView(R.id.continue_btn)
    Button continueBtn;

    private FansProgressDialog progressDialog;

    /**
     * Holds one League per league id, the first one met in the response; it is filled only by the
     * fetch callback.
     */
    private Map<Long, League> leagues;
    /**
     * Keyed by the same league ids as leagues; each list is sorted in place the first time its
     * league is selected.
     */
    private Map<Long, List<Club>> clubsPerLeague;

    /**
     * Stays null until a league with clubs has been selected; getSelectedClub reads the chosen
     * club through it.
     */
    private ClubsSpinnerAdapter clubsDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The string resource holds HTML markup, which is rendered as styled text rather than
        // shown literally.
        this.registerClubOtherMessage1.setText(Html.fromHtml(getString(R.string.register_club_other_message_1)));

        // Spinner
        this.clearSpinner(this.leagueSpn);
        this.clearSpinner(this.clubSpn);

        APIClient apiClient = APIClient.getInstance(this);

        ClubsAPI clubsAPI = apiClient.getAPI(ClubsAPI.class);
        // Besides the dialog, this disables the league spinner until the callback dismisses it on
        // success or failure.
        this.displayProgress(true);
        clubsAPI.get(true, this.getClubsCallback());

        this.leagues = new HashMap<>();
        this.clubsPerLeague = new HashMap<>();

        this.leagueSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The map lookup only finds clubs when the adapter's item id equals the league id
                // used as the key; a miss returns null, which resets the club spinner to its blank
                // row.
                long leagueId = parent.getSelectedItemId();
                populateClubSpinner(clubsPerLeague.get(leagueId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                clearSpinner(clubSpn);
                enableButtons(false);
            }
        });

        this.clubSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Buttons are enabled only when both spinners have a non-negative item id and a
                // non-empty label, so a blank row such as the one clearSpinner installs keeps them
                // disabled.
                if (leagueSpn.getSelectedItemId() >= 0 && !leagueSpn.getSelectedItem().toString().isEmpty()
                        && clubSpn.getSelectedItemId() >= 0 && !clubSpn.getSelectedItem().toString().isEmpty()) {
                    enableButtons(true);
                } else {
                    enableButtons(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                enableButtons(false);
            }
        });

        this.enableButtons(false);

        // Before any club is chosen, the preview uses the underscore placeholder from
        // getNonTorleRenTweet.
        this.registerClubOtherTweet.setText(this.getNonTorleRenTweet(null));
        this.tweetBtn.setOnClickListener(this);
        this.continueBtn.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_btn:
                Intent intent = new Intent(this, OtherClubNotifyActivity.class);
                // Can be null, but the continue button is only enabled once a club row is
                // selected; the club travels as a serializable extra keyed by the class name, the
                // key OtherClubNotifyActivity reads.
                Club club = this.getSelectedClub();
                intent.putExtra(Club.class.getName(), club);
                this.startActivity(intent);
                break;
            case R.id.send_tweet:
                this.sendTweet();
                break;
        }
    }

    private Callback<List<Club>> getClubsCallback() {
        return new Callback<List<Club>>() {
            @Override
            public void success(List<Club> clubs, Response response) {
                // Any other status counts as no data: the spinners stay blank, but the dialog is
                // still dismissed below.
                if (response.getStatus() == 200) {
                    for (Club club : clubs) {
                        League league = club.getLeague();
                        // Clubs with no league are dropped, since they could never be reached
                        // through the league spinner.
                        if (league != null) {
                            long leagueId = league.getId();
                            if (clubsPerLeague.get(leagueId) == null) {
                                clubsPerLeague.put(leagueId, new ArrayList<Club>());
                            }
                            if (leagues.get(leagueId) == null) {
                                leagues.put(leagueId, club.getLeague());
                            }
                            clubsPerLeague.get(leagueId).add(club);
                        }
                    }
                    // The map's values are copied into a new list so sorting it leaves the map
                    // untouched.
                    populateLeagueSpinner(new ArrayList<>(leagues.values()));
                }
                displayProgress(false);
            }

            @Override
            public void failure(RetrofitError error) {
                displayProgress(false);
            }
        };
    }

    @Nullable
    private Club getSelectedClub() {
        // A position of -1 means nothing is selected, and without an adapter no club list exists
        // yet.
        return (this.clubsDataAdapter != null && this.clubSpn.getSelectedItemPosition() >= 0) ?
                this.clubsDataAdapter.getClub(this.clubSpn.getSelectedItemPosition()) : null;
    }

    private void displayProgress(boolean show) {
        // Enabling mirrors the dialog, so the user cannot pick a league while data is still
        // loading.
        this.leagueSpn.setEnabled(!show);
        if (show) {
            this.progressDialog = FansProgressDialog.show(this);
        } else {
            FansProgressDialog.dismiss(this.progressDialog);
        }
    }

    private void populateLeagueSpinner(List<League> leagues) {
        if (leagues == null) {
            this.clearSpinner(this.leagueSpn);
        } else {
            // Sorted by name with String.compareTo, so ordering is case-sensitive and uppercase
            // letters come before lowercase.
            Collections.sort(leagues, new Comparator<League>() {
                @Override
                public int compare(League lhs, League rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
            LeaguesSpinnerAdapter adapter = new LeaguesSpinnerAdapter(this, leagues);
            this.leagueSpn.setAdapter(adapter);
        }
    }

    private void populateClubSpinner(List<Club> clubs) {
        if (clubs == null) {
            this.clearSpinner(this.clubSpn);
        } else {
            // Sorts the list held in clubsPerLeague itself, so it is already ordered when the same
            // league is picked again.
            Collections.sort(clubs, new Comparator<Club>() {
                @Override
                public int compare(Club lhs, Club rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
            this.clubsDataAdapter = new ClubsSpinnerAdapter(this, clubs);
            this.clubSpn.setAdapter(this.clubsDataAdapter);
        }
    }

    /**
     * The continue button follows the flag directly, but the tweet button is enabled only when the
     * selected club also has a non-empty Twitter handle; the preview text is rebuilt every time.
     */
    private void enableButtons(boolean isEnableButtons) {
        this.continueBtn.setEnabled(isEnableButtons);
        Club club = this.getSelectedClub();
        if (club != null && club.getTwitter() != null && !club.getTwitter().isEmpty()) {
            this.tweetBtn.setEnabled(isEnableButtons);
        } else {
            this.tweetBtn.setEnabled(false);
        }
        this.registerClubOtherTweet.setText(this.getNonTorleRenTweet(club));
    }

    /**
     * Installs a one-row adapter with an empty label so the spinner shows a blank entry instead of
     * stale data.
     */
    private void clearSpinner(Spinner spinner) {
        List<String> list = new ArrayList<>();
        list.add("");

        LabelValueSpinnerAdapter adapter = new LabelValueSpinnerAdapter(this, list);
        spinner.setAdapter(adapter);
    }

    private String getNonTorleRenTweet(Club club) {
        String tweet;
        if (club == null) {
            tweet = String.format(this.getString(R.string.register_club_other_tweet), "______");
        } else {
            String twitter;
            if (club.getTwitter() == null || club.getTwitter().isEmpty()) {
                twitter = club.getName();
            } else {
                twitter = club.getTwitter().trim();
                if (!twitter.startsWith("@")) {
                    twitter = "@" + twitter;
                }
            }
            tweet = String.format(this.getString(R.string.register_club_other_tweet), twitter);
        }

        return tweet;
    }

    private void sendTweet() {
        Club club = this.getSelectedClub();

        // Only null is checked here; an empty handle cannot reach this point because enableButtons
        // keeps the button disabled.
        if (club != null && club.getTwitter() != null) {
            String tweet = this.getNonTorleRenTweet(club);
            TweetComposer.Builder builder = new TweetComposer.Builder(this)
                    .text(tweet);
            builder.show();
        }
    }
}
