/*
 * Shows the signed-in user's profile (avatar, level with a title in the device language, point
 * totals, join date and up to three recent badges) and offers buttons to link social accounts,
 * change club, open rankings and log out. onCreateView inflates the layout, then onViewCreated
 * attaches the single onClick handler to most views and fills them from the stored user object.
 * onResume shows any stored reward response once and then clears it. Ranking, badge and
 * profile-completion screens open through MainActivity.replaceProfileFragment and are only logged
 * when another activity hosts the fragment. The Twitter and Facebook link managers report back
 * through the four callbacks, which hide the link button or show an error dialog; onDestroyView
 * releases both manager singletons.
 */
package com.torleren.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.torleren.R;
import com.torleren.activities.ChangeClubActivity;
import com.torleren.activities.LoginActivity;
import com.torleren.activities.MainActivity;
import com.torleren.activities.TakeProfilePictureActivity;
import com.torleren.core.model.Badge;
import com.torleren.core.model.Club;
import com.torleren.core.model.RewardAwareResponse;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.torleren.core.persistence.PetitionMinimizeProvider;
import com.torleren.core.persistence.RewardAwareResponseProvider;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.util.ImageUtils;
import com.torleren.core.web.NotificationsAPI;
import com.torleren.dialogs.BadgeDialog;
import com.torleren.dialogs.EarnedDialog;
import com.torleren.managers.FacebookLinkManager;
import com.torleren.managers.FansTrackerManager;
import com.torleren.managers.ParseManager;
import com.torleren.managers.TwitterLinkManager;
import com.torleren.web.AuthorizedAPIClient;
import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import roboguice.inject.InjectView;

/**
 * Implements both link-manager view interfaces so the managers can call back here once the
 * fragment registers itself in onClick.
 */
public class ProfileFragment extends ProfileChildFragment implements View.OnClickListener, TwitterLinkManager.TwitterLinkManagerView, FacebookLinkManager.FacebookLinkManagerView {
    private static final String TAG = "ProfileFragment";

    /**
     * Injected host activity, used for provider lookups, the API client and the type check in the
     * avatar click handler; other methods call getActivity() instead.
     */
    @Inject
    Activity activity;

    NotificationsAPI notificationsAPI;

    @InjectView(R.id.scroll_view)
    ScrollView scrollView;

    @InjectView(R.id.view_rankings)
    View viewRankings;

    @InjectView(R.id.see_all_badges)
    Button seeAllBadges;

    @InjectView(R.id.complete_your_profile)
    View completeYourProfile;

    @InjectView(R.id.profile_picture)
    ImageView profilePicture;

    @InjectView(R.id.screen_name)
    TextView screenName;

    @InjectView(R.id.level)
    TextView level;

    @InjectView(R.id.member_since)
    TextView memberSince;

    @InjectView(R.id.verified)
    TextView verified;

    @InjectView(R.id.total_score)
    TextView totalScore;

    @InjectView(R.id.season_score)
    TextView seasonScore;

    @InjectView(R.id.week_score)
    TextView weekScore;

    @InjectView(R.id.profile_club_container)
    View profileClub;

    @InjectView(R.id.facebook)
    View facebook;

    @InjectView(R.id.twitter)
    View twitter;

    @InjectView(R.id.logout)
    Button logout;

    @InjectView(R.id.badges_1_icon)
    ImageView badges1Icon;

    @InjectView(R.id.badges_2_icon)
    ImageView badges2Icon;

    @InjectView(R.id.badges_3_icon)
    ImageView badges3Icon;

    /**
     * Rounded backgrounds built from the club colour in onViewCreated; onDestroyView nulls them,
     * so they are rebuilt for each new view.
     */
    StateListDrawable rankGeneralDrawable;
    StateListDrawable rankSeasonDrawable;
    StateListDrawable rankWeekDrawable;

    @InjectView(R.id.total_score_container)
    View totalScoreContainer;

    @InjectView(R.id.season_score_container)
    View seasonScoreContainer;

    @InjectView(R.id.week_score_container)
    View weekScoreContainer;

    Date currentDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every inflation, so it holds the time the current view was created.
        currentDate = new Date();
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * Protected hook that passes both the earned badges and the earned points to a single
     * EarnedDialog.
     */
    protected void handleEarnedBadges(List<Badge> badgeList, List<PointsEarned> pointsEarned)
    {
        EarnedDialog.showDialog(getContext(), badgeList, pointsEarned);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the reward response that other screens may have stored; clearing it after handling
        // means each stored response produces the dialog only once, not on every resume.
        RewardAwareResponse rewardAwareResponse
                = RewardAwareResponseProvider.getInstance(activity).get();

        if(rewardAwareResponse != null) {
            handleEarnedBadges(rewardAwareResponse.getBadgesEarned(),
                    rewardAwareResponse.getPointsEarned());
            RewardAwareResponseProvider.getInstance(activity).clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FansTrackerManager.getInstance(getActivity()).setScreenName("Fragment~ProfileFragment");
        // The API interface is fetched from the authorized client again each time the view is
        // created.
        this.notificationsAPI = AuthorizedAPIClient.getInstance(activity).getAPI(NotificationsAPI.class);
        viewRankings.setOnClickListener(this);
        seeAllBadges.setOnClickListener(this);
        completeYourProfile.setOnClickListener(this);
        profileClub.setOnClickListener(this);
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);
        logout.setOnClickListener(this);

        totalScoreContainer.setOnClickListener(this);
        seasonScoreContainer.setOnClickListener(this);
        weekScoreContainer.setOnClickListener(this);

        badges1Icon.setOnClickListener(this);
        badges2Icon.setOnClickListener(this);
        badges3Icon.setOnClickListener(this);

        // The user is read once here, so the labels show its state at view creation until the view
        // is rebuilt.
        User user = UserObjectProvider.getInstance(getActivity()).get();

        // A user who still needs activation does not get the verified label.
        verified.setVisibility(user.getNeedsActivation() ? View.GONE : View.VISIBLE);

        // Only the first club in the list supplies the colour.
        if(user.getClubs() != null && user.getClubs().size() > 0) {
            Club club = user.getClubs().get(0);

            Log.i(TAG, "background_color_2: " + club.getBackgroundColor2());

            String clubButtonColor = club.getBackgroundColor2();

            // Color.parseColor expects forms like "#RRGGBB" or "#AARRGGBB"; for example "#FF0000"
            // gives the int -65536 (0xFFFF0000).
            int color = Color.parseColor(club.getBackgroundColor2());
            Log.e(TAG, "color: " + color);

            // Each drawable is created only while still null, so a drawable kept from earlier in
            // the same view lifetime is reused.
            if(rankGeneralDrawable == null)
                rankGeneralDrawable = HandsomeProgrammerUtility.setRoundedButton(clubButtonColor);

            if(rankSeasonDrawable == null)
                rankSeasonDrawable = HandsomeProgrammerUtility.setRoundedButton(clubButtonColor);

            if(rankWeekDrawable == null)
                rankWeekDrawable = HandsomeProgrammerUtility.setRoundedButton(clubButtonColor);
        }

        // Both a null list and an empty list leave this null, which takes the hide-all branch
        // below.
        List<Badge> lastEarnedBadges = null;

        if(user.getLastEarnedBadges() != null && user.getLastEarnedBadges().size() > 0) {
            lastEarnedBadges = user.getLastEarnedBadges();
        }

        // The query suffix from ImageUtils.salt() gives Glide a different URL whenever it changes,
        // so an updated avatar is not served from the cache under the old key; the default picture
        // shows while loading and on error.
        Glide
                .with(getActivity())
                .load(user.getAvatarUrl()
                        + "?timestamp="
                        + ImageUtils.salt())
                .placeholder(R.mipmap.ic_profile_pic_default)
                .dontAnimate()
                .error(R.mipmap.ic_profile_pic_default)
                .into(profilePicture);

        screenName.setText(user.getScreenName());

        // The label comes out as the profile_level_title string, the level and the title, e.g.
        // level 3 with title "Rookie" gives "<title> 3 - Rookie"; with no title it ends in " - ".
        String lv = String.valueOf(user.getCurrentLevel());
        String lvTitle = "";

        // With no title map the title stays "". If the map has no entry for the device language,
        // the title is also "".
        if(user.getLevelTitles() != null) {
            // Two-letter language code of the device locale, such as "en", used as the key into
            // the title map.
            String lang = getResources().getConfiguration().locale.getLanguage();
            lvTitle = user.getLevelTitles().get(lang);
            if(lvTitle == null) {
                lvTitle = "";
            }
        }

        String levelString = getString(R.string.profile_level_title) + " " + lv + " - " + lvTitle;
        level.setText(levelString);

        totalScore.setText(String.valueOf(user.getTotalPoints()));
        seasonScore.setText(String.valueOf(user.getSeasonPoints()));
        weekScore.setText(String.valueOf(user.getWeekPoints()));

        // Slots fill in order. With two badges, icons 1 and 2 are filled, get(2) throws, and icon
        // 3 keeps whatever state the layout gave it.
        if(lastEarnedBadges != null) {
            try {
                displayLastEarnedBadge(lastEarnedBadges.get(0), badges1Icon);
                displayLastEarnedBadge(lastEarnedBadges.get(1), badges2Icon);
                displayLastEarnedBadge(lastEarnedBadges.get(2), badges3Icon);
            }
            catch(IndexOutOfBoundsException e) {
                // ignore...no badge yet.
            }
        } else {
            // With no badges all three icons are hidden and made unclickable.
            displayLastEarnedBadge(null, badges1Icon);
            displayLastEarnedBadge(null, badges2Icon);
            displayLastEarnedBadge(null, badges3Icon);
        }

        if(user.getJoined() !=  null) {
            // getJoined() holds seconds; multiplying by 1000 gives the milliseconds Date expects.
            // The English month abbreviation is used whatever the device locale.
            Date date = new Date(user.getJoined() * 1000);
            SimpleDateFormat df2 = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            memberSince.setText(df2.format(date));
        } else {
            memberSince.setText("");
        }

        // An account already linked hides its link button; the success callbacks do the same after
        // linking.
        if (user.getFacebookId() != null && !user.getFacebookId().isEmpty()) {
            facebook.setVisibility(View.GONE);
        }

        if (user.getTwitterId() != null && !user.getTwitterId().isEmpty()) {
            twitter.setVisibility(View.GONE);
        }

        // A tap on the avatar opens the picture screen with purpose "update" and the current user.
        // Inside MainActivity it swaps in the fragment version; otherwise it starts
        // TakeProfilePictureActivity with the same two values as extras.
        profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("purpose", "update");
                    bundle.putSerializable("user",
                            UserObjectProvider.getInstance(activity).get());

                    ((MainActivity)activity).replaceProfileFragment(TakeProfilePictureFragment.class,
                            bundle);
                }
                else { //not MainActivity
                    Intent intent
                            = new Intent(getActivity(), TakeProfilePictureActivity.class);
                    intent.putExtra("purpose", "update");
                    intent.putExtra("user",
                            UserObjectProvider.getInstance(activity).get());
                    startActivity(intent);

                }

            }
        });

    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.profile_title);
    }

    @Override
    protected void onToolbarInit(@NonNull Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.ic_torleren_logo);
    }

    @Override
    public void onToolbarNavigationClick(View v) {
        // Animates the scrollY property from its current value to 0 over 500 ms, so a tap on the
        // toolbar logo glides back to the top.
        ObjectAnimator animScrollToTop = ObjectAnimator.ofInt(scrollView, "scrollY", 0);
        animScrollToTop.setDuration(500);
        animScrollToTop.start();
    }

    /**
     * Fills one badge slot. A badge loads its icon, becomes visible and gets a listener that opens
     * BadgeDialog. A null badge hides the slot and turns off clicks.
     */
    public void displayLastEarnedBadge(@Nullable final Badge badge, @NonNull final ImageView badgeIcon) {

        if(badge != null) {
            Glide
                    .with(getActivity())
                    .load(badge.getIcon())
                    .placeholder(null)
                    .error(null)
                    .into(badgeIcon);

            badgeIcon.setVisibility(View.VISIBLE);

            // This replaces the fragment-wide listener set in onViewCreated, so taps on filled
            // slots never reach onClick.
            badgeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BadgeDialog.show(getActivity(), badge);
                }
            });
        } else {
            Log.e("null", "null");
            // Needed because setOnClickListener in onViewCreated made the icon clickable.
            badgeIcon.setClickable(false);
            badgeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The three score containers open TorleRen rankings for their own period. The
        // view_rankings button opens club rankings for the current week.
        switch (v.getId()) {
            // Each score container opens the rankings fragment with its own period; all use the
            // same ranking type.
            case R.id.total_score_container:
                startRankingsActivity(
                        RankingListFragment.RankingType.FANS_NATION,
                        RankingListFragment.RankingPeriod.GENERAL);
                break;

            case R.id.season_score_container:
                startRankingsActivity(
                        RankingListFragment.RankingType.FANS_NATION,
                        RankingListFragment.RankingPeriod.THIS_SEASON);
                break;

            case R.id.week_score_container:
                startRankingsActivity(
                        RankingListFragment.RankingType.FANS_NATION,
                        RankingListFragment.RankingPeriod.THIS_WEEK);
                break;

            // The manager is a shared instance; registering this fragment first makes the success
            // or error callback arrive here.
            case R.id.facebook:
                FacebookLinkManager facebookLinkManager = FacebookLinkManager.getInstance(getActivity());
                facebookLinkManager.setFacebookLinkManagerView(this);
                facebookLinkManager.linkAccount();
                break;

            case R.id.twitter:
                final TwitterLinkManager twitterLinkManager
                        = TwitterLinkManager.getInstance(getActivity());
                twitterLinkManager.setTwitterLinkManagerView(this);
                twitterLinkManager.linkAccount();
                break;

            case R.id.profile_club_container:
                // REORDER_TO_FRONT brings an existing ChangeClubActivity in the task to the front
                // instead of stacking a new one.
                Intent intent = new Intent(getContext(), ChangeClubActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            case R.id.complete_your_profile:
                if(getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity)getActivity();
                    mainActivity.replaceProfileFragment(CompleteProfileFragment.class,
                            null);
                } else {
                    Log.e("ProfileFragment", "NOT MainActivity!!!!!!!!!!!");
                }
                break;
            case R.id.view_rankings:
                startRankingsActivity(RankingListFragment.RankingType.CLUB,
                        RankingListFragment.RankingPeriod.THIS_WEEK);
                break;

            case R.id.see_all_badges:
                if(getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity)getActivity();
                    mainActivity.replaceProfileFragment(AllBadgesFragment.class,
                            null);
                } else {
                    Log.e("ProfileFragment", "NOT MainActivity!!!!!!!!!!!");
                }
                break;

            case R.id.logout:
                handleLogout();
                break;

            // Empty on purpose here: filled badge slots get their own listener in
            // displayLastEarnedBadge, and empty ones are unclickable.
            case R.id.badges_1_icon:
                break;

            case R.id.badges_2_icon:
                break;

            case R.id.badges_3_icon:
                break;
        }
    }

    /**
     * Performs the actual logout operation.
     * Destroys all data related to the existing logged in user
     * and sends the user to the LoginActivity.
     *
     */
    private void handleLogout() {
        // The stored user is handed to ParseManager.destroy before the user provider is cleared
        // below, since clearing first would leave nothing to pass.
        final ParseManager parseManager = new ParseManager(activity);
        parseManager.destroy(UserObjectProvider.getInstance(getActivity()).get());

        // destroy facebook session
        if(AccessToken.getCurrentAccessToken() != null) {
            // Facebook logout runs only when an access token exists.
            LoginManager.getInstance().logOut();
        }

        PetitionMinimizeProvider.getInstance(getContext()).save(-1L);

        FansTrackerManager
                .getInstance(getActivity())
                .fireGoogleAnalyticsEvent("Android~ProfileUI", "Android~Logout")
                .fireTuneEvent("Android~Logout");

        // destroy
        UserObjectProvider.getInstance(getActivity()).clear();
        // The user and token are wiped before the login screen starts, so it finds no stored
        // session.
        TokenProvider.getInstance(getActivity()).save(null);

        // go back to login activity
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // CLEAR_TOP plus NEW_TASK starts the login screen fresh, and finishing the host keeps Back
        // from returning to this profile.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onTwitterSuccess() {
        // Linking succeeded, so the button is hidden exactly as onViewCreated does for an already
        // linked account.
        twitter.setVisibility(View.GONE);
    }

    @Override
    public void onTwitterError(@Nullable Throwable throwable) {
        // Shows a one-button dialog whose button only dismisses it; the button stays visible so
        // the user can try again.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.button_signup_with_twitter_title)
                .setMessage(R.string.error_connect_with_twitter)
                .setPositiveButton(R.string.profile_account_link_error_btn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        })
                .create().show();
    }

    @Override
    public void onFacebookSuccess() {
        facebook.setVisibility(View.GONE);
    }

    @Override
    public void onFacebookError(Throwable throwable) {
        // Same error dialog as the Twitter case, with the Facebook title and message.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.button_signup_with_facebook_title)
                .setMessage(R.string.error_connect_with_facebook)
                .setPositiveButton(R.string.profile_account_link_error_btn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        })
                .create().show();
    }

    /**
     * Puts the ranking type and period into a bundle and swaps in RankingsFragment.
     * "RankingPeriod" is the key RankingTorleRenFragment.getRankingPeriod reads. Outside
     * MainActivity it only logs.
     */
    private void startRankingsActivity(RankingListFragment.RankingType rankingType,
                                       RankingListFragment.RankingPeriod rankingPeriod)
    {
        if(getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity)getActivity();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("RankingType", rankingType);
            bundle.putSerializable("RankingPeriod", rankingPeriod);
            mainActivity.replaceProfileFragment(RankingsFragment.class, bundle);
        } else {
            Log.e("ProfileFragment", "NOT MainActivity!!!!!!!!!!!");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
        // Drops the avatar background before the view is gone.
        profilePicture.setBackground(null);

        rankGeneralDrawable = null;
        rankSeasonDrawable = null;
        rankWeekDrawable = null;

        // Releases the shared link managers that hold this fragment as their view; a later link
        // tap gets a manager through getInstance and registers again.
        FacebookLinkManager.destroyInstance();
        TwitterLinkManager.destroyInstance();
        System.gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", TAG);
        Log.i("onActivityResult", ""+requestCode);
        Log.i("onActivityResult", ""+resultCode);
    }
}
