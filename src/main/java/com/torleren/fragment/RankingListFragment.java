/*
 * Shows a leaderboard of users for one period, either global or for the signed-in user's first
 * club, with the ranking type and period read from the fragment arguments. After the view is laid
 * out, it works out how many rows fit in the container and makes one authorized request to the
 * matching club or global endpoint at offset zero. The callback hides the spinning ball and fills
 * the container with row views. The last row is kept for the user's own ranking when they are not
 * already among the shown rows. The user and club are read once in onViewCreated and shared with
 * the callbacks through fields.
 */
package com.torleren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.Club;
import com.torleren.core.model.RankingItem;
import com.torleren.core.model.User;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.ClubsAPI;
import com.torleren.core.web.GlobalLeaderboardAPI;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.RankingItemView;
import com.google.inject.Inject;

import java.io.Serializable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Fragment to display a fans nation ranking list
 * Params:
 * "RankingType" -> Serializable: Enum of RankingType <code><i>FANS_NATION, CLUB</i></code>
 * "RankingPeriod" -> Serializable: Enum of RankingPeriod <code><i>GENERAL, THIS_SEASON, THIS_WEEK</i></code>
 * Default ranking <code><i>FANS_NATION, GENERAL</i></code>
 */
public class RankingListFragment extends RoboFragment {

    /**
     * Log tag for layout-time failures; failed responses are logged under the tag "onResponse"
     * instead.
     */
    private static final String TAG = "RankingListFragment";

    /**
     * Context for the user provider, the API client and toasts; it is finished when the user has
     * no club.
     */
    @Inject Activity activity;
    @InjectView(R.id.rankings_container) LinearLayout rankingsContainer;
    @InjectView(R.id.soccerball) View soccerBall;

    /**
     * Set in onViewCreated before any request starts, so inflateRankingItem can use it when a
     * response arrives.
     */
    private LayoutInflater layoutInflater;
    /**
     * First club of the user; it is the club whose leaderboard is requested, and its name and logo
     * are written onto each row of a club ranking.
     */
    private Club club;
    /**
     * Read once from UserObjectProvider and may be null, in which case club is null too and the
     * activity is finished.
     */
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The super call comes first because RoboFragment injects the @InjectView fields there,
        // and rankingsContainer and soccerBall are used right after.
        super.onViewCreated(view, savedInstanceState);
        user = UserObjectProvider.getInstance(activity).get();
        club = getUserClub();
        // Without a club the activity is closed and nothing is loaded, even when the global
        // ranking was asked for.
        if (club == null) {
            activity.finish();
        } else {
            // The spinner stays until a success or failure callback hides it.
            displayLoading(true);
            layoutInflater = LayoutInflater.from(getContext());
            ViewTreeObserver vto = view.getViewTreeObserver();
            if (vto.isAlive()) {
                // The container height is still zero before layout, so the row count and request
                // wait for the first global layout pass.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            // The listener is removed first so the count and the request happen
                            // once, not on every later layout pass.
                            rankingsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int containerHeight = rankingsContainer.getHeight();
                            // Fit as many 36dp rows as possible below the 24dp header
                            float headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                                    getResources().getDisplayMetrics());
                            float elementHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f,
                                    getResources().getDisplayMetrics());
                            // Example: a 600px container at density 2 gives a 48px header and 72px
                            // rows, so (600 - 48) / 72 = 7.67, which truncates to 7 rows.
                            final int maxRanksToDisplay = (int) ((containerHeight - headerHeight) / elementHeight);
                            RankingPeriod rankingPeriod = getRankingPeriod();
                            if (rankingPeriod != null) {
                                if (getRankingType() == RankingType.CLUB) {
                                    loadClubRankings(rankingPeriod, club, 0, maxRanksToDisplay);
                                } else {
                                    loadTorleRenRankings(rankingPeriod, 0, maxRanksToDisplay);
                                }
                            }
                        } catch (IllegalStateException e) {
                            // Catches IllegalStateException, such as getResources throwing when
                            // the fragment is no longer attached; nothing is requested then.
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the period stored under RankingPeriod.TAG, or GENERAL when there are no arguments or
     * the value is missing or of another type.
     */
    private RankingPeriod getRankingPeriod() {
        RankingPeriod rankingPeriod = RankingPeriod.GENERAL;
        Bundle args = getArguments();
        if (args != null) {
            Serializable argRankingPeriod = args.getSerializable(RankingPeriod.TAG);
            if (argRankingPeriod != null && argRankingPeriod instanceof RankingPeriod) {
                rankingPeriod = (RankingPeriod) argRankingPeriod;
            }
        }
        return rankingPeriod;
    }

    /**
     * Returns the type stored under RankingType.TAG, or FANS_NATION when there are no arguments or
     * the value is missing or of another type.
     */
    private RankingType getRankingType() {
        RankingType rankingType = RankingType.FANS_NATION;
        Bundle args = getArguments();
        if (args != null) {
            Serializable rankingTypeArg = args.getSerializable(RankingType.TAG);
            if (rankingTypeArg != null && rankingTypeArg instanceof RankingType) {
                rankingType = (RankingType) rankingTypeArg;
            }
        }
        return rankingType;
    }

    /**
     * Returns the first club in the user's list, or null when there is no user or the list is null
     * or empty.
     */
    @Nullable
    private Club getUserClub() {
        if (user != null) {
            List<Club> clubs = user.getClubs();
            if (clubs != null && clubs.size() > 0) {
                return clubs.get(0);
            }
        }
        return null;
    }

    /**
     * Shows the ball with the rotate animation, or hides it and clears the animation so it stops
     * running while hidden.
     */
    private void displayLoading(boolean display) {
        if (display) {
            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
            soccerBall.startAnimation(rotation);
            soccerBall.setVisibility(View.VISIBLE);

        } else {
            soccerBall.setVisibility(View.GONE);
            soccerBall.clearAnimation();
        }
    }

    /**
     * Asks for the club leaderboard of the given period. Both callbacks hide the spinner; only
     * status 200 draws rows, other statuses are only logged, and a failure shows a toast.
     */
    private void loadClubRankings(RankingPeriod period, final Club club, long offset, final int maxRanksToDisplay) {
        final Callback<List<RankingItem>> callback = new Callback<List<RankingItem>>() {
            @Override
            public void success(List<RankingItem> rankingItems, Response response) {
                displayLoading(false);
                if (response.getStatus() == 200) {
                    displayRankings(rankingItems, maxRanksToDisplay, club);
                } else {
                    Log.e("onResponse", "Is not successful " + response.getBody().toString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                displayLoading(false);
                Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        };
        ClubsAPI clubsAPI = AuthorizedAPIClient.getInstance(activity).getAPI(ClubsAPI.class);
        switch (period) {
            case GENERAL:
                clubsAPI.getLeaderboard(club.getId(), offset, callback);
                break;
            case THIS_SEASON:
                clubsAPI.getSeasonLeaderboard(club.getId(), offset, callback);
                break;
            case THIS_WEEK:
                clubsAPI.getWeeklyLeaderboard(club.getId(), offset, callback);
                break;
        }
    }

    /**
     * Same flow as loadClubRankings against the global endpoints; rows are drawn with no club, so
     * each keeps the club name and logo it came with.
     */
    private void loadTorleRenRankings(RankingPeriod period, long offset, final int maxRanksToDisplay) {
        final Callback<List<RankingItem>> callback = new Callback<List<RankingItem>>() {
            @Override
            public void success(List<RankingItem> items, Response response) {
                displayLoading(false);
                if (response.getStatus() == 200) {
                    displayRankings(items, maxRanksToDisplay, null);
                } else {
                    Log.e("onResponse", "Is not successful " + response.getBody().toString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                displayLoading(false);
                Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        };
        GlobalLeaderboardAPI globalLeaderboardsAPI = AuthorizedAPIClient.getInstance(activity).getAPI(GlobalLeaderboardAPI.class);
        switch (period) {
            case GENERAL:
                globalLeaderboardsAPI.getLeaderboard(offset, callback);
                break;
            case THIS_SEASON:
                globalLeaderboardsAPI.getSeasonLeaderboard(offset, callback);
                break;
            case THIS_WEEK:
                globalLeaderboardsAPI.getWeeklyLeaderboard(offset, callback);
                break;
        }
    }

    /**
     * Builds a row for the signed-in user from the position and points stored on the user and
     * their current club, chosen by ranking type and period. Returns null without a user or
     * current club, and then no row is highlighted.
     */
    @Nullable
    private RankingItem getUserRank() {
        RankingItem rankingItem = null;
        if (user != null) {
            Club club = user.getCurrentClub();
            if (club != null) {
                String profilePicture = user.getAvatarUrl();
                String screenName = user.getScreenName();
                long position;
                long score;

                if (getRankingType() == RankingType.CLUB) {
                    switch (getRankingPeriod()) {
                        case THIS_SEASON:
                            position = club.getUserSeasonRanking();
                            score = club.getUserSeasonPoints();
                            break;
                        case THIS_WEEK:
                            position = club.getUserWeeklyRanking();
                            score = club.getUserWeeklyPoints();
                            break;
                        case GENERAL:
                        default:
                            position = club.getUserRanking();
                            score = club.getUserPoints();
                            break;
                    }
                } else {
                    switch (getRankingPeriod()) {
                        case THIS_SEASON:
                            position = user.getGlobalSeasonRanking();
                            score = user.getSeasonPoints();
                            break;
                        case THIS_WEEK:
                            position = user.getGlobalWeeklyRanking();
                            score = user.getWeekPoints();
                            break;
                        case GENERAL:
                        default:
                            position = user.getGlobalRanking();
                            score = user.getTotalPoints();
                            break;
                    }
                }

                // Name and logo come from the user's current club, which getCurrentClub returns
                // apart from the club field.
                rankingItem = new RankingItem(user.getId(), position, profilePicture, screenName, club.getName(), club.getLogo(), score);
            }
        }
        return rankingItem;
    }

    /**
     * Fills the container with at most maxRanksToDisplay rows. The first listCount - 1 items are
     * drawn and the user's row is highlighted if found; the last slot then shows either the next
     * item or the user's own row. A non-null club overwrites each item's club name and logo.
     */
    private void displayRankings(List<RankingItem> rankingItems, int maxRanksToDisplay, @Nullable Club club) {
        // The callback can arrive after the fragment is detached; getContext is null then and
        // nothing is drawn.
        if (getContext() != null) {

            RankingItem userRankingItem = getUserRank();
            boolean listed = false;
            int listCount = rankingItems.size();
            // Example: 25 items and 7 rows give listCount 7, so the loop draws items 0 to 5 and
            // slot 6 is left for the step below.
            listCount = listCount > maxRanksToDisplay ? maxRanksToDisplay : listCount;
            for (int i = 0; i < listCount - 1; i++) {
                RankingItem rankingItem = rankingItems.get(i);
                if (club != null) {
                    rankingItem.setClubName(club.getName());
                    rankingItem.setClubLogo(club.getLogo());
                }
                RankingItemView view = inflateRankingItem(rankingItem);
                // A row counts as the user's only when both screen name and user id match the row
                // from getUserRank.
                if (userRankingItem != null && rankingItem.getScreenName().equals(userRankingItem.getScreenName()) && rankingItem.getUserId().equals(userRankingItem.getUserId())) {
                    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gradient_profile_scores));
                    view.setTextColor(ContextCompat.getColor(getContext(), R.color.textWhite));
                    listed = true;
                } else if (i % 2 == 1) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBgStripeLight));
                }
                rankingsContainer.addView(view);
            }

            // The user was already shown, so the reserved slot takes the next list item, striped
            // by the same odd-index rule.
            if (listed) {
                final int i = listCount - 1;
                final RankingItem rankingItem = rankingItems.get(i);
                if (club != null) {
                    rankingItem.setClubName(club.getName());
                    rankingItem.setClubLogo(club.getLogo());
                }
                RankingItemView view = inflateRankingItem(rankingItem);
                if (i % 2 == 1) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBgStripeLight));
                }
                rankingsContainer.addView(view);
            } else if (userRankingItem != null) {
                Long rankScore;
                switch (getRankingPeriod()) {
                    case THIS_SEASON:
                        rankScore = user.getSeasonTorleRenPoints();
                        break;
                    case THIS_WEEK:
                        rankScore = user.getWeekTorleRenPoints();
                        break;
                    case GENERAL:
                    default:
                        rankScore = user.getTotalTorleRenPoints();
                        break;
                }
                if (getRankingType() != RankingType.CLUB) userRankingItem.setScore(rankScore);
                RankingItemView view = inflateRankingItem(userRankingItem);
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gradient_profile_scores));
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.textWhite));
                rankingsContainer.addView(view);
            }

            // When fewer items came back than rows fit, an empty spacer is added. A new
            // LinearLayout has no layout params yet, so it gets weight 1 and takes part of the
            // height left below the rows.
            if (rankingItems.size() < maxRanksToDisplay) {
                ViewGroup.LayoutParams layoutParams;
                LinearLayout rankingItemView = new LinearLayout(getContext());
                layoutParams = rankingItemView.getLayoutParams();
                LinearLayout.LayoutParams params;
                if (layoutParams == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                } else {
                    params = (LinearLayout.LayoutParams) layoutParams;
                    params.weight = 2f;
                }
                rankingItemView.setLayoutParams(params);
                rankingsContainer.addView(rankingItemView);
            }
        }
    }

    /**
     * Inflates one row with no parent, showing getRank() plus one as the rank, the score as text,
     * and the avatar and club logo loaded by Glide with a default image on error.
     */
    private RankingItemView inflateRankingItem(RankingItem rankingItem) {
        RankingItemView rankingItemView = (RankingItemView) layoutInflater.inflate(R.layout.listitem_ranking, null);
        long rank = rankingItem.getRank() + 1;
        String rankN = rank + "";
        // From 10000 the rank is shown in thousands, and integer division drops the rest: 12345 /
        // 1000 = 12, shown as "12k".
        if (rank >= 10000) {
            rankN = Math.round(rank / 1000) + "k";
        }
        rankingItemView.setRank(rankN);
        rankingItemView.setScreenName(rankingItem.getScreenName());
        rankingItemView.setScore(rankingItem.getScore() + "");
        Glide.with(getContext())
                .load(rankingItem.getProfilePicture())
                .error(R.mipmap.ic_profile_pic_default)
                .into(rankingItemView.getProfilePictureView());
        // With no logo URL the logo view is hidden instead of showing the default image.
        if (rankingItem.getClubLogo() != null) {
            Glide.with(getContext())
                    .load(rankingItem.getClubLogo())
                    .error(R.mipmap.ic_profile_pic_default)
                    .into(rankingItemView.getClubLogoView());
        } else {
            rankingItemView.getClubLogoView().setVisibility(View.GONE);
        }
        // The club name becomes the logo's content description, so screen readers can announce it.
        if (rankingItem.getClubName() != null) {
            rankingItemView.getClubLogoView().setContentDescription(rankingItem.getClubName());
        }
        ViewGroup.LayoutParams layoutParams = rankingItemView.getLayoutParams();
        LinearLayout.LayoutParams params;
        // A view inflated without a parent has no layout params, so it gets full width and weight
        // 1 and shares the container height with the other rows.
        if (layoutParams == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        } else {
            params = (LinearLayout.LayoutParams) layoutParams;
            params.weight = 1f;
        }
        rankingItemView.setLayoutParams(params);
        return rankingItemView;
    }

    /**
     * Periods a ranking can cover; TAG is the argument key read by getRankingPeriod.
     */
    public enum RankingPeriod {
        GENERAL,
        THIS_SEASON,
        THIS_WEEK;
        public static final String TAG = "RankingPeriod";
    }

    /**
     * Global or club ranking; TAG is the argument key read by getRankingType.
     */
    public enum RankingType {
        FANS_NATION, CLUB;
        public static final String TAG = "RankingType";
    }
}
