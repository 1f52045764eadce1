/*
 * A login screen offering email/password, Facebook and Twitter sign-in, all of which end in the
 * same Retrofit callback built by `getLoginResponseCallback`. That callback stores the returned
 * token and profile, reads the user back, and routes to `MainActivity` or `ClubsListActivity`
 * while clearing the back stack. Its failure path instead sorts network and HTTP errors. The
 * Facebook and Twitter SDKs return their results through `onActivityResult`, which forwards them
 * to `callbackManager` and `twitterAuthClient`. `progressDialog` is shared state:
 * `showProgress(true)` avoids stacking a second dialog, and `showProgress(false)` dismisses it and
 * clears the field. The first launch also opens onboarding once.
 */
package com.torleren.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torleren.R;
import com.torleren.core.model.LoginResponse;
import com.torleren.core.model.User;
import com.torleren.core.model.post.Credentials;
import com.torleren.core.model.post.Facebook;
import com.torleren.core.model.post.Twitter;
import com.torleren.core.persistence.OnboardingProvider;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.FacebookAPI;
import com.torleren.core.web.LoginAPI;
import com.torleren.core.web.TwitterAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.managers.FansTrackerManager;
import com.torleren.managers.ParseManager;
import com.torleren.web.APIClient;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_login)
public class LoginActivity extends RoboActionBarActivity implements  View.OnClickListener {


    private static final String TAG = "LoginActivity";

    @InjectView(R.id.email) private EditText mEmail;
    @InjectView(R.id.password) private EditText mPassword;

    @InjectView(R.id.login) private Button login;

    @InjectView(R.id.forgot) private TextView forgot;
    @InjectView(R.id.sign_up_email) private TextView signUpEmail;
    @InjectView(R.id.facebook) private View facebook;
    @InjectView(R.id.twitter) private View twitter;

    /**
     * Permission names from a resource array, passed as the read permissions of the Facebook login
     * request.
     */
    @InjectResource(R.array.fb_permissions)
    String[] fbPermissions;
    /**
     * Set by `showProgress(true)` and reset to null by `showProgress(false)`, so a null value
     * means no dialog was shown since the last dismissal.
     */
    private FansProgressDialog progressDialog;
    private ParseManager parseManager;
    private CallbackManager callbackManager;
    private APIClient apiClient;
    /**
     * Created only when a Twitter login starts; until then it is null, which is why
     * `onActivityResult` checks it before forwarding.
     */
    private TwitterAuthClient twitterAuthClient;

    FacebookAPI facebookAPI;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FansTrackerManager.getInstance(this).setScreenName("Activity~LoginActivity");

        parseManager = new ParseManager(this);

        // The flag is saved before onboarding starts, so it opens only on the first launch, with
        // this activity left beneath it.
        if(!OnboardingProvider.getInstance(this).get()){
            OnboardingProvider.getInstance(this).save(true);
            Intent intent = new Intent(this, OnboardingActivity.class);
            startActivity(intent);
        }

        if(getSupportActionBar() != null) getSupportActionBar().hide();
        // The string resource holds HTML markup that is rendered into styled text here.
        signUpEmail.setText(Html.fromHtml(getString(R.string.login_signup)));

        login.setOnClickListener(this);
        forgot.setOnClickListener(this);
        signUpEmail.setOnClickListener(this);
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);

        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Either the keyboard's login action or Enter (`IME_NULL`) in the password field
                // submits; returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        apiClient = APIClient.getInstance(this);

        // One watcher serves both fields, so editing either re-checks both. Login is enabled only
        // when both fields are non-empty and the email is valid. For example, a valid email with
        // an empty password leaves the button disabled.
        TextWatcher resetTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(LoginActivity.this.mEmail.getText().toString()) && !TextUtils.isEmpty(LoginActivity.this.mPassword.getText().toString()) && HandsomeProgrammerUtility.isEmailValid(LoginActivity.this.mEmail.getText().toString())) {
                    LoginActivity.this.login.setEnabled(true);
                } else {
                    LoginActivity.this.login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        mEmail.addTextChangedListener(resetTextWatcher);
        mPassword.addTextChangedListener(resetTextWatcher);

        //handles facebook login callback
        callbackManager = CallbackManager.Factory.create();


        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "onSuccess");
                Log.i(TAG, loginResult.getAccessToken().getUserId());
                // The Facebook access token is exchanged with the server; the progress shown in
                // `onActivityResult` stays up until the login response callback dismisses it.
                facebookSignUp(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel");
                HandsomeProgrammerUtility.displayOkDialog(LoginActivity.this, R.string.error_login_with_facebook);
                // Cancel dismisses the progress dialog that `onActivityResult` showed while the
                // SDK result was being delivered.
                showProgress(false);
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "onError");
                Log.e(TAG, error.getMessage(), error);
                if (error instanceof FacebookAuthorizationException) {
                    // On an authorization error with a current token, logging out clears the
                    // Facebook session before the next attempt.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }

                HandsomeProgrammerUtility.displayOkDialog(LoginActivity.this, R.string.error_login_with_facebook);
                showProgress(false);
            }
        };

        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        facebookAPI = APIClient.getInstance(this).getAPI(FacebookAPI.class);

    }

    @Override
    protected void onResume() {
        super.onResume();
        FansTrackerManager.getInstance(this).onResumeCallback();
    }

    /**
     * Wraps the token in a `Facebook` payload and posts it. The analytics event fires as soon as
     * the request is queued, before the server answers.
     */
    private void facebookSignUp(String token){
        Facebook.Data data = new Facebook.Data();
        data.setToken(token);

        Facebook facebook = new Facebook();
        facebook.setData(data);

        facebookAPI.signup(facebook, getLoginResponseCallback());

        FansTrackerManager.getInstance(LoginActivity.this).fireGoogleAnalyticsEvent("Android~SignUpUI", "Android~FacebookRegistrationSuccess").fireTuneEvent("Android~FacebookRegistrationSuccess");
    }

    /**
     * Builds a `Twitter` payload from the OAuth token and secret and posts it through a
     * `TwitterAPI` obtained on each call.
     */
    private void twitterSignUp(String token, String secret){
        TwitterAPI twitterAPI = apiClient.getAPI(TwitterAPI.class);

        Twitter twitter = new Twitter();
        Twitter.Data data = new Twitter.Data();
        data.setAccessToken(token);
        data.setAccessTokenSecret(secret);

        twitter.setData(data);

        twitterAPI.signup(twitter, getLoginResponseCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Progress is shown for whichever SDK result arrives. The Facebook cancel/error handlers,
        // the Twitter failure handler and the login response callback each dismiss it later.
        showProgress(true);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Checks the password only when it is non-empty, then checks the email for emptiness or
     * invalid format. Because the email is checked second, focus goes to the email when both fail.
     * A request is sent only if neither check fails and a network is available.
     */
    private void attemptLogin() {
        // Reset errors.
        mEmail.setError(null);
        mPassword.setError(null);

        // Store values at the time of the login attempt.
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (!TextUtils.isEmpty(password) && !HandsomeProgrammerUtility.isPasswordValid(password)) {
            mPassword.setError(getString(R.string.error_login_invalid_credentials));
            focusView = mPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            mEmail.setError(getString(R.string.error_login_invalid_credentials));
            focusView = mEmail;
            cancel = true;
        } else if (!HandsomeProgrammerUtility.isEmailValid(email)) {
            mEmail.setError(getString(R.string.error_login_invalid_credentials));
            focusView = mEmail;
            cancel = true;
        }

        if (cancel) {
            // `focusView` is always set whenever `cancel` is true, since both are assigned
            // together.
            focusView.requestFocus();
        } else if(!HandsomeProgrammerUtility.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.dgts__network_error, Toast.LENGTH_LONG).show();
        } else {
            showProgress(true);

            Credentials credentials = new Credentials();
            credentials.setEmail(email);
            credentials.setPassword(password);
            authenticate(credentials);
        }
    }

    /**
     * Shows or dismisses the progress dialog.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if(show){
            // A new dialog is created only if none is currently showing, so repeated calls do not
            // stack dialogs.
            if(progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = FansProgressDialog.show(this);
            }
        } else {
            FansProgressDialog.dismiss(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * Posts the credentials to the login endpoint with the shared response callback.
     */
    public void authenticate(Credentials credentials){
        LoginAPI loginAPI = apiClient.getAPI(LoginAPI.class);
        loginAPI.login(credentials, getLoginResponseCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.facebook:
                // Both social routes check connectivity before launching an SDK flow, showing a
                // toast instead when offline.
                if(!HandsomeProgrammerUtility.isNetworkAvailable(this)){
                    Toast.makeText(this, R.string.dgts__network_error, Toast.LENGTH_LONG).show();
                } else {
                    handleFacebookLogin();
                }
                break;
            case R.id.twitter:
                if (!HandsomeProgrammerUtility.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.dgts__network_error, Toast.LENGTH_LONG).show();
                } else {
                    handleTwitterLogin();
                }
                break;
            case R.id.login:
                attemptLogin();
                break;
            case R.id.forgot:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.sign_up_email:
                startActivity(new Intent(this, EmailSignUpActivity.class));
                break;
        }
    }

    private void handleFacebookLogin() {
        // The login result comes back through `onActivityResult` to `callbackManager`, which then
        // calls `facebookCallback`.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(fbPermissions));
    }

    private void handleTwitterLogin() {
        showProgress(true);
        // A fresh client is created per attempt and kept in the field so `onActivityResult` can
        // forward the authorization result to it.
        twitterAuthClient = new TwitterAuthClient();

        twitterAuthClient.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Log.i(TAG, "Twitter: success");
                TwitterSession session = result.data;
                TwitterAuthToken authToken = session.getAuthToken();
                // The progress shown at the start of this method stays visible until the server's
                // login response arrives.
                twitterSignUp(authToken.token, authToken.secret);

                FansTrackerManager.getInstance(LoginActivity.this).fireGoogleAnalyticsEvent("Android~LoginUI", "Android~TwitterRegistrationSuccess").fireTuneEvent("Android~TwitterRegistrationSuccess");
            }

            @Override
            public void failure(TwitterException exception) {
                showProgress(false);
                Log.e(TAG, "Twitter: " + exception.getLocalizedMessage(), exception);
                HandsomeProgrammerUtility.displayOkDialog(LoginActivity.this, R.string.error_login_with_twitter);
            }
        });
    }

    private retrofit.Callback<LoginResponse> getLoginResponseCallback(){
        // A new callback is built per request and shared by the email, Facebook and Twitter
        // routes.
        return new retrofit.Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse token, Response response) {
                showProgress(false);
                // The token is saved first. The profile is then saved and read back through the
                // provider, so routing uses the stored `User` rather than the raw response.
                TokenProvider.getInstance(LoginActivity.this).save(token.getToken());

                UserObjectProvider userObjectProvider = UserObjectProvider.getInstance(LoginActivity.this);
                userObjectProvider.save(token.getProfile());
                User user = userObjectProvider.get();

                FansTrackerManager
                        .getInstance(LoginActivity.this)
                        .fireGoogleAnalyticsEvent("Android~LoginUI", "Android~LoginSuccess")
                        .fireTuneEvent("Android~LoginSuccess");

                startTorleRen(user);
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                Log.e(TAG, error.getLocalizedMessage(), error);
                handleRetrofitError(error);
            }
        };
    }

    private void startTorleRen(User user) {
        Intent mainIntent;

        // A user with at least one club gets Parse initialised and goes to `MainActivity`; a null
        // or empty club list goes to `ClubsListActivity`.
        if(user.getClubs() != null && user.getClubs().size() != 0) {
            parseManager.initialize(user);
            mainIntent = new Intent(this, MainActivity.class);
        } else {
            mainIntent = new Intent(this, ClubsListActivity.class);
        }

        // Ensure the user can't go back to the login/signup page
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // `NEW_TASK` with `CLEAR_TOP`, plus `finish()`, removes the login screen so Back cannot
        // return to it.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }

    private void handleRetrofitError(RetrofitError error) {
        // Network failures get a toast and HTTP failures have their body inspected. Other kinds
        // show nothing beyond the log written in `failure`.
        if(error.getKind() == RetrofitError.Kind.NETWORK){
            Toast.makeText(LoginActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        } else if (error.getKind().equals(RetrofitError.Kind.HTTP)){//http error
            Object rawBody = error.getResponse() != null ? error.getResponse().getBody() : null;
            // The body is decoded only when it is a `TypedByteArray`, using the platform default
            // charset. Otherwise it becomes an empty string, so the checks below fail and the
            // generic toast is shown.
            String body = rawBody instanceof TypedByteArray ? new String(((TypedByteArray) rawBody).getBytes()) : "";

            // For example, a 401 body containing "user_not_found" opens the password error dialog,
            // while any other HTTP body shows the generic toast.
            if(body.contains("incorrect") || body.contains("user_not_found")){
                new AlertDialog.Builder(this)
                        .setTitle(R.string.login_error_password_title)
                        .setMessage(R.string.login_error_password_msg)
                        .setPositiveButton(R.string.login_error_password_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else {
                Toast.makeText(LoginActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }
}
