/*
 * Shows a sign-up confirmation screen with the stored user's e-mail and a terms text with links,
 * and on the continue button sends an update of the user's club choice to the server. The club
 * comes from a Club extra in the starting intent when one is present; otherwise the user's stored
 * wanted club and club list are sent again. On success the response goes to ParseManager and
 * UserObjectProvider, and MainActivity starts in a new task. On failure the progress dialog closes
 * and the error is logged. usersAPI is set at the end of onCreate and is used only from the button
 * handler, so it is ready before any update is sent.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.model.UserPatchResponse;
import com.torleren.core.model.post.UserPost;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.managers.FansTrackerManager;
import com.torleren.managers.ParseManager;
import com.torleren.web.AuthorizedAPIClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sign up confirmation, shows the e-mail confirmation note and the terms,
 * then saves the user's club selection and continues to the main screen.
 */
@ContentView( R.layout.activity_sign_up_confirmation )
public class SignUpConfirmationActivity extends RoboActionBarActivity {

    private static final String TAG = "SignUpConfActivity";

    @InjectView( R.id.toolbar ) Toolbar toolbar;

    @InjectView( R.id.email ) TextView email;

    @InjectView( R.id.continue_to_team_feed ) Button continueToTeamFeed;
    @InjectView( R.id.register_done_view_tc ) TextView termsAndConditions;
    /**
     * Holds the dialog made by displayProgress(true), so that displayProgress(false) dismisses
     * that same instance.
     */
    private FansProgressDialog progressDialog;
    private UsersAPI usersAPI;

    @Override protected void attachBaseContext( Context newBase ) {
        super.attachBaseContext( CalligraphyContextWrapper.wrap( newBase ) );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setSupportActionBar( toolbar );
        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null ) {
            actionBar.setHomeButtonEnabled( true );
            actionBar.setDisplayHomeAsUpEnabled( true );
        }

        FansTrackerManager.getInstance( SignUpConfirmationActivity.this ).setScreenName( "Activity~SignUpConfActivity" );

        termsAndConditions.setText( Html.fromHtml( getString( R.string.register_done_view_tc ) ) );
        // LinkMovementMethod is needed for the links parsed from the HTML string to react to taps;
        // without it they render but do nothing.
        termsAndConditions.setMovementMethod( LinkMovementMethod.getInstance() );


        User user = UserObjectProvider.getInstance( SignUpConfirmationActivity.this ).get();

        // A null or empty e-mail hides the confirmation line rather than formatting the string
        // with a blank address.
        if ( user.getEmail() != null && !user.getEmail().isEmpty() ) {
            email.setText( Html.fromHtml( String.format( getString( R.string.register_done_email_confirmation ), user.getEmail() ) ) );
        } else {
            email.setVisibility( View.GONE );
        }

        continueToTeamFeed.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                // The progress dialog is shown before the request starts, and both callback
                // branches close it.
                displayProgress( true );
                patchUser();
            }
        } );

        usersAPI = AuthorizedAPIClient.getInstance( SignUpConfirmationActivity.this ).getAPI( UsersAPI.class );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected( item );
    }

    /**
     * Shows or dismisses the single progress dialog kept in progressDialog.
     */
    private void displayProgress( boolean show ) {
        if ( show ) {
            progressDialog = FansProgressDialog.show( SignUpConfirmationActivity.this );
        } else {
            FansProgressDialog.dismiss( progressDialog );
        }
    }

    private void patchUser() {
        User user = UserObjectProvider.getInstance( SignUpConfirmationActivity.this ).get();

        // UPDATE CLUBS
        UserPost patchUser = new UserPost();

        // always update this, we deploy the default behaviors first
        patchUser.setNotifyWantedClub( user.getNotifyWantedClub() );
        // The notify flag and e-mail are sent on both club branches below.
        patchUser.setEmail( user.getEmail() );

        Club selectedClub = getSelectedClub();
        // A club passed in the intent replaces all of the user's clubs with that one id; without
        // one, the stored settings are sent unchanged.
        if ( selectedClub != null ) {
            // select only the newly selected club | the user previously might
            // have selected multiple clubs but now, says otherwise, as a result
            // we take only the selected
            ArrayList<Long> selectedClubIDs = new ArrayList<Long>();
            selectedClubIDs.add( selectedClub.getId() );
            patchUser.setClubs( selectedClubIDs );

        } else {
            // select the user previous settings
            patchUser.setWantedClub( user.getWantedClub().getId() );
            // Stored clubs are reduced to their ids by getClubIDs.
            patchUser.setClubs( getClubIDs( user.getClubs() ) );
        }

        // The result is handled asynchronously by the callback from getUserPathCallback.
        usersAPI.update( user.getId(), patchUser, getUserPathCallback() );
    }

    @Nullable
    private Club getSelectedClub() {

        Intent intent = getIntent();
        if ( intent != null ) {
            // Yields null when there is no intent, no extra, or an extra of another type, which
            // sends patchUser down the fallback branch.
            Serializable serializable = intent.getSerializableExtra( Club.class.getName() );
            if ( serializable != null && serializable instanceof Club ) {
                return ( Club ) serializable;
            }
        }

        return null;
    }

    private retrofit.Callback<UserPatchResponse> getUserPathCallback() {
        return new retrofit.Callback<UserPatchResponse>() {

            @Override
            public void success( UserPatchResponse userPatchResponse, Response response ) {

                ParseManager parseManager = new ParseManager( SignUpConfirmationActivity.this );
                // The patch response is passed to ParseManager before the tracking events fire and
                // before the user is saved.
                parseManager.initialize( userPatchResponse );

                // tally this event with Google analytics, and TUNE
                FansTrackerManager.getInstance( SignUpConfirmationActivity.this )
                        .fireGoogleAnalyticsEvent( "Android~SignUpUI", "Android~FollowClubSuccess" )
                        .fireTuneEvent( "Android~FollowClubSuccess" );

                displayProgress( false );
                // The response is saved as the current user before MainActivity starts, so the
                // next screen reads the updated clubs.
                UserObjectProvider.getInstance( SignUpConfirmationActivity.this ).save( userPatchResponse );
                Intent intent = new Intent( SignUpConfirmationActivity.this, MainActivity.class );
                // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from
                // MainActivity does not return to the sign-up screens.
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
                startActivity( intent );
                finish();
            }

            @Override public void failure( RetrofitError error ) {
                // The user stays on this screen after a failure and can press continue again to
                // retry.
                displayProgress( false );
                Log.e( TAG, error.getMessage(), error );
            }
        };
    }

    /**
     * Keeps the order of the input list; an empty list gives an empty id list.
     */
    private List<Long> getClubIDs( List<Club> clubs ) {
        ArrayList<Long> result = new ArrayList<Long>();
        for ( Club club : clubs ) {
            result.add( club.getId() );
        }
        return result;
    }
}
