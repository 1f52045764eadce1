package com.torleren;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.torleren.managers.ParseManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up what the screens rely on before the first one starts: the default font, push
 * notifications and the analytics tracker.
 */
public class TorleRenApplication extends Application {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/apercu_regular_pro.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        new ParseManager(this).install();
    }

    /**
     * The app's one analytics tracker, made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setDryRun(getResources().getBoolean(R.bool.ga_dry_run));
            mTracker = analytics.newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
