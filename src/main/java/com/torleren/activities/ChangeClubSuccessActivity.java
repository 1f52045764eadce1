/*
 * Applies a club change and confirms it. onCreate takes the old club from the stored user and the
 * new club from the intent, then sends a user update whose club list holds only the new club's id.
 * The success message and continue button stay hidden while a progress dialog is shown. The
 * callback either saves the response through UserObjectProvider and shows the message, or shows an
 * error toast with only the continue button. Continue then restarts MainActivity as the only
 * activity in a new task.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.model.UserPatchResponse;
import com.torleren.core.model.post.UserPost;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;

import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_change_club_success)
public class ChangeClubSuccessActivity extends RoboActivity implements View.OnClickListener {
    private static final String TAG = "ChangeClubSuccessActivity";

    @InjectView(R.id.club_logo)
    ImageView clubLogo;

    @InjectView(R.id.back_button)
    View backButton;

    @InjectView(R.id.club_name)
    TextView clubName;

    @InjectView(R.id.continue_btn)
    View continueButton;

    @InjectView(R.id.success_message)
    TextView successMessage;

    /**
     * Set only while the update request is pending; both callbacks dismiss it and set it back to
     * null.
     */
    private FansProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        Club previousClub = getClub();
        Club newClub = getSelectedClub();
        // Both clubs are needed to build the update and the message. Otherwise no request is sent
        // and only the continue button is shown.
        if (previousClub != null && newClub != null) {
            progressDialog = FansProgressDialog.show(this);

            // Hidden until the request ends, so the user cannot continue before the update is
            // answered.
            successMessage.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);

            User user = UserObjectProvider.getInstance(this).get();
            UserPost userPost = new UserPost();
            List<Long> clubList = new LinkedList<Long>();
            clubList.add(newClub.getId());
            userPost.setClubs(clubList);
            // user is non-null here because previousClub could only come from a stored user.
            AuthorizedAPIClient.getInstance(this).getAPI(UsersAPI.class).update(user.getId(), userPost, getUserPathCallback());

            Glide
                    .with(this)
                    .load(newClub.getLogo())
                    .error(R.mipmap.ic_profile_club)
                    .into(clubLogo);

            clubName.setText(newClub.getName());
            // The format string takes the previous club name first and the new one second. The
            // text is set now but shown only after a successful update.
            successMessage.setText(String.format(getString(R.string.club_change_success_msg), previousClub.getName(), newClub.getName()));
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back_button:
                // Back only closes this screen and returns to the club list.
                finish();
                break;

            case R.id.continue_btn:
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task, so MainActivity becomes its
                // only activity and the club screens are gone.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Nullable
    private Club getClub() {
        User user = UserObjectProvider.getInstance(this).get();
        if (user != null) {
            Club club = user.getCurrentClub();
            if (club != null) {
                return club;
            }
        }

        return null;
    }

    @Nullable
    private Club getSelectedClub() {

        Intent intent = getIntent();
        if (intent != null) {
            // Reads the extra stored under the Club class name, as ChangeClubsListActivity puts
            // it.
            Object club = intent.getSerializableExtra(Club.class.getName());
            if (club != null && club instanceof Club) {
                return (Club) club;
            }
        }

        return null;
    }

    private Callback<UserPatchResponse> getUserPathCallback() {
        return new Callback<UserPatchResponse>() {
            @Override
            public void success(UserPatchResponse userPatchResponse, Response response) {
                // The dialog is dismissed, then the field is cleared so the finished dialog is not
                // kept.
                FansProgressDialog.dismiss(progressDialog);
                progressDialog = null;

                successMessage.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);

                // Stores the patch response through UserObjectProvider, so later reads from the
                // provider get the server's answer.
                UserObjectProvider.getInstance(ChangeClubSuccessActivity.this).save(userPatchResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                FansProgressDialog.dismiss(progressDialog);
                progressDialog = null;
                // The success message stays hidden, and the continue button lets the user leave.
                // No retry is made here.
                continueButton.setVisibility(View.VISIBLE);
                Log.e(TAG, error.getMessage(), error);
                Toast.makeText(ChangeClubSuccessActivity.this, "The club could not be changed. Please try again.", Toast.LENGTH_LONG).show();
            }
        };
    }
}
