/*
 * Links the signed-in user's account to Facebook. linkAccount creates a callback manager,
 * registers a login callback and starts Facebook login with permissions read from resources. The
 * host activity must forward onActivityResult here so the callback manager can deliver the result.
 * On login success the access token is posted to the backend link API. An accepted response stores
 * the returned id on the saved user, subscribes the user's push channel through ParseManager and
 * notifies the view. A shared instance lives until destroyInstance clears it.
 */
package com.torleren.managers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torleren.R;
import com.torleren.core.model.FacebookLinkResponse;
import com.torleren.core.model.User;
import com.torleren.core.model.post.Facebook;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.FacebookAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;

import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FacebookLinkManager {

    private static final String TAG = "FacebookLinkManager";

    // Singleton
    private static FacebookLinkManager instance = null;

    /**
     * The first caller's activity is kept; later calls with another activity still get the
     * instance bound to the first one until destroyInstance runs.
     */
    public static FacebookLinkManager getInstance(Activity activity) {

        if (instance == null) {
            instance = new FacebookLinkManager(activity);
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
    private FacebookLinkManagerView facebookLinkManagerView;
    /**
     * May be null; every notification checks before calling it.
     */
    public void setFacebookLinkManagerView(FacebookLinkManagerView facebookLinkManagerView) {
        this.facebookLinkManagerView = facebookLinkManagerView;
    }

    public interface FacebookLinkManagerView {

        void onFacebookSuccess();

        void onFacebookError(Throwable throwable);
    }

    // Decorated
    private Activity activity;

    // Utilities
    private ParseManager parseManager;

    // Properties
    private CallbackManager callbackManager;

    // UI
    private FansProgressDialog progressDialog;

    // Data
    private User user;

    /**
     * ParseManager is bound to the same activity, which it uses for its string resources.
     */
    public FacebookLinkManager(Activity activity) {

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

        if (callbackManager != null) {
            // Before linkAccount or after destroy there is no callback manager, and the result is
            // dropped.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {

        callbackManager = null;

        FansProgressDialog.dismiss(progressDialog);
        progressDialog = null;

        user = null;

        facebookLinkManagerView = null;
    }

    /**
     * Each call creates a new callback manager and registers a new login callback with it. No
     * progress dialog is shown here, although the outcomes below dismiss one.
     */
    public void linkAccount() {

        // Create Facebook callback manager
        callbackManager = CallbackManager.Factory.create();

        // We add a FacebookCallback to the LoginManager so that when the login succeeds or fails,
        // we receive the callback to handle the result.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        Log.i(TAG, "Facebook User ID: " + loginResult.getAccessToken().getUserId());

                        // Create API
                        Facebook facebook = new Facebook();
                        Facebook.Data data = new Facebook.Data();
                        // Only the access token is sent; the backend resolves the Facebook id and
                        // returns it.
                        data.setToken(loginResult.getAccessToken().getToken());
                        facebook.setData(data);

                        // Link and retrieve ID
                        AuthorizedAPIClient.getInstance(activity).getAPI(FacebookAPI.class)
                                .link(facebook, getLinkCallback());
                    }

                    @Override
                    public void onCancel() {
                        Log.i("LoginActivity", "onCancel");
                        // Cancel and error only show a dialog; the view is not notified in these
                        // two cases.
                        HandsomeProgrammerUtility.displayOkDialog(activity, R.string.error_login_with_facebook);
                        showProgress(false);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("LoginActivity", "onError");
                        Log.e("LoginActivity", error.getMessage(), error);
                        HandsomeProgrammerUtility.displayOkDialog(activity, R.string.error_login_with_facebook);
                        showProgress(false);
                    }
                });

        // Request Facebook permissions
        String[] fbPermissions = activity.getResources()
                .getStringArray(R.array.fb_permissions);
        // Login runs in another activity, and its result returns through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(fbPermissions));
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
     * still gets onFacebookError, with null.
     */
    private void displayError(@Nullable Throwable throwable) {

        showProgress(false);

        if (throwable != null) {
            Log.e(TAG, "Facebook: " + throwable.getLocalizedMessage(), throwable);
        }

        if (facebookLinkManagerView != null) {
            facebookLinkManagerView.onFacebookError(
                    throwable);
        }
    }

    private Callback<FacebookLinkResponse> getLinkCallback() {

        return new Callback<FacebookLinkResponse>() {

            @Override
            public void success(FacebookLinkResponse facebookLinkResponse, Response response) {

                // Only statuses 200 and 100 count as success; any other status that reaches this
                // callback is reported as an error with no throwable.
                if (response.getStatus() == 200
                        || response.getStatus() == 100) { // Ok

                    // Retrieve current user and save it
                    user = UserObjectProvider.getInstance(activity).get();
                    // The id returned by the backend is written onto the locally stored user, and
                    // the user is saved again so the link persists.
                    user.setFacebookId(facebookLinkResponse.getId());
                    UserObjectProvider.getInstance(activity).save(user);

                    // Initialize parse integrations
                    parseManager.initialize(user);

                    // The dialog is dismissed before the view is told, so the view sees no dialog
                    // on screen.
                    showProgress(false);

                    if (facebookLinkManagerView != null) {
                        facebookLinkManagerView.onFacebookSuccess();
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
