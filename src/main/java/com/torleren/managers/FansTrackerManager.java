package com.torleren.managers;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torleren.TorleRenApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobileapptracker.MobileAppTracker;

/**
 * Wraps Google Analytics and Tune tracking. One shared instance keeps the first activity it was
 * given.
 */
public class FansTrackerManager {

    private static final String TAG = "FansTrackerManager";

    // Singleton
    private static FansTrackerManager instance = null;

    public static FansTrackerManager getInstance(@NonNull Activity activity) {

        if (instance == null) {
            instance = new FansTrackerManager(activity);
        }
        return instance;
    }

    // Google Analytics
    private Tracker mTracker = null;

    // Tune Analytics
    private static final String TUNE_ADVERTISER_ID = "YOUR_TUNE_ADVERTISER_ID";
    private static final String TUNE_CONVERSION_KEY = "YOUR_TUNE_CONVERSION_KEY";

    private MobileAppTracker mobileAppTracker = null;

    // Decorated Activity
    private Activity activity;

    /**
     * The activity's application must be TorleRenApplication, or the cast throws
     * ClassCastException.
     */
    public FansTrackerManager(@NonNull Activity activity) {

        this.activity = activity;

        // Retrieve the singleton tracker for built analytics tracker
        TorleRenApplication application = (TorleRenApplication) activity.getApplication();
        mTracker = application.getDefaultTracker();

        // We can track custom events or url
        mobileAppTracker = MobileAppTracker.init(application, TUNE_ADVERTISER_ID, TUNE_CONVERSION_KEY);
    }

    /**
     * The name is set on the tracker before the screen-view hit is sent, so the hit carries it.
     * This instance is returned for chaining.
     */
    public FansTrackerManager setScreenName(String screenName) {

        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Log.i(TAG, "Setting screen name: " + screenName);

        return this;
    }

    public FansTrackerManager fireGoogleAnalyticsEvent(String category, String action) {

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());

        return instance;
    }

    /**
     * If the field is null, falls back to MobileAppTracker.getInstance().
     */
    public FansTrackerManager fireTuneEvent(String eventName) {

        if (mobileAppTracker == null) {
            mobileAppTracker = MobileAppTracker.getInstance();
        }

        mobileAppTracker.measureEvent(eventName);

        return instance;
    }

    /**
     * Call from the activity's onResume. Referral sources are read from the stored activity before
     * the session is measured.
     */
    public void onResumeCallback() {
        mobileAppTracker.setReferralSources(activity);
        mobileAppTracker.measureSession();
    }
}
