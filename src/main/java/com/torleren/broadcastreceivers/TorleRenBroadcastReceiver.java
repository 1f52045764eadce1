/*
 * Handles the user opening a Parse push notification. It records the open with Parse analytics,
 * parses the push's JSON payload with Gson into a PushNotificationMessage, and routes by its type.
 * An update type opens the Play Store page. An open type, or a missing message or type, opens the
 * main activity. Module and daily_pulse types open an article screen or the main activity carrying
 * the message. Each helper starts its activity from the receiver's context with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.torleren.broadcastreceivers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.torleren.activities.MainActivity;
import com.torleren.activities.feeds.ArticleModuleActivity;
import com.torleren.core.model.notifications.PushNotificationMessage;
import com.torleren.core.model.notifications.PushNotificationType;
import com.google.gson.Gson;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

public class TorleRenBroadcastReceiver extends ParsePushBroadcastReceiver {

    /**
     * Extras key under which Parse delivers the push's JSON payload.
     */
    public final static String PARSE_DATA_KEY = "com.parse.Data";

    /**
     * One Gson instance shared by all receivers to parse payloads.
     */
    public static final Gson gson = new Gson();

    @Override
    protected void onPushOpen(Context context, android.content.Intent intent) {
        Log.i("onPushOpen", "onPushOpen triggered... start main activity");
        ParseAnalytics.trackAppOpenedInBackground(intent);

        String jsonData = intent.getExtras().getString(PARSE_DATA_KEY);
        PushNotificationMessage pushNotificationMessage = gson.fromJson(jsonData, PushNotificationMessage.class);

        // A missing message, notification or type falls back to a plain app open, so the switch
        // never sees a null enum, which would throw a NullPointerException.
        if (pushNotificationMessage == null ||
                pushNotificationMessage.getPushNotification() == null || pushNotificationMessage.getPushNotification().getType() == null) {
            openApp(context);
            return;
        }

        switch (pushNotificationMessage.getPushNotification().getType()) {
            case update:
                resolveAppUpdate(context);
                break;
            case open:
                openApp(context);
                break;
            case module:
            case daily_pulse:
                PushNotificationType pushNotif = pushNotificationMessage.getPushNotification();
                // Only a non-empty module ID with module type "article" opens the article
                // directly. For example, type "article" with ID "42" calls startArticle with "42".
                // Any other module type, or an empty ID, goes to the main activity with the whole
                // message.
                if (pushNotif != null && pushNotif.getModuleType() != null &&
                        pushNotif.getModuleId() != null && !pushNotif.getModuleId().isEmpty() &&
                        pushNotif.getModuleType().equals("article")) {
                    startArticle(context, pushNotif.getModuleId());
                } else {
                    startModuleScreen(context, pushNotificationMessage);
                }
                break;
            // Any other type value opens no screen.
            default:
                break;
        }
    }

    protected void resolveAppUpdate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A receiver's context is not an activity, and Android requires NEW_TASK to start an
        // activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Play Store listing URL is built from this app's own package name.
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" +
                context.getPackageName()));
        context.startActivity(intent);
    }

    protected void startModuleScreen(Context context, PushNotificationMessage pushNotificationMessage) {
        Intent i = new Intent(context, MainActivity.class);
        // The whole message travels as an extra keyed by the message class's fully qualified name.
        i.putExtra(PushNotificationMessage.class.getName(), pushNotificationMessage);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    protected void startArticle(Context context, String articleId) {
        Intent i = new Intent(context, ArticleModuleActivity.class);
        // The receiving activity has to read the article ID under this same key.
        i.putExtra("EXTRAS_ARTICLE_ID", articleId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    protected void openApp(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
