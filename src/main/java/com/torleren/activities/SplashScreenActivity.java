/*
 * Decides where the app goes at launch, based on the stored user and token. If either is missing,
 * it waits three seconds and then logs out to the login screen. If both are present, it fetches
 * the user again by id through the authorized users API. A successful fetch saves the fresh user
 * and routes onward, a network failure routes with the stored copy, and any other failure logs
 * out. Routing runs ParseManager.initialize for the user, then opens the main screen or the clubs
 * list depending on whether the user has clubs.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.torleren.R;
import com.torleren.core.model.User;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.UsersAPI;
import com.torleren.managers.ParseManager;
import com.torleren.web.AuthorizedAPIClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_splash)
public class SplashScreenActivity extends RoboActionBarActivity {

    @InjectView(R.id.image_background)
    ImageView imageBackground;

    private Handler handler;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values must be present to skip the login flow; a null from either provider takes
        // the delayed logout branch.
        User user = UserObjectProvider.getInstance(this).get();
        String token = TokenProvider.getInstance(this).get();

        if (user == null || token == null) {

            int TIME_DELAY = 3000; // it will give you 3 second delay
            // The handler is kept in a field so onDestroy can cancel the pending logout if the
            // activity is destroyed within the 3000 ms delay.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performLogout();
                }
            }, TIME_DELAY);

        } else {
            AuthorizedAPIClient client = AuthorizedAPIClient.getInstance(SplashScreenActivity.this);
            UsersAPI api = client.getAPI(UsersAPI.class);

            api.get(user.getId(), new retrofit.Callback<User>() {
                @Override
                public void success(User user, Response response) {
                    UserObjectProvider.getInstance(SplashScreenActivity.this).save(user);
                    startTorleRen(user);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A NETWORK kind means the server was not reached, so the stored user is
                    // reused and the app can open offline. Any other kind (HTTP, CONVERSION,
                    // UNEXPECTED) ends the session.
                    if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                        startTorleRen(UserObjectProvider.getInstance(SplashScreenActivity.this).get());
                    } else {
                        performLogout();
                    }
                }
            });
        }
    }

    private void startTorleRen(User user) {
        ParseManager parseManager = new ParseManager(this);
        parseManager.initialize(user);

        Intent intent;
        // A null or empty clubs list, such as a user with 0 clubs, leads to ClubsListActivity; one
        // or more clubs opens MainActivity.
        if (user.getClubs() != null && user.getClubs().size() != 0) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, ClubsListActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Finishing removes the splash screen, so Back from the next screen does not return here.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageBackground.setImageBitmap(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void performLogout() {
        // Reset user
        UserObjectProvider.getInstance(this).clear();

        // Reset token
        TokenProvider.getInstance(this).save(null);

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK only takes effect together with NEW_TASK, which is set above; together they
        // empty the existing task so the login screen becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
