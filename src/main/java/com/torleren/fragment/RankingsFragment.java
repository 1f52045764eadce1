/*
 * Shows rankings in pages by period, and rebuilds the pager's adapter each time the radio filter
 * switches between the FANS_NATION and CLUB ranking types. It jumps once to the page for the
 * period given in the arguments. Both argument readers fall back to defaults when the bundle or
 * its value is missing or of another type. The tweet button builds a message from the stored
 * user's ranking for the checked filter and the current page's period, and opens the Twitter
 * composer. When the user has a current club, it then reports the tweet to the server and
 * refetches the user so the stored copy is updated.
 */
package com.torleren.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torleren.R;
import com.torleren.adapters.RankingsPagerAdapter;
import com.torleren.core.model.Club;
import com.torleren.core.model.TweetPosition;
import com.torleren.core.model.User;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.TwitterAPI;
import com.torleren.core.web.UsersAPI;
import com.torleren.fragment.RankingListFragment.RankingPeriod;
import com.torleren.fragment.RankingListFragment.RankingType;
import com.torleren.web.AuthorizedAPIClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Shows rankings in tabbed pages by period, with a radio filter between the TorleRen-wide and
 * the club ranking, and lets the user tweet the position shown. The "RankingType" and
 * "RankingPeriod" arguments choose the initial filter and page.
 */
public class RankingsFragment extends ProfileChildFragment {
    private static final String TAG = "RankingsFragment";
    /**
     * True once the period from the arguments has been selected.
     */
    private boolean isSpecifiedRankingPeriodNavigated = false;

    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;
    @InjectView(R.id.pager)
    ViewPager viewPager;
    @InjectView(R.id.back_button)
    View backButton;
    @InjectView(R.id.tweet_container)
    View tweetButton;
    @InjectView(R.id.rankings_filter_group)
    RadioGroup filterRadioGroup;
    @InjectView(R.id.rankings_filter_torleren)
    RadioButton filterTorleRen;
    @InjectView(R.id.rankings_filter_club)
    RadioButton filterClub;

    /**
     * Replaced on each filter change; onResume and getTweetMessage map a page index to its period
     * through whichever adapter is current, so they must always read this field rather than keep
     * an older instance.
     */
    private RankingsPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rankings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RankingType rankingType = getRankingType();

        // The initial check is made before the listener below is attached, so it does not rebuild
        // the adapter. The checked filter matches the type the adapter is built with.
        if (rankingType == RankingType.FANS_NATION) {
            filterTorleRen.setChecked(true);
        } else {
            filterClub.setChecked(true);
        }

        // Built with the same type as the checked filter, which matters because getTweetMessage
        // reads the filter, not the adapter, to choose between club and global ranking values.
        pagerAdapter = new RankingsPagerAdapter(getContext(), getChildFragmentManager(), rankingType);

        viewPager.setAdapter(pagerAdapter);

        // Linked after setAdapter so the tabs are filled from this adapter's pages; each filter
        // branch below repeats the same setAdapter and setupWithViewPager pair for its new
        // adapter.
        tabLayout.setupWithViewPager(viewPager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        tweetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTweet();
            }
        });

        filterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch builds a fresh adapter for the chosen type and links the tabs again;
                // any other id is ignored.
                switch (checkedId) {
                    case R.id.rankings_filter_torleren:
                        Log.i(TAG, "#onCheckChanged() : rankings_filter_torleren");
                        pagerAdapter = new RankingsPagerAdapter(getContext(), getChildFragmentManager(), RankingType.FANS_NATION);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        break;

                    case R.id.rankings_filter_club:
                        Log.i(TAG, "#onCheckChanged() : rankings_filter_club");
                        pagerAdapter = new RankingsPagerAdapter(getContext(), getChildFragmentManager(), RankingType.CLUB);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        break;
                }
            }
        });
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag makes the jump happen at most once, so a later resume keeps whatever page the
        // user moved to instead of forcing the argument's period again.
        if (!isSpecifiedRankingPeriodNavigated) {
            // Posted to the pager's queue so it runs after work already queued for the view, with
            // the adapter from onViewCreated in place.
            viewPager.post(new Runnable() {
                public void run() {
                    int pagerItemCount = pagerAdapter.getCount();
                    RankingPeriod searchedRankingPeriod = getRankingPeriod();

                    // Scans every page for one whose period equals the requested one, but the page
                    // chosen is fixed per period: THIS_SEASON goes to index 1, GENERAL to 2 and
                    // any other period to 0, whatever i matched. For example, with no
                    // RankingPeriod argument the period is GENERAL, so once a page reports GENERAL
                    // the pager moves to page 2. If no page matches, nothing moves and the flag
                    // stays false, so the search runs again on the next resume.
                    for (int i = 0; i < pagerItemCount; i++) {
                        RankingPeriod currentRankingPeriod = pagerAdapter.getRankingPeriod(i);

                        if (currentRankingPeriod.equals(searchedRankingPeriod)) {
                            if (currentRankingPeriod == RankingPeriod.THIS_SEASON) {
                                viewPager.setCurrentItem(1);
                            } else if (currentRankingPeriod == RankingPeriod.GENERAL) {
                                viewPager.setCurrentItem(2);
                            } else {
                                viewPager.setCurrentItem(0);
                            }

                            isSpecifiedRankingPeriodNavigated = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the Serializable stored under "RankingPeriod"; a missing bundle, a missing key or a
     * value of another type all yield GENERAL.
     */
    private RankingPeriod getRankingPeriod() {
        Bundle args = getArguments();

        if (args != null) {
            Serializable rankingPeriod = args.getSerializable("RankingPeriod");

            if (rankingPeriod != null && rankingPeriod instanceof RankingPeriod) {
                return (RankingPeriod) rankingPeriod;
            }
        }

        return RankingPeriod.GENERAL;
    }

    /**
     * Same lookup under "RankingType", defaulting to FANS_NATION, which is also the filter checked
     * in onViewCreated when no type is given.
     */
    private RankingType getRankingType() {
        Bundle args = getArguments();

        if (args != null) {
            Serializable rankingType = args.getSerializable("RankingType");

            if (rankingType != null && rankingType instanceof RankingType) {
                return (RankingType) rankingType;
            }
        }

        return RankingType.FANS_NATION;
    }

    /**
     * Does nothing when no user is stored or no message can be built. The composer is shown and
     * the server call follows at once without waiting for the composer's outcome, so the position
     * is reported even if the user cancels. Only a user with a current club is reported, with that
     * club's id, and on success updateUser refreshes the stored user.
     */
    private void sendTweet() {
        User user = UserObjectProvider.getInstance(getContext()).get();

        if (user != null) {
            String text = getTweetMessage(user);

            if (text != null) {
                TweetComposer.Builder builder = new TweetComposer.Builder(getContext())
                        .text(text);

                builder.show();

                Club club = user.getCurrentClub();

                if (club != null) {
                    AuthorizedAPIClient.getInstance(getContext()).getAPI(TwitterAPI.class)
                            .positionTweeted(new TweetPosition(club.getId()), new Callback<Object>() {
                        @Override
                        public void success(Object o, Response response) {
                            Log.i(TAG, "Tweeted!");
                            updateUser();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, error.getMessage(), error);
                        }
                    });
                }
            }
        }
    }

    @Nullable
    private String getTweetMessage(@NonNull User user) {
        String text = null;

        // The page index is turned into a period by the current adapter, so this only matches the
        // visible tab while the adapter and the pager stay in step.
        int selectedPage = viewPager.getCurrentItem();

        // The checked radio button decides between club and global wording; with the club filter
        // and no current club the result is null and no tweet is shown.
        if (filterClub.isChecked()) {
            Club club = user.getCurrentClub();

            if (club == null) {
                return null;
            }

            String clubHandle = club.getTwitter();

            // A missing or blank handle falls back to a string resource, and any handle without a
            // leading @ gets one, so a handle "club" becomes "@club".
            if (clubHandle == null || clubHandle.trim().isEmpty()) {
                clubHandle = getString(R.string.rankings_tweet_football);
            }

            if (!clubHandle.startsWith("@")) {
                clubHandle = "@" + clubHandle;
            }

            // Each ranking is printed plus one, so a stored ranking of 0 and a stored last ranking
            // of 4 appear as 1 and 5. Any period other than the three named uses the overall
            // wording.
            switch (pagerAdapter.getRankingPeriod(selectedPage)) {
                case GENERAL:
                    text = String.format(getString(R.string.tweet_ranking_text), clubHandle, club.getUserRanking() + 1, club.getLastUserRanking() + 1);
                    break;

                case THIS_SEASON:
                    text = String.format(getString(R.string.tweet_season_ranking_text), clubHandle, club.getUserSeasonRanking() + 1, club.getLastUserSeasonRanking() + 1);
                    break;

                case THIS_WEEK:
                    text = String.format(getString(R.string.tweet_weekly_ranking_text), clubHandle, club.getUserWeeklyRanking() + 1, club.getLastUserWeeklyRanking() + 1);
                    break;

                default:
                    text = String.format(getString(R.string.tweet_ranking_text), clubHandle, club.getUserRanking() + 1, club.getLastUserRanking() + 1);
                    break;
            }
        } else {
            // The global branch uses the user's own global rankings and templates that take no
            // handle, with the same plus-one offset and the same fallback to the overall wording.
            switch (pagerAdapter.getRankingPeriod(selectedPage)) {
                case GENERAL:
                    text = String.format(getString(R.string.tweet_football_ranking_text), user.getGlobalRanking() + 1, user.getGlobalLastUserRanking() + 1);
                    break;

                case THIS_SEASON:
                    text = String.format(getString(R.string.tweet_football_season_ranking_text), user.getGlobalSeasonRanking() + 1, user.getGlobalLastUserSeasonRanking() + 1);
                    break;

                case THIS_WEEK:
                    text = String.format(getString(R.string.tweet_football_weekly_ranking_text), user.getGlobalWeeklyRanking() + 1, user.getGlobalLastUserWeeklyRanking() + 1);
                    break;

                default:
                    text = String.format(getString(R.string.tweet_football_ranking_text), user.getGlobalRanking() + 1, user.getGlobalLastUserRanking() + 1);
                    break;
            }
        }

        return text;
    }

    /**
     * Refetches the stored user by id and saves the reply over the stored copy; nothing is saved
     * if no user is stored, the call fails, the status is not 200 or the body is null.
     */
    private void updateUser() {
        User user = UserObjectProvider.getInstance(getContext()).get();

        if (user != null) {
            Callback<User> callback = new Callback<User>() {
                @Override
                public void success(User user, Response response) {
                    Log.i(TAG, "getUser() status: " + response.getStatus());

                    if (response.getStatus() == 200 && user != null) {
                        Log.i(TAG, "getUser() success : score: " + user.getTotalPoints());
                        UserObjectProvider.getInstance(getContext()).save(user);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "#getUser() failure", error);
                }
            };

            AuthorizedAPIClient.getInstance(getContext()).getAPI(UsersAPI.class).get(user.getId(), callback);
        }
    }
}
