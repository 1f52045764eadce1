/*
 * Shows the user's club logo, name and total, season and weekly points, and sends taps back to the
 * main screen, to a club ranking view, or to the club picker. The club is read in onResume, so the
 * values are reloaded each time the screen returns to the front. getClub prefers the stored user's
 * current club and falls back to a Club passed in the launching intent. Both back navigation and
 * the ranking shortcuts reuse the existing MainActivity rather than starting a new one.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.fragment.RankingListFragment;
import com.torleren.fragment.RankingsFragment;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_change_club)
public class ChangeClubActivity extends RoboActivity implements View.OnClickListener {

    @InjectView(R.id.back_button)
    View backButton;

    @InjectView(R.id.club_logo)
    ImageView clubLogo;

    @InjectView(R.id.club_name)
    TextView clubName;

    @InjectView(R.id.season_score)
    TextView seasonScore;

    @InjectView(R.id.total_score)
    TextView totalScore;

    @InjectView(R.id.week_score)
    TextView weekScore;

    @InjectView(R.id.season_score_container)
    View seasonScoreContainer;

    @InjectView(R.id.total_score_container)
    View totalScoreContainer;

    @InjectView(R.id.week_score_container)
    View weekScoreContainer;

    @InjectView(R.id.change_club_button)
    View changeClubButton;

    /**
     * Wraps the base context with Calligraphy so that views inflated by this activity get its
     * custom fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener serves all five views; onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        changeClubButton.setOnClickListener(this);
        totalScoreContainer.setOnClickListener(this);
        seasonScoreContainer.setOnClickListener(this);
        weekScoreContainer.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loaded here rather than in onCreate so a resume picks up the current stored user. If no
        // club is found, the views keep whatever the layout shows.
        Club club = getClub();
        if (club != null) {
            // Glide loads the logo asynchronously and shows ic_profile_club if the load fails.
            Glide
                    .with(this)
                    .load(club.getLogo())
                    .error(R.mipmap.ic_profile_club)
                    .into(clubLogo);

            clubName.setText(club.getName());
            // The point values are objects turned into text with toString, so each must be
            // non-null when a club is present.
            totalScore.setText(club.getUserPoints().toString());
            seasonScore.setText(club.getUserSeasonPoints().toString());
            weekScore.setText(club.getUserWeeklyPoints().toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through and do nothing.
        switch (v.getId()) {

            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.total_score_container:
                // Each score container opens club rankings for its own period: total maps to
                // GENERAL, season to THIS_SEASON and week to THIS_WEEK.
                startRankingsActivity(RankingListFragment.RankingType.CLUB, RankingListFragment.RankingPeriod.GENERAL);
                break;

            case R.id.season_score_container:
                startRankingsActivity(RankingListFragment.RankingType.CLUB, RankingListFragment.RankingPeriod.THIS_SEASON);
                break;

            case R.id.week_score_container:
                startRankingsActivity(RankingListFragment.RankingType.CLUB, RankingListFragment.RankingPeriod.THIS_WEEK);
                break;

            case R.id.change_club_button:
                // This screen stays on the back stack under the club list.
                startActivity(new Intent(ChangeClubActivity.this, ChangeClubsListActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //bring main activity to the front
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT moves an existing MainActivity to the top instead of creating a second
        // one. finish() then removes this screen, so back never returns here.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Nullable
    private Club getClub() {
        // Returns the stored user's current club first, then a Club extra keyed by the Club class
        // name, and otherwise null.
        User user = UserObjectProvider.getInstance(this).get();
        if (user != null) {
            Club club = user.getCurrentClub();
            if (club != null) {
                return club;
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            Object club = intent.getSerializableExtra(Club.class.getName());
            // instanceof rejects both a missing extra and a value of another type.
            if (club instanceof Club) {
                return (Club) club;
            }
        }

        return null;
    }

    /**
     * Unlike onBackPressed, this does not finish the activity. The period and type go in a nested
     * Bundle under the keys "RankingType" and "RankingPeriod", stored in the intent under
     * RankingsFragment's class name, so the reader must use the same keys.
     */
    private void startRankingsActivity(RankingListFragment.RankingType type, RankingListFragment.RankingPeriod period) {
        //bring main activity to the front
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        Bundle args = new Bundle();
        args.putSerializable("RankingType", type);
        args.putSerializable("RankingPeriod", period);
        intent.putExtra(RankingsFragment.class.getName(), args);
        startActivity(intent);
    }
}
