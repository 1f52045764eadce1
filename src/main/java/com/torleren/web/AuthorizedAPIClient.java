/*
 * Keeps one shared authorized client and, on an unauthorized response, clears the stored user,
 * starts the login screen as a new task with the back stack cleared, and finishes the current
 * activity.
 */
package com.torleren.web;

import android.app.Activity;
import android.content.Intent;

import com.torleren.activities.LoginActivity;
import com.torleren.core.persistence.UserObjectProvider;

import retrofit.RetrofitError;

@Deprecated
public class AuthorizedAPIClient extends com.torleren.core.web.AuthorizedAPIClient {

    private static AuthorizedAPIClient authorizedAPIClient;
    private Activity activity;

    protected AuthorizedAPIClient(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onUnauthorized(RetrofitError error) {
        // remove user
        UserObjectProvider.getInstance(activity).clear();

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear backstack
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static AuthorizedAPIClient getInstance(Activity activity) {
        if(authorizedAPIClient == null) {
            authorizedAPIClient = new AuthorizedAPIClient(activity);
        }
        // Only this field follows the latest caller, so onUnauthorized acts on the most recent
        // activity. The superclass still got the activity from the first call.
        authorizedAPIClient.activity = activity;
        return authorizedAPIClient;
    }
}
