/*
 * Registers a new account in one of three ways: an email, password and screen-name form, Facebook
 * login, or Twitter login. A text watcher enables Next only while the form is valid. Next calls
 * the registration endpoint and then logs in with the same credentials, storing the token and
 * profile before opening the profile-picture screen. The social paths get a token from the
 * platform SDK and send it to the backend's signup endpoint. A shared callback stores the returned
 * token and profile and opens either the main screen or the clubs list. SDK results come back
 * through onActivityResult, and a single progress dialog is shown and hidden through
 * displayProgress.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.FacebookAPI;
import com.torleren.core.web.LoginAPI;
import com.torleren.core.web.RegistrationAPI;
import com.torleren.core.web.TwitterAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.form.RegistrationForm;
import com.torleren.managers.FansTrackerManager;
import com.torleren.web.APIClient;
import com.rentelin.asphalt.core.exception.UnableToInstantiateException;
import com.rentelin.asphalt.view.LinearForm;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_email_sign_up)
public class EmailSignUpActivity extends RoboActionBarActivity implements View.OnClickListener
{
    private static final String TAG = "EmailSignupActivity";
    /**
     * With a limit of 3, the first and second TwitterAuthException each schedule another attempt;
     * at the third the error dialog is shown instead.
     */
    private static final int TWITTER_RETRY_LIMIT = 3;

    @InjectView(R.id.facebook) View facebook;
    @InjectView(R.id.twitter) View twitter;
    @InjectView(R.id.email) EditText email;
    @InjectView(R.id.password) EditText password;
    @InjectView(R.id.screen_name) EditText screenName;
    @InjectView(R.id.next) Button next;
    @InjectView(R.id.sign_up_form) LinearForm signupForm;
    @InjectView(R.id.login) TextView login;

    /**
     * Read permissions requested from Facebook, taken from a string-array resource.
     */
    @InjectResource(R.array.fb_permissions) String[] fbPermissions;

    RegistrationAPI registrationAPI;
    FacebookAPI facebookAPI;
    /**
     * Created afresh on every Twitter attempt and null until the first one; onActivityResult only
     * forwards results to Twitter once it is set.
     */
    TwitterAuthClient twitterAuthClient;
    TextWatcher textWatcher;
    CallbackManager callbackManager;
    /**
     * Only read or replaced inside displayProgress, which keeps at most one showing dialog
     * referenced here.
     */
    private volatile FansProgressDialog progressDialog;
    /**
     * Counts Twitter authorization failures over the activity's lifetime; compared against
     * TWITTER_RETRY_LIMIT in the authorize failure callback.
     */
    private volatile int twitterErrorCount = 0;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getSupportActionBar can return null when the theme has no action bar, hence the check
        // before hiding it.
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }

        FansTrackerManager.getInstance(EmailSignUpActivity.this)
                .setScreenName("Activity~EmailSignupActivity");

        // The login link text is a string resource containing HTML markup, so it is rendered as
        // styled text.
        login.setText(Html.fromHtml(getString(R.string.signup_login)));
        initializeWatchers();

        // The callback manager must exist before any activity result arrives, because
        // onActivityResult passes every result to it first.
        callbackManager = CallbackManager.Factory.create();

        FacebookCallback<LoginResult> loginResultFacebookCallback = new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult result)
            {
                Log.i("LoginActivity", "onSuccess");
                // getUserId is logged only; the access token string is what gets sent to the
                // backend.
                Log.i("LoginActivity", result.getAccessToken().getUserId());

                facebookSignUp(result.getAccessToken().getToken());
            }

            @Override
            public void onCancel()
            {
                Log.i("LoginActivity", "onCancel");

                HandsomeProgrammerUtility.displayOkDialog(EmailSignUpActivity.this, R.string.error_login_with_facebook);

                displayProgress(false);
            }

            @Override
            public void onError(FacebookException error)
            {
                Log.e("LoginActivity", "onError");
                Log.e("LoginActivity", error.getMessage(), error);

                // On an authorization error any current Facebook session is logged out before the
                // error dialog is shown.
                if(error instanceof FacebookAuthorizationException)
                {
                    if(AccessToken.getCurrentAccessToken() != null)
                    {
                        LoginManager.getInstance().logOut();
                    }
                }

                HandsomeProgrammerUtility.displayOkDialog(EmailSignUpActivity.this, R.string.error_login_with_facebook);

                displayProgress(false);
            }
        };

        // Login results reach this callback only through callbackManager.onActivityResult, which
        // is called from this activity's onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, loginResultFacebookCallback);

        facebookAPI = APIClient.getInstance(this)
                               .getAPI(FacebookAPI.class);
        registrationAPI = APIClient.getInstance(this)
                                  .getAPI(RegistrationAPI.class);

        // The activity is the single click listener; onClick dispatches on the view id.
        next.setOnClickListener(this);
        login.setOnClickListener(this);
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.next:
                next();
                break;
            case R.id.facebook:
                // Both social buttons check connectivity through the utility class first and show
                // a long toast instead of starting the SDK flow when offline.
                if(HandsomeProgrammerUtility.isNetworkAvailable(this))
                {
                    handleFacebookLogin();
                }
                else
                {
                    Toast.makeText(this,
                            R.string.dgts__network_error,
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.twitter:
                if(HandsomeProgrammerUtility.isNetworkAvailable(this))
                {
                    handleTwitterLogin();
                }
                else
                {
                    Toast.makeText(this,
                            R.string.dgts__network_error,
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.login:
                // The login link just closes this screen.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode,
                resultCode,
                data);

        // A result the Facebook SDK does not handle goes to Twitter. twitterAuthClient is non-null
        // only after a Twitter attempt has started. The progress dialog is shown again while the
        // Twitter result is processed.
        boolean handledByFacebook = callbackManager.onActivityResult(requestCode,
                resultCode,
                data);

        if(!handledByFacebook && twitterAuthClient != null)
        {
            displayProgress(true);
            twitterAuthClient.onActivityResult(requestCode,
                    resultCode,
                    data);
        }
    }

    /**
     * Runs the email path: it checks connectivity, disables Next and shows progress, then binds
     * the form and calls register with the converted form.
     */
    private void next()
    {
        if(!isNetworkAvailable())
        {
            displayInternetError(true);
        }
        else
        {
            displayInternetError(false);
            next.setEnabled(false);
            displayProgress(true);

            try
            {
                // bind reads the form's fields into a RegistrationForm; if it throws
                // UnableToInstantiateException the stack trace is printed and no request is made.
                final RegistrationForm registrationForm = signupForm.bind(RegistrationForm.class);
                registrationAPI
                        .register(registrationForm.convert(),
                                new Callback<User>()
                                {
                                    @Override
                                    public void success(User user,
                                                        Response response)
                                    {
                                        // Registration success returns no token, so the same email
                                        // and password are sent to the login endpoint through
                                        // authenticate.
                                        Credentials credentials = new Credentials();
                                        credentials.setEmail(registrationForm.getEmail());
                                        credentials.setPassword(registrationForm.getPassword());
                                        authenticate(credentials);
                                    }

                                    @Override
                                    public void failure(RetrofitError error)
                                    {
                                        displayProgress(false);
                                        Log.e(TAG, error.getMessage(), error);
                                        // NETWORK and UNEXPECTED failures show the timeout dialog,
                                        // CONVERSION shows a toast, and HTTP failures with a
                                        // response body are examined by handleResponseError.
                                        if(error.getKind()
                                                .equals(RetrofitError.Kind.NETWORK))
                                        {
                                            displayInternetError(true);
                                        }
                                        else if(error.getKind()
                                                .equals(RetrofitError.Kind.CONVERSION))
                                        {
                                            Toast.makeText(EmailSignUpActivity.this,
                                                    R.string.something_went_wrong,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                        else if(error.getKind()
                                                .equals(RetrofitError.Kind.HTTP))
                                        {
                                            if(error.getResponse() != null)
                                            {
                                                handleResponseError(error.getResponse());
                                            }
                                        }
                                        else if(error.getKind()
                                                .equals(RetrofitError.Kind.UNEXPECTED))
                                        {
                                            displayInternetError(true);
                                        }
                                    }
                                });
            }
            catch(UnableToInstantiateException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only starts the Facebook flow; the result arrives later through onActivityResult and the
     * callback registered in onCreate.
     */
    private void handleFacebookLogin()
    {
        LoginManager.getInstance()
                .logInWithReadPermissions(this,
                        Arrays.asList(fbPermissions));
    }

    /**
     * Shows progress, then after 1000 ms creates a new TwitterAuthClient and starts authorization;
     * the result comes back through onActivityResult.
     */
    private void handleTwitterLogin()
    {
        displayProgress(true);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                twitterAuthClient = new TwitterAuthClient();
                twitterAuthClient.authorize(EmailSignUpActivity.this, new com.twitter.sdk.android.core.Callback<TwitterSession>()
                {
                    @Override
                    public void success(Result<TwitterSession> sessionResult)
                    {
                        Log.i(TAG, "Twitter: success");

                        TwitterSession session = sessionResult.data;
                        TwitterAuthToken authToken = session.getAuthToken();

                        // The session's token and secret are passed to the backend signup; the
                        // tracking events are fired right after the request starts, not after it
                        // completes.
                        twitterSignUp(authToken.token,
                                authToken.secret);

                        FansTrackerManager.getInstance(EmailSignUpActivity.this)
                                .fireGoogleAnalyticsEvent("Android~SignUpUI",
                                        "Android~TwitterRegistrationSuccess")
                                .fireTuneEvent("Android~TwitterRegistrationSuccess");
                    }

                    @Override
                    public void failure(TwitterException exception)
                    {
                        Log.e(TAG, "Twitter: " + exception.getLocalizedMessage(), exception);

                        // Only TwitterAuthException is retried. Each retry waits 1000 ms and then
                        // calls handleTwitterLogin, which adds its own 1000 ms, so attempts are
                        // about 2 s apart. displayProgress(true) adds no second dialog while one
                        // is showing.
                        if(exception instanceof TwitterAuthException)
                        {
                            twitterErrorCount++;
                            if(twitterErrorCount < TWITTER_RETRY_LIMIT)
                            {
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        handleTwitterLogin();
                                    }
                                }, 1_000);
                            }
                            else
                            {
                                displayProgress(false);
                                HandsomeProgrammerUtility.displayOkDialog(EmailSignUpActivity.this, R.string.error_login_with_twitter);
                            }
                        }
                        else
                        {
                            displayProgress(false);
                            HandsomeProgrammerUtility.displayOkDialog(EmailSignUpActivity.this, R.string.error_login_with_twitter);
                        }
                    }
                });
            }
        }, 1_000);
    }

    /**
     * Wraps the Facebook access token in the request body shape the Facebook signup endpoint takes
     * and shares the login-response callback with the Twitter path.
     */
    private void facebookSignUp(String token)
    {
        com.torleren.core.model.post.Facebook.Data data = new com.torleren.core.model.post.Facebook.Data();
        data.setToken(token);

        com.torleren.core.model.post.Facebook facebook = new com.torleren.core.model.post.Facebook();
        facebook.setData(data);

        facebookAPI.signup(facebook,
                getLoginResponseCallback());
    }

    /**
     * Like facebookSignUp, but the body carries both the Twitter access token and its secret.
     */
    private void twitterSignUp(String token,
                               String secret)
    {
        TwitterAPI twitterAPI = APIClient.getInstance(this)
                                  .getAPI(TwitterAPI.class);

        com.torleren.core.model.post.Twitter requestBody = new com.torleren.core.model.post.Twitter();
        com.torleren.core.model.post.Twitter.Data data = new com.torleren.core.model.post.Twitter.Data();
        data.setAccessToken(token);
        data.setAccessTokenSecret(secret);
        requestBody.setData(data);

        twitterAPI.signup(requestBody,
                getLoginResponseCallback());
    }

    /**
     * Each call builds a new callback. Success stores the token and profile and routes the user;
     * any failure just hides progress and shows a toast.
     */
    private Callback<LoginResponse> getLoginResponseCallback()
    {
        Callback<LoginResponse> loginResponseCallback = new Callback<LoginResponse>()
        {
            @Override
            public void success(LoginResponse loginResponse,
                                Response response)
            {
                displayProgress(false);
                // The token and profile are stored first. The user is then read back from the
                // provider, so startTorleRen sees the stored copy.
                TokenProvider.getInstance(EmailSignUpActivity.this)
                             .save(loginResponse.getToken());
                UserObjectProvider userObjectProvider = UserObjectProvider.getInstance(EmailSignUpActivity.this);
                userObjectProvider.save(loginResponse.getProfile());
                User user = userObjectProvider.get();

                startTorleRen(user);
            }

            @Override
            public void failure(RetrofitError error)
            {
                displayProgress(false);
                Log.e(TAG, error.getLocalizedMessage(), error);
                Toast.makeText(EmailSignUpActivity.this,
                        R.string.something_went_wrong,
                        Toast.LENGTH_LONG).show();
            }
        };

        return loginResponseCallback;
    }

    /**
     * Chooses the next screen from the stored profile: a user with, say, 2 clubs goes to
     * MainActivity, while a null or empty club list goes to ClubsListActivity.
     */
    private void startTorleRen(User user)
    {
        Intent intent;

        if(user.getClubs() != null && user.getClubs().size() != 0)
        {
            intent = new Intent(EmailSignUpActivity.this, MainActivity.class);
        }
        else
        {
            intent = new Intent(EmailSignUpActivity.this, ClubsListActivity.class);
        }

        // CLEAR_TOP with NEW_TASK, followed by finish(), keeps this sign-up screen from staying
        // under the destination.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the error body as a string in the platform default charset and picks a message by
     * substring. "email" is checked first, so a body naming both fields shows only the email
     * message. A body with neither shows no dialog and is only logged.
     */
    private void handleResponseError(Response response)
    {
        String result = new String(((TypedByteArray) response.getBody()).getBytes());

        if(result.contains("email"))
        {
            displayAlertDialog(R.string.error_email_taken);
        }
        else if(result.contains("screen_name"))
        {
            displayAlertDialog(R.string.error_screenname_taken);
        }

        Log.w("handleResponseError", result);
    }

    /**
     * One watcher is shared by all three fields and re-binds the whole form on every edit. Next is
     * enabled only when the email and password pass the utility checks and the screen name is
     * non-empty; a failed bind disables it.
     */
    private void initializeWatchers()
    {
        textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                RegistrationForm registrationForm = null;
                try
                {
                    registrationForm = signupForm.bind(RegistrationForm.class);
                }
                catch(UnableToInstantiateException e)
                {
                    e.printStackTrace();
                }

                if(registrationForm == null)
                {
                    next.setEnabled(false);
                }
                else
                {
                    if(!HandsomeProgrammerUtility.isEmailValid(registrationForm.getEmail()) ||
                            !HandsomeProgrammerUtility.isPasswordValid(registrationForm.getPassword()) ||
                            registrationForm.getScreenName().isEmpty())
                    {
                        next.setEnabled(false);
                    }
                    else
                    {
                        next.setEnabled(true);
                    }
                }
            }
        };

        email.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
        screenName.addTextChangedListener(textWatcher);
    }

    /**
     * Counts the device as online only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Passing false does nothing; it does not dismiss an alert that is already showing.
     */
    private void displayInternetError(boolean networkErrorDisplayed)
    {
        if(networkErrorDisplayed)
        {
            displayAlertDialog(R.string.error_timeout);
        }
    }

    /**
     * true shows a dialog only when none is referenced or the current one is not showing, so
     * repeated calls do not stack dialogs; false dismisses and drops the reference.
     */
    private void displayProgress(boolean display)
    {
        if(display)
        {
            if(progressDialog == null ||
                    !progressDialog.isShowing())
            {
                progressDialog = FansProgressDialog.show(EmailSignUpActivity.this);
            }
        }
        else
        {
            FansProgressDialog.dismiss(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * Logs in with the given credentials after a successful registration. It stores the token and
     * profile, fires the registration-success events and opens the profile-picture screen.
     * CLEAR_TASK with NEW_TASK makes that screen the root of a new task.
     */
    public void authenticate(Credentials credentials)
    {
        LoginAPI loginAPI = APIClient.getInstance(this)
                .getAPI(LoginAPI.class);

        loginAPI.login(credentials, new Callback<LoginResponse>()
        {
            @Override
            public void success(LoginResponse loginResponse, Response response)
            {
                displayProgress(false);
                TokenProvider.getInstance(EmailSignUpActivity.this)
                        .save(loginResponse.getToken());
                UserObjectProvider.getInstance(EmailSignUpActivity.this)
                        .save(loginResponse.getProfile());

                FansTrackerManager.getInstance(EmailSignUpActivity.this)
                        .fireGoogleAnalyticsEvent("Android~SignUpUI",
                                "Android~EmailRegistrationSuccess")
                        .fireTuneEvent("Android~EmailRegistrationSuccess");

                Intent intent = new Intent(EmailSignUpActivity.this, TakeProfilePictureActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(RetrofitError error)
            {
                displayProgress(false);
                Log.e(TAG, error.getMessage(), error);
                // Mirrors the failure mapping in next(), except that an HTTP failure here shows a
                // toast instead of examining the body.
                if(error.getKind().equals(RetrofitError.Kind.NETWORK))
                {
                    displayInternetError(true);
                }
                else if(error.getKind().equals(RetrofitError.Kind.CONVERSION))
                {
                    Toast.makeText(EmailSignUpActivity.this,
                            R.string.something_went_wrong,
                            Toast.LENGTH_LONG).show();
                }
                else if(error.getKind().equals(RetrofitError.Kind.HTTP))
                {
                    Toast.makeText(EmailSignUpActivity.this,
                            R.string.something_went_wrong,
                            Toast.LENGTH_LONG).show();
                }
                else if(error.getKind().equals(RetrofitError.Kind.UNEXPECTED))
                {
                    displayInternetError(true);
                }
            }
        });
    }

    /**
     * Shows a titled alert with the given message resource id and one button that only dismisses
     * it.
     */
    private void displayAlertDialog(int message)
    {
        new AlertDialog.Builder(EmailSignUpActivity.this).setTitle(R.string.fans_nation)
                .setMessage(message)
                .setPositiveButton(R.string.login_error_password_btn,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                            }
                        })
                .create()
                .show();
    }
}
