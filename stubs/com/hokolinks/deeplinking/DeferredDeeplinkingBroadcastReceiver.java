/* Stand-in for the HokoLinks SDK (not served here): deferred deep links are not fetched. */
package com.hokolinks.deeplinking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeferredDeeplinkingBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
