/* Stand-in for Tune MobileAppTracker (not served here): measurements go to the log only. */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Here init ignores its context and both keys, and setReferralSources does nothing, whereas Tune
 * records the referring app.
 */
public class MobileAppTracker {
    private static MobileAppTracker instance;

    public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        instance = new MobileAppTracker();
        return instance;
    }

    public static MobileAppTracker getInstance() {
        return instance;
    }

    public void measureEvent(String eventName) {
        Log.i("MobileAppTracker", "event " + eventName);
    }

    public void measureSession() {
        Log.i("MobileAppTracker", "session");
    }

    public void setReferralSources(Activity activity) {
    }
}
