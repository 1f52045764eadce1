package com.torleren.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.hokolinks.deeplinking.DeferredDeeplinkingBroadcastReceiver;
import com.mobileapptracker.Tracker;

/**
 * Hands one install broadcast on to several receivers, each given the same context and intent.
 */
public class FansReceiver extends BroadcastReceiver {
  private static final String TAG = "FansReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d(TAG, "Received install event");

    // XXX only for debugging purposes
    Bundle extras = intent.getExtras();
    // Extras can be absent, so the referrer is logged only when a bundle came with the intent.
    if (extras != null) {
      Log.d(TAG, "--- Referrer is: " + (extras.getString("referrer") == null ? "null" : extras.getString("referrer")));
      Log.d(TAG, "--- Intent is: " + intent + " :: " + extras);
    }

    // When using multiple tools, you need to pass along the
    // received intent to the various receivers, otherwise some
    // tools may not receive the broadcast and therefore not
    // initialize themselves correctly.

    // Google Analytics
    new CampaignTrackingReceiver().onReceive(context, intent);

    // Tune
    new Tracker().onReceive(context, intent);

    // Hoko
    new DeferredDeeplinkingBroadcastReceiver().onReceive(context, intent);
  }
}
