/*
 * Hosts the app's four-tab main screen when a logged-in user with a current club is stored;
 * otherwise it sends the user to login or to club selection and finishes. onCreate builds the tabs
 * in a fixed order. It picks the feed tab's fragment by whether the club uses Torleren and hands
 * that fragment any push notification found in the launching intent. Tab tags double as fragment
 * tags, so the private getters find each tab's fragment through the support fragment manager. The
 * public replace and add methods, back handling and activity results all go through those getters,
 * while the MainTab indicators hold the selection state that onBackPressed reads.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.widget.TabHost;

import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.Quiz;
import com.torleren.core.model.notifications.PushNotificationMessage;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.fragment.FeedsFragment;
import com.torleren.fragment.FeedsMainFragment;
import com.torleren.fragment.NonMemberClubFragment;
import com.torleren.fragment.ProfileMainFragment;
import com.torleren.fragment.RankingsFragment;
import com.torleren.fragment.dailypulse.DailyPulseFragment;
import com.torleren.fragment.livecenter.match.MatchFragment;
import com.torleren.managers.FacebookLinkManager;
import com.torleren.managers.FansTrackerManager;
import com.torleren.managers.TwitterLinkManager;
import com.torleren.widget.MainTab;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The main tabs activity of the app. Contains the views and tabs from the
 * main page.
 */

@ContentView(R.layout.activity_main)
public class MainActivity extends RoboActionBarActivity {
    /**
     * A tag to identify logs from this class in the debug console
     */
    private static final String TAG = "MainActivity";

    /**
     * The main tabs widget for the tab managing
     */
    @InjectView(android.R.id.tabhost)
    FragmentTabHost tabHost;

    /**
     * The injected resource for the feed tab indicator
     */
    @InjectResource(R.string.feed_tab_indicator)
    public String FEED_TAB_TAG;

    /**
     * The injected resource for the social tab indicator
     */
    @InjectResource(R.string.social_tab_indicator)
    public String SOCIAL_TAB_TAG;

    /**
     * The injected resource for the profile tab indicator
     */
    @InjectResource(R.string.profile_tab_indicator)
    public String PROFILE_TAB_TAG;

    /**
     * The injected resource for the Live Center tab indicator
     */
    @InjectResource(R.string.live_center_tab_indicator)
    public String LIVE_CENTER_TAB_TAG;
    /**
     * The current logged user for this activity
     */
    User user;
    /**
     * The current club for this activity
     */
    Club club;
    /**
     * The Tab indicator for the feed tab
     */
    MainTab feedMainTab;
    /**
     * The Tab indicator for the social tab
     */
    MainTab socialMainTab;
    /**
     * The Tab indicator for the profile tab
     */
    MainTab profileMainTab;
    /**
     * The Tab indicator for the Live Center tab
     */
    MainTab liveCenterMainTab;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font handling apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The persisted user drives the whole flow: no user means a logged-out state, and a user
        // without a current club means no club has been chosen yet.
        user = UserObjectProvider.getInstance(this).get();

        if (user == null) {

            // Both the stored user and the token are cleared before going to login, so the next
            // launch also starts logged out.
            UserObjectProvider.getInstance(this).clear();
            TokenProvider.getInstance(this).save(null);
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // for kill all previous activities in stack.
            // CLEAR_TASK only takes effect together with NEW_TASK, so this flag is what makes the
            // login screen the sole activity of its task and keeps Back from returning here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // for create new task for drop new activity into empty root.

            startActivity(intent);

            // finish() is required because onCreate returns here without building any tabs for
            // this state.
            finish();

        } else {
            club = user.getCurrentClub();

            // A logged-in user with no current club is sent to the club list, again as the root of
            // a fresh task.
            if (club == null) {
                Intent mainIntent = new Intent(this, ClubsListActivity.class);

                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // for kill all previous activities in stack.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // for create new task for drop new activity into empty root.

                startActivity(mainIntent);

                finish();

            } else {

                /** For Torleren Analytics tracking **/
                FansTrackerManager.getInstance(this).setScreenName("Activity~" + MainActivity.class.getSimpleName());

                Log.e("club = " + club.getName(), "" + club.getUsingTorleren());

                // setup must run before any addTab call; tabcontent is the container that the tab
                // fragments are placed into.
                tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

                // Each tag string serves as the tab id, as the tag FragmentTabHost gives the tab's
                // fragment, and as the value handleTabChange compares; the text indicator set here
                // is replaced below by a MainTab view.
                TabHost.TabSpec feedTab = tabHost.newTabSpec(FEED_TAB_TAG)
                        .setIndicator(FEED_TAB_TAG);

                TabHost.TabSpec socialTab = tabHost.newTabSpec(SOCIAL_TAB_TAG)
                        .setIndicator(SOCIAL_TAB_TAG);

                TabHost.TabSpec profileTab = tabHost.newTabSpec(PROFILE_TAB_TAG)
                        .setIndicator(PROFILE_TAB_TAG);

                TabHost.TabSpec liveCenterTab = tabHost.newTabSpec(LIVE_CENTER_TAB_TAG)
                        .setIndicator(LIVE_CENTER_TAB_TAG);

                feedMainTab = new MainTab(this, MainTab.Type.FEED);
                socialMainTab = new MainTab(this, MainTab.Type.SOCIAL);
                profileMainTab = new MainTab(this, MainTab.Type.PROFILE);
                liveCenterMainTab = new MainTab(this, MainTab.Type.LIVE_CENTER);

                feedTab.setIndicator(feedMainTab);
                socialTab.setIndicator(socialMainTab);
                profileTab.setIndicator(profileMainTab);
                liveCenterTab.setIndicator(liveCenterMainTab);

                // The order of addTab calls decides the tab order; social is added first, so it is
                // the tab TabHost shows initially.
                tabHost.addTab(socialTab, DailyPulseFragment.class, null);
                tabHost.addTab(liveCenterTab, MatchFragment.class, null);

                // The feed tab holds FeedsMainFragment only for clubs using Torleren; for other
                // clubs it holds NonMemberClubFragment, and getFeedsMainFragment then returns
                // null.
                if (club.getUsingTorleren()) {

                    // The notification travels in the launching intent's extras under the
                    // PushNotificationMessage class name and is forwarded under the same key as
                    // the fragment's arguments; args stays null when no notification is present.
                    PushNotificationMessage pushNotificationMessage = null;
                    Intent notificationIntent = this.getIntent();
                    if (notificationIntent != null) {

                        Bundle b = notificationIntent.getExtras();
                        if (b != null)  {
                            pushNotificationMessage = (PushNotificationMessage) b.getSerializable(PushNotificationMessage.class.getName());
                        }
                    }

                    Bundle args = null;
                    if (pushNotificationMessage != null) {
                        Log.i("onCreate", "Notification is NOT empty");
                        Log.i("onCreate", pushNotificationMessage.getAlert());
                        args = new Bundle();
                        args.putSerializable(PushNotificationMessage.class.getName(), pushNotificationMessage);
                    } else {
                        Log.w("onCreate", "Notification is empty");
                    }
                    tabHost.addTab(feedTab, FeedsMainFragment.class, args);
                } else {
                    tabHost.addTab(feedTab, NonMemberClubFragment.class, null);
                }

                tabHost.addTab(profileTab, ProfileMainFragment.class, null);
                // The listener is attached only after every tab is added, so selecting the first
                // tab does not trigger it.
                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override public void onTabChanged(String tabId) {
                        MainActivity.this.handleTabChange(tabId);
                    }
                });
                // No change event fires for the initially shown social tab, so its indicator is
                // marked selected by hand to match the screen.
                socialMainTab.setSelected(true);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disabling the tab widget while paused blocks tab switches until onResume enables it
        // again.
        tabHost.getTabWidget().setEnabled(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String tag = "MainActivity";
        Log.i(tag, "#onNewIntent()");
        if (intent == null) {
            Log.i(tag, "--- intent is null");
        } else if (intent.getExtras() == null) {
            Log.i(tag, "--- intent do not have extras");
        }


        // Only a RankingsFragment bundle is acted on: it is handed to the profile tab, which swaps
        // RankingsFragment in.
        if (intent != null && intent.getExtras() != null) {

            Log.i(tag, "--- intent has extras");

            Bundle bundle = intent.getExtras().getParcelable(RankingsFragment.class.getName());
            if (bundle != null) {
                Log.i(tag, "--- intent has RankingsFragment bundle");
                replaceProfileFragment(RankingsFragment.class, bundle);
                // The extra is removed after use so the same request is not handled a second time.
                intent.removeExtra(RankingsFragment.class.getName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FansTrackerManager.getInstance(this).onResumeCallback();
        tabHost.getTabWidget().setEnabled(true);
    }

    /**
     * Event handler for when the selected tab changes. Defines the selection
     * behavior of the tab indicators (custom widgets). We enter here whenever a
     * user selects another tab.
     */
    private void handleTabChange(String tag) {
        // Each known tag leaves exactly one indicator selected, and an unknown tag leaves all four
        // unchanged. onBackPressed relies on this state to choose which tab to delegate to.
        if (tag.equals(FEED_TAB_TAG)) {
            feedMainTab.setSelected(true);
            socialMainTab.setSelected(false);
            profileMainTab.setSelected(false);
            liveCenterMainTab.setSelected(false);
        } else if (tag.equals(SOCIAL_TAB_TAG)) {
            feedMainTab.setSelected(false);
            socialMainTab.setSelected(true);
            profileMainTab.setSelected(false);
            liveCenterMainTab.setSelected(false);
        } else if (tag.equals(PROFILE_TAB_TAG)) {
            feedMainTab.setSelected(false);
            socialMainTab.setSelected(false);
            profileMainTab.setSelected(true);
            liveCenterMainTab.setSelected(false);
        } else if (tag.equals(LIVE_CENTER_TAB_TAG)) {
            feedMainTab.setSelected(false);
            socialMainTab.setSelected(false);
            profileMainTab.setSelected(false);
            liveCenterMainTab.setSelected(true);
        }
    }

    /**
     * Getter for the ProfileMainFragment reference
     */
    @Nullable
    private ProfileMainFragment getProfileMainFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // FragmentTabHost tags each tab's fragment with its tab id, so this finds the profile
        // tab's fragment; it yields null if that fragment has not been created yet or is of
        // another class.
        Fragment f = fm.findFragmentByTag(PROFILE_TAB_TAG);
        return f instanceof ProfileMainFragment ? (ProfileMainFragment) f : null;
    }

    /**
     * Getter for the FeedsMainFragment reference
     */
    @Nullable
    private FeedsMainFragment getFeedsMainFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(FEED_TAB_TAG);
        // For clubs not using Torleren the feed tag holds NonMemberClubFragment, so the instanceof
        // check returns null there.
        return f instanceof FeedsMainFragment ? (FeedsMainFragment) f : null;
    }

    /**
     * Used for swapping fragments in the Profile fragment. Clear the previous
     * fragment and substitutes it for a new one.
     *
     * @param fragment      the new fragment
     * @param fragmentExtra the arguments passed onto the new fragment
     */
    public void replaceProfileFragment(Class<? extends Fragment> fragment, Bundle fragmentExtra) {
        ProfileMainFragment fragmentMain = getProfileMainFragment();
        // When the profile fragment is missing, only an error is logged and the request is
        // dropped, so callers get a silent no-op.
        if (fragmentMain != null) {
            fragmentMain.replaceFragment(fragment, fragmentExtra);
        } else {
            Log.e("MainActivity", "replaceProfileFragment() - NOT ProfileMainFragment!!!!!");
        }
    }

    /**
     * Feed-tab counterpart of replaceProfileFragment; it only logs when the feed tab holds no
     * FeedsMainFragment.
     */
    public void replaceFeedFragment(Class<? extends Fragment> fragment, Bundle fragmentExtra) {
        FeedsMainFragment fragmentMain = getFeedsMainFragment();
        if (fragmentMain != null) {
            fragmentMain.replaceFragment(fragment, fragmentExtra);
        } else {
            Log.e("MainActivity", "replaceFeedFragment() - NOT ProfileMainFragment!!!!!");
        }
    }

    /**
     * Unlike replaceFeedFragment, this delegates to addFragment on the feed container, under the
     * same null rule.
     */
    public void addFeedFragment(Class<? extends Fragment> fragment, Bundle fragmentExtra) {
        FeedsMainFragment fragmentMain = getFeedsMainFragment();

        if (fragmentMain != null) {
            fragmentMain.addFragment(fragment, fragmentExtra);
        } else {
            Log.e("MainActivity", "addFeedFragment() - NOT ProfileMainFragment!!!!!");
        }
    }

    /**
     * Returns null unless the feed tab holds a FeedsMainFragment whose child manager has a
     * fragment tagged with the FeedsFragment class name; that child is cast to FeedsFragment
     * without a check.
     */
    @Nullable
    public FeedsAdapter getFeedAdapter() {
        FeedsAdapter feedsAdapter = null;
        FeedsMainFragment fragmentMain = getFeedsMainFragment();

        if (fragmentMain == null) {
            Log.e("MainActivity", "#notifyFeedAdapterItemChanged() : feedsMainFragment is null");
        } else {
            Fragment fragment = fragmentMain.getChildFragmentManager().findFragmentByTag(FeedsFragment.class.getName());

            if (fragment == null) {
                Log.e("MainActivity", "#notifyFeedAdapterItemChanged() : fragment is null");
            } else {
                FeedsFragment feedsFragment = (FeedsFragment) fragment;
                feedsAdapter = feedsFragment.getFeedsAdapter();
            }
        }
        return feedsAdapter;
    }

    @Override
    public void onBackPressed() {
        String tag = "MainActivity";
        Log.i(tag, "#onBackPressed()");

        // Null here means Back was not handled. The value becomes true only when the selected
        // tab's container fragment reports that it consumed Back, for example by popping a nested
        // screen. Every other case, including the social or live center tab being selected, falls
        // through to the default behaviour.
        Boolean isBackPressedExecuted = null;
        if (profileMainTab.isSelected()) {
            ProfileMainFragment fragmentMain = getProfileMainFragment();
            if (fragmentMain != null) {
                isBackPressedExecuted = fragmentMain.onBackPressed() ? true : null;
                Log.i(tag, "#onBackPressed() - ProfileMainFragment.onBackPressed is executed.");
            }
        } else if (feedMainTab.isSelected()) {
            FeedsMainFragment fragmentMain = getFeedsMainFragment();
            if (fragmentMain != null) {
                isBackPressedExecuted = fragmentMain.onBackPressed() ? true : null;
                Log.i(tag, "#onBackPressed() - FeedsMainFragment.onBackPressed is executed.");
            }
        }

        if (isBackPressedExecuted == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to both container fragments whenever they exist, whichever tab started the
        // request, and then to the sharing managers.
        ProfileMainFragment profileMainFragment = getProfileMainFragment();
        if (profileMainFragment != null) {
            profileMainFragment.onActivityResult(requestCode, resultCode, data);
        }

        FeedsMainFragment feedsMainFragment = getFeedsMainFragment();
        if (feedsMainFragment != null) {
            feedsMainFragment.onActivityResult(requestCode, resultCode, data);
        }

        /*** Sharing with Facebook and Twitter. *******************/
        FacebookLinkManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
        TwitterLinkManager.getInstance(this).onActivityResult(requestCode, resultCode, data);

        /// RECEPTOR FEED VOTES
        if (requestCode == 1001) {
            if (data != null) {
                Bundle bundle = data.getExtras();

                if (bundle != null) {
                    Quiz feed = (Quiz) bundle.getSerializable(Quiz.class.getName());
                    // -1 marks a missing position; for example, a result that carries a Quiz but
                    // no EXTRAS_POSITION is ignored.
                    int position = bundle.getInt("EXTRAS_POSITION", -1);

                    if (feed != null && position != -1) {
                        /// UPDATING FEED ADAPTER
                        FeedsAdapter feedsAdapter = getFeedAdapter();
                        if (feedsAdapter != null) {
                            // The returned Quiz replaces the item at that adapter position, and
                            // then the user info item is refreshed as well.
                            feedsAdapter.setObjectAt(position, feed);
                            feedsAdapter.updateUserInfoItem();
                        }
                    }
                }
            }
        }
    }
}
