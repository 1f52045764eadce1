/*
 * Links the signed-in user's account to Twitter. linkAccount shows a progress dialog, then
 * authorizes through a TwitterAuthClient that is kept across calls. The host activity must forward
 * onActivityResult here for the authorization to finish. On success the session's token and secret
 * are posted to the backend link API. An accepted response stores the returned id on the saved
 * user, subscribes the push channel through ParseManager and notifies the view. Authorization and
 * backend failures go through displayError, which dismisses the dialog and passes the view a
 * throwable that may be null.
 */
package com.torleren.managers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torleren.core.model.TwitterLinkResponse;
import com.torleren.core.model.User;
import com.torleren.core.model.post.Twitter;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.TwitterAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TwitterLinkManager {

    private static final String TAG = "TwitterAuthClient";

    // Singleton
    private static TwitterLinkManager instance = null;

    /**
     * The first caller's activity is kept; later calls with another activity still get the
     * instance bound to the first one until destroyInstance runs.
     */
    public static TwitterLinkManager getInstance(Activity activity) {

        if (instance == null) {
            instance = new TwitterLinkManager(activity);
        }
        return instance;
    }

    /**
     * Releases the instance's references and drops it, so the next getInstance builds a fresh
     * manager.
     */
    public static void destroyInstance() {

        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    // Listener
    private TwitterLinkManagerView twitterLinkManagerView;
    /**
     * May be null; every notification checks before calling it.
     */
    public void setTwitterLinkManagerView(TwitterLinkManagerView twitterLinkManagerView) {
        this.twitterLinkManagerView = twitterLinkManagerView;
    }

    public interface TwitterLinkManagerView {

        void onTwitterSuccess();

        void onTwitterError(@Nullable Throwable throwable);
    }

    // Decorated
    private Activity activity;

    // Utilities
    private ParseManager parseManager;

    // Properties
    private TwitterAuthClient twitterAuthClient;

    // UI
    private FansProgressDialog progressDialog;

    // Data
    private User user;

    /**
     * ParseManager is bound to the same activity, which it uses for its string resources.
     */
    public TwitterLinkManager(Activity activity) {

        parseManager = new ParseManager(activity);

        this.activity = activity;
    }

    /**
     * Generally on the on activity result forward the method to here
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Before the first linkAccount or after destroy there is no client, and the result is
        // dropped.
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clearing the client makes the next linkAccount create a new one.
     */
    public void destroy() {

        twitterAuthClient = null;

        FansProgressDialog.dismiss(progressDialog);
        progressDialog = null;

        user = null;

        twitterLinkManagerView = null;
    }

    /**
     * Progress is shown first; the authorization failure, a link failure and a link success each
     * dismiss it.
     */
    public void linkAccount() {

        // Show progress while authenticating user
        showProgress(true);

        // Create Twitter client
        if (twitterAuthClient == null) {
            // The client is reused across calls, so a second linkAccount goes through the same
            // instance.
            twitterAuthClient = new TwitterAuthClient();
        }

        // Do actual authentication flow for user
        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {

                Log.i(TAG, "Twitter: success");

                TwitterSession session = result.data;
                TwitterAuthToken authToken = session.getAuthToken();

                // Create API
                Twitter twitter = new Twitter();
                Twitter.Data data = new Twitter.Data();
                // Twitter needs both the token and its secret, so both are sent for the backend to
                // resolve the account.
                data.setAccessToken(authToken.token);
                data.setAccessTokenSecret(authToken.secret);
                twitter.setData(data);

                // Link and retrieve ID
                AuthorizedAPIClient.getInstance(activity).getAPI(TwitterAPI.class)
                        .link(twitter, getLinkCallback());
            }

            @Override
            public void failure(TwitterException e) {
                displayError(e);
            }
        });
    }

    /**
     * show stores the new dialog so a later hide can dismiss it; hiding does not clear the
     * reference.
     */
    private void showProgress(final boolean show) {
        if (show) {
            progressDialog = FansProgressDialog.show(activity);
        } else {
            FansProgressDialog.dismiss(progressDialog);
        }
    }

    /**
     * A null throwable means the backend answered with a status not treated as success; the view
     * still gets onTwitterError, with null.
     */
    private void displayError(@Nullable Throwable throwable) {

        showProgress(false);

        if (throwable != null) {
            Log.e(TAG, "Twitter: " + throwable.getLocalizedMessage(), throwable);
        }

        if (twitterLinkManagerView != null) {
            twitterLinkManagerView.onTwitterError(
                    throwable);
        }
    }

    private retrofit.Callback<TwitterLinkResponse> getLinkCallback() {

        return new retrofit.Callback<TwitterLinkResponse>() {

            @Override
            public void success(TwitterLinkResponse twitterLinkResponse, Response response) {

                // Only statuses 200 and 100 count as success; any other status that reaches this
                // callback is reported as an error with no throwable.
                if (response.getStatus() == 200
                        || response.getStatus() == 100) { // Ok

                    // Retrieve current user and save it
                    user = UserObjectProvider.getInstance(activity).get();
                    // The id returned by the backend is written onto the locally stored user, and
                    // the user is saved again so the link persists.
                    user.setTwitterId(twitterLinkResponse.getId());
                    UserObjectProvider.getInstance(activity).save(user);

                    // Initialize parse integrations
                    parseManager.initialize(user);

                    // Advise view success
                    showProgress(false);

                    if (twitterLinkManagerView != null) {
                        twitterLinkManagerView.onTwitterSuccess();
                    }
                } else {
                    displayError(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and HTTP failures from Retrofit go through the same error path as
                // rejected statuses.
                displayError(error);
            }
        };
    }
}
