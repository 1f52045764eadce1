/*
 * Collects follow-up choices for the club passed in from the previous screen: email notification,
 * and optionally following a different club picked from a list that is loaded only when needed.
 * Tapping a checkbox row toggles the checkbox, and onCheckedChanged then shows or hides the email
 * field or the club picker, fetching clubs the first time the follow box is checked. Continue
 * writes the wanted club, a one-entry followed list, the notify flag and possibly an email into
 * the stored User, then opens the sign-up confirmation screen. isClubsLoaded and
 * clubsSpinnerAdapter are shared by the fetch callback, the spinner filling and the final
 * read-out.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.adapters.ClubsSpinnerAdapter;
import com.torleren.adapters.LabelValueSpinnerAdapter;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.ClubsAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.APIClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_other_club_notify)
public class OtherClubNotifyActivity extends RoboActionBarActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.notify_club_join_message)
    TextView notifyClubJoinMessage;

    @InjectView(R.id.notify_email_checkbox)
    CheckBox notifyEmailCheckbox;

    @InjectView(R.id.notify_email_checkbox_container)
    View notifyEmailCheckboxContainer;

    @InjectView(R.id.notify_email_container)
    View notifyEmailContainer;

    @InjectView(R.id.notify_email_edittext)
    EditText notifyEmailEditText;

    @InjectView(R.id.otherwise_message)
    TextView otherwiseMessage;

    @InjectView(R.id.follow_club_checkbox)
    CheckBox followClubCheckbox;

    @InjectView(R.id.follow_club_checkbox_container)
    View followClubCheckboxContainer;

    @InjectView(R.id.follow_club_container)
    View followClubContainer;

    @InjectView(R.id.follow_club_spinner)
    Spinner followClubSpinner;

    @InjectView(R.id.continue_btn)
    Button continueBtn;

    private FansProgressDialog progressDialog;

    private ClubsSpinnerAdapter clubsSpinnerAdapter;

    /**
     * Set only after a 200 response, so a failed or non-200 load leaves it false and the next
     * check of the follow box fetches again.
     */
    private boolean isClubsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Taps on the whole row flip the checkbox, and the resulting setChecked fires
        // onCheckedChanged, which does the showing and hiding.
        this.notifyEmailCheckboxContainer.setOnClickListener(this);
        this.followClubCheckboxContainer.setOnClickListener(this);
        this.continueBtn.setOnClickListener(this);

        this.notifyEmailCheckbox.setOnCheckedChangeListener(this);
        this.followClubCheckbox.setOnCheckedChangeListener(this);

        // The picker shows a single blank row until clubs have been loaded.
        List<String> list = new ArrayList<>();
        list.add("");

        LabelValueSpinnerAdapter adapter = new LabelValueSpinnerAdapter(this, list);
        this.followClubSpinner.setAdapter(adapter);

        // Without a Club extra, both messages keep whatever text the layout defines.
        Club club = this.getSelectedClub();
        if (club != null) {
            this.notifyClubJoinMessage.setText(String.format(getString(R.string.register_club_other_keep_in_touch), club.getName()));
            this.otherwiseMessage.setText(String.format(getString(R.string.register_club_other_follow_otherwise), club.getName()));
        }

        User user = UserObjectProvider.getInstance(this).get();
        // Prefills the field with the stored email, or clears it when there is no user or no
        // email.
        if (user != null && user.getEmail() != null) {
            this.notifyEmailEditText.setText(user.getEmail());
        } else {
            this.notifyEmailEditText.setText("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notify_email_checkbox_container:
                this.notifyEmailCheckbox.setChecked(!this.notifyEmailCheckbox.isChecked());
                break;
            case R.id.follow_club_checkbox_container:
                this.followClubCheckbox.setChecked(!this.followClubCheckbox.isChecked());
                break;
            case R.id.continue_btn:
                // The user is saved before navigating; when no user is stored nothing is saved,
                // but the confirmation screen still opens.
                this.updateUser();
                Intent intent = new Intent(this, SignUpConfirmationActivity.class);
                this.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.notify_email_checkbox) {
            // The email field is only asked for when notifications are wanted and
            // isEmailSignUpMethod reports no usable email.
            if (isChecked && !this.isEmailSignUpMethod()) {
                this.notifyEmailContainer.setVisibility(View.VISIBLE);
            } else {
                this.notifyEmailContainer.setVisibility(View.GONE);
            }
        } else if (buttonView.getId() == R.id.follow_club_checkbox) {
            if (isChecked) {
                // Later checks only show the container again, reusing the spinner already filled.
                if (!this.isClubsLoaded) {
                    APIClient apiClient = APIClient.getInstance(this);
                    ClubsAPI clubsAPI = apiClient.getAPI(ClubsAPI.class);
                    this.setLoadingClubs(true);
                    clubsAPI.get(this.getClubsCall());
                } else {
                    this.followClubContainer.setVisibility(View.VISIBLE);
                }
            } else {
                this.followClubContainer.setVisibility(View.GONE);
            }
        }
    }

    private Callback<List<Club>> getClubsCall() {
        return new Callback<List<Club>>() {
            @Override
            public void success(List<Club> clubs, Response response) {
                if (response.getStatus() == 200) {
                    // The container is shown only after the spinner is filled; any other status
                    // leaves it hidden.
                    populateClubSpinner(clubs);
                    isClubsLoaded = true;
                    followClubContainer.setVisibility(View.VISIBLE);
                }
                setLoadingClubs(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // Unchecking fires onCheckedChanged with false, which hides the picker container.
                followClubCheckbox.setChecked(false);
                setLoadingClubs(false);
            }
        };
    }

    /**
     * While loading, the spinner is reset to a blank row and disabled; finishing re-enables it
     * with whatever adapter it holds.
     */
    private void setLoadingClubs(boolean isLoading) {
        if (isLoading) {
            this.progressDialog = FansProgressDialog.show(this);
            List<String> list = new ArrayList<>();
            list.add("");

            LabelValueSpinnerAdapter adapter = new LabelValueSpinnerAdapter(this, list);
            this.followClubSpinner.setAdapter(adapter);

        } else {
            FansProgressDialog.dismiss(this.progressDialog);
        }
        this.followClubSpinner.setEnabled(!isLoading);
    }

    private void populateClubSpinner(List<Club> clubs) {

        // Sorts the response list in place by name, case-sensitive, before handing it to the
        // adapter.
        Collections.sort(clubs, new Comparator<Club>() {
            @Override
            public int compare(Club lhs, Club rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        // A repeat load refills the existing adapter through clear and addAll instead of building
        // a new one.
        if (this.clubsSpinnerAdapter == null) {
            this.clubsSpinnerAdapter = new ClubsSpinnerAdapter(this, clubs);
        } else {
            this.clubsSpinnerAdapter.clear();
            this.clubsSpinnerAdapter.addAll(clubs);
        }

        this.followClubSpinner.setAdapter(this.clubsSpinnerAdapter);
    }

    private boolean isEmailSignUpMethod() {
        User user = UserObjectProvider.getInstance(this).get();

        // True when there is no user, when the trimmed, lower-cased sign-up method is "email" (so
        // " Email " matches), or when an email is already stored; in each case no email is asked
        // for or written.
        return user == null
                || user.getSignupMethod().trim().toLowerCase(Locale.ENGLISH).equals("email")
                || (user.getEmail() != null && !user.getEmail().isEmpty());
    }

    @Nullable
    private Club getSelectedClub() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // Same key that OtherClubActivity uses when starting this screen; anything missing or
            // of another type yields null.
            Serializable arg = intent.getSerializableExtra(Club.class.getName());

            if (arg != null && arg instanceof Club) {
                return (Club) arg;
            }
        }
        return null;
    }

    @Nullable
    private Club getFollowAnotherClub() {
        if (this.clubsSpinnerAdapter != null && this.followClubSpinner.getSelectedItemId() >= 0) {
            // A selected row whose club has an empty name counts as no choice, so the caller falls
            // back to the wanted club.
            Club followClub = this.clubsSpinnerAdapter.getClub(this.followClubSpinner.getSelectedItemPosition());
            if (followClub == null || followClub.getName().isEmpty()) {
                return null;
            } else {
                return followClub;
            }
        }
        return null;
    }

    private void updateUser() {
        Club wantedClub = this.getSelectedClub();
        User user = UserObjectProvider.getInstance(this).get();
        if (user == null) {
            return;
        }
        user.setWantedClub(wantedClub);
        List<Club> clubs = new ArrayList<>();
        // The followed list always gets exactly one entry: the other club when the follow box is
        // checked and a valid club is selected, otherwise the wanted club, which may be null.
        Club followClub = wantedClub;

        if (this.followClubCheckbox.isChecked()) {
            Club followAnother = this.getFollowAnotherClub();
            if (followAnother != null) {
                followClub = followAnother;
            }
        }
        clubs.add(followClub);
        user.setClubs(clubs);
        if (this.notifyEmailCheckbox.isChecked()) {
            // The typed email replaces the stored one only when the field was offered, matching
            // the visibility rule in onCheckedChanged.
            if (!this.isEmailSignUpMethod()) {
                user.setEmail(this.notifyEmailEditText.getText().toString());
            }
            user.setNotifyWantedClub(true);
        } else {
            user.setNotifyWantedClub(false);
        }

        UserObjectProvider.getInstance(this).save(user);
    }
}
