package com.torleren.managers;

import android.content.Context;

import com.torleren.R;
import com.torleren.core.model.User;
import com.parse.Parse;
import com.parse.ParsePush;

/**
 * Manages Parse push channel subscriptions for the app and for the user's club.
 */
public class ParseManager {

    // Decorated Context
    protected Context context;

    public ParseManager(Context context) {

        this.context = context;
    }

    /**
     * Method to call on application start to initialize basic parse properties
     */
    public void install() {

        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId(context.getString(R.string.parse_app_id))
                .clientKey(context.getString(R.string.parse_client_key))
                .server(context.getString(R.string.parse_server))
                .build());

        // Every install joins the general channel. Club channels are added per user by initialize.
        ParsePush.subscribeInBackground("torleren");
    }

    /**
     * Method to call when parse needs to be initialized with the right channels
     *
     * @param user
     */
    public void initialize(User user) {

        if (user == null) {
            return;
        }

        // A user without a current club gets no club channel.
        if (user.getCurrentClub() != null) {

            // The channel name comes from a format resource plus the club id. destroy builds it
            // the same way so it unsubscribes the same channel.
            String parseClubIdentifier = context.getString(R.string.parse_club_channel_format,
                    user.getCurrentClub().getId());

            ParsePush.subscribeInBackground(parseClubIdentifier);
        }
    }

    /**
     * Method to call when parse needs to be taken down
     *
     * @param user
     */
    public void destroy(User user) {

        // With no user or no club there is no channel to leave.
        if (user == null || user.getCurrentClub() == null) {
            return;
        }

        String parseClubIdentifier = context.getString(R.string.parse_club_channel_format,
                user.getCurrentClub().getId());

        ParsePush.unsubscribeInBackground(parseClubIdentifier);
    }
}
