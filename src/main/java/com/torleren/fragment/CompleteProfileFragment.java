/*
 * Shows the cached user's profile in an editable form and sends changes to the server.
 * onViewCreated loads the cached User, fills the season spinner and calls initializeDisplay, which
 * copies each user value into its view and attaches most watchers only after that fill, so loading
 * does not run them. Each watcher flags fields and calls the private validate(), which enables the
 * submit button only when no counted field is flagged. Submitting binds the form, patches the user
 * through UsersAPI, stores the reward data, then refetches and caches the user and goes back, with
 * one progress dialog spanning both requests.
 */
package com.torleren.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.activities.TakeProfilePictureActivity;
import com.torleren.adapters.ValueSpinnerAdapter;
import com.torleren.core.model.RewardAwareResponse;
import com.torleren.core.model.User;
import com.torleren.core.model.UserPatchResponse;
import com.torleren.core.model.post.UserPost;
import com.torleren.core.persistence.RewardAwareResponseProvider;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.util.ImageUtils;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.form.CompleteProfileForm;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.DatePickerFragment;
import com.torleren.widget.FansEditText;
import com.google.inject.Inject;
import com.rentelin.asphalt.core.exception.UnableToInstantiateException;
import com.rentelin.asphalt.view.LinearForm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Provide and handle inputs for user information
 *
 */
public class CompleteProfileFragment extends ProfileChildFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Shared display format for the birthdate and member-since views: English month abbreviation,
     * two-digit day and four-digit year; the same pattern is used to show the birthdate chosen in
     * the date picker.
     */
    public static final SimpleDateFormat df2 = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
    // Club member since list set up
    private static final List<String> list = new ArrayList<String>() {

        // Returns false and leaves the list unchanged when the string is already present.
        @Override
        public boolean add(String object) {
            return list.contains(object) ? false : super.add(object);
        }

        @Override
        public void add(int index, String object) {
            // Refers to the outer static field, which already holds this same list when the static
            // block below runs.
            if (list.contains(object)) {
                return;
            }

            super.add(index, object);
        }
    };

    static {
        // Builds labels from the current year backwards. With current year Y, the first pass adds
        // "(Y-1)/Y", moves the calendar back to Y-1, and the next pass adds "(Y-2)/(Y-1)", down to
        // "(Y-60)/(Y-59)" after 60 passes.
        Calendar calendar = Calendar.getInstance();
        // Add 60 seasons
        for (int x = 0; x < 60; x++) {
            int year = calendar.get(Calendar.YEAR);
            list.add((year - 1) + "/" + year);
            // Month index 1 is February, because Calendar months start at 0; only the year matters
            // to the next pass.
            calendar.set((year - 1), 1, 1);
        }
    }

    /**
     * Host activity supplied by injection; it is used for the progress dialog, the reward store
     * and the MainActivity check in takePicture.
     */
    @Inject
    Activity activity;
    @InjectView(R.id.form)
    LinearForm form;
    @InjectView(R.id.validate)
    Button validate;
    @InjectView(R.id.first_name)
    FansEditText firstName;
    @InjectView(R.id.last_name)
    FansEditText lastName;
    @InjectView(R.id.screen_name)
    TextView screenName;
    @InjectView(R.id.total_score)
    TextView totalScore;
    @InjectView(R.id.week_score)
    TextView weekScore;
    @InjectView(R.id.level)
    TextView level;
    @InjectView(R.id.member_since)
    TextView memberSince;
    @InjectView(R.id.birthdate)
    TextView birthdate;
    @InjectView(R.id.profile_picture)
    ImageView roundedImageView;
    @InjectView(R.id.email)
    TextView email;
    @InjectView(R.id.club_member_since)
    Spinner clubMemberSince;
    @InjectView(R.id.favorite_player)
    FansEditText favoritePlayer;
    @InjectView(R.id.address)
    FansEditText deliveryAddress;
    @InjectView(R.id.city)
    FansEditText city;
    @InjectView(R.id.country)
    FansEditText country;
    @InjectView(R.id.postcode)
    FansEditText postcode;
    @InjectView(R.id.sex)
    RadioGroup sex;
    @InjectView(R.id.contact_to_join_discussions)
    RadioGroup groupDiscussions;
    @InjectView(R.id.billing_address_and_delivery_address_different)
    CheckBox billingAddDeliveryAddDifferentCheckbox;
    @InjectView(R.id.billing_address_and_delivery_address_different_container)
    View billingAddDeliveryAddDifferentContainer;
    @InjectView(R.id.billing_address_container)
    ViewGroup billingAddressContainer;
    @InjectView(R.id.billing_address)
    FansEditText billingDeliveryAddress;
    @InjectView(R.id.billing_city)
    FansEditText billingCity;
    @InjectView(R.id.billing_country)
    FansEditText billingCountry;
    @InjectView(R.id.billing_postcode)
    FansEditText billingPostcode;
    @InjectView(R.id.birthdate_container)
    ViewGroup birthdateContainer;
    /**
     * Spinner adapter over the static season list; validate(View) reads the selected label back
     * from it.
     */
    ValueSpinnerAdapter dataAdapter;
    /**
     * Birthdate to submit; it comes from the saved user or the picker and stays null if neither
     * gives one.
     */
    Date date;
    /**
     * Cached user loaded in onViewCreated. The address watchers and the checkbox listener read its
     * saved delivery and billing addresses, so it must be set before initializeDisplay attaches
     * them.
     */
    User user;
    private AtomicBoolean textFieldIsEmpty = new AtomicBoolean(true);
    /**
     * Attached to display and address views so that any text change recomputes the submit button
     * state.
     */
    private TextWatcher emptyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validate();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher deliveryAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Delivery address is optional as a whole. When all four fields are empty and the user has
        // no saved delivery address, every error is cleared; otherwise each empty field is
        // flagged. For example, typing only a city flags line one, postcode and country. A user
        // with a saved delivery address cannot empty all four without them being flagged.
        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(deliveryAddress.getText()) &&
                    TextUtils.isEmpty(postcode.getText()) &&
                    TextUtils.isEmpty(city.getText()) &&
                    TextUtils.isEmpty(country.getText()) &&
                    user.getDelivery() == null) {

                deliveryAddress.setError(false);
                postcode.setError(false);
                city.setError(false);
                country.setError(false);
            } else {
                if (TextUtils.isEmpty(deliveryAddress.getText())) {
                    deliveryAddress.setError(true);
                }

                if (TextUtils.isEmpty(postcode.getText())) {
                    postcode.setError(true);
                }

                if (TextUtils.isEmpty(city.getText())) {
                    city.setError(true);
                }

                if (TextUtils.isEmpty(country.getText())) {
                    country.setError(true);
                }
            }

            validate();
        }
    };
    private TextWatcher billingAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Same rule as the delivery watcher, applied to the four billing fields and the saved
        // billing address.
        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(billingDeliveryAddress.getText()) &&
                    TextUtils.isEmpty(billingPostcode.getText()) &&
                    TextUtils.isEmpty(billingCity.getText()) &&
                    TextUtils.isEmpty(billingCountry.getText()) &&
                    user.getBilling() == null) {
                billingDeliveryAddress.setError(false);
                billingPostcode.setError(false);
                billingCity.setError(false);
                billingCountry.setError(false);
            } else {
                if (TextUtils.isEmpty(billingDeliveryAddress.getText())) {
                    billingDeliveryAddress.setError(true);
                }

                if (TextUtils.isEmpty(billingPostcode.getText())) {
                    billingPostcode.setError(true);
                }

                if (TextUtils.isEmpty(billingCity.getText())) {
                    billingCity.setError(true);
                }

                if (TextUtils.isEmpty(billingCountry.getText())) {
                    billingCountry.setError(true);
                }
            }

            validate();
        }
    };
    /**
     * Shown when a submit starts and dismissed on a failed update or when the refresh after a
     * successful update finishes.
     */
    private FansProgressDialog progressDialog;
    /**
     * Either a new picker or the one still attached under the "date" tag; showDatePickerDialog
     * shows it under that same tag.
     */
    private DatePickerFragment datePickerFragment;
    /**
     * Created in onViewCreated; both the update and the refresh requests go through it.
     */
    UsersAPI usersAPI;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loaded before initializeDisplay and before any watcher is attached, because those read
        // the saved addresses from it.
        user = UserObjectProvider.getInstance(getActivity()).get();

        // The cast throws if the host activity is not a RoboActionBarActivity.
        ActionBar actionBar = ((RoboActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        /*************** Listeners **********************/
        billingAddDeliveryAddDifferentContainer.setOnClickListener(this);

        /*************** Adapters **********************/
        list.add(0, getString(R.string.profile_complete_club_member_not_member));
        // The not-member label goes first and a blank entry last; because the list ignores
        // duplicates, repeating these calls on a later view creation leaves it unchanged.
        list.add("");
        dataAdapter = new ValueSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.listitem_spinner);
        clubMemberSince.setAdapter(dataAdapter);

        usersAPI = AuthorizedAPIClient.getInstance(getActivity()).getAPI(UsersAPI.class);

        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate(v);
            }
        });

        roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(v);
            }
        });

        birthdateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v);
            }
        });

        // Must run after the adapter is set, since it selects the saved season by its index in the
        // list.
        initializeDisplay(user);

        // A picker still shown when the screen is recreated is kept and gets the listener again.
        datePickerFragment = (DatePickerFragment) getChildFragmentManager().findFragmentByTag("date");
        if (datePickerFragment == null) {
            datePickerFragment = new DatePickerFragment();
        }
        // The listener is set again on each view creation, so a picker kept under the "date" tag
        // reports into this instance's fields.
        datePickerFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only year, month and day are replaced; the time of day stays that of the moment
                // the date is picked.
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth);
                date = cal.getTime();
                birthdate.setText(df2.format(date));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        // Gives the superclass a Calligraphy-wrapped context so inflated text views use the
        // library's fonts.
        super.onAttach(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    private void initializeDisplay(final User user) {

        // ImageUtils.salt() is appended as a timestamp query parameter on the avatar URL; the
        // default picture is shown while loading and when loading fails.
        Glide.with(getActivity()).load(user.getAvatarUrl() + "?timestamp=" + ImageUtils.salt()).dontAnimate()
                .placeholder(R.mipmap.ic_profile_pic_default)
                .error(R.mipmap.ic_profile_pic_default)
                .into(roundedImageView);

        screenName.setText(user.getScreenName());
        // Each display value is set before emptyTextWatcher is added, so filling the view does not
        // run validate().
        screenName.addTextChangedListener(emptyTextWatcher);

        String levelString = getString(R.string.profile_level_title) + " " + user.getCurrentLevel().toString();
        level.setText(levelString);
        level.addTextChangedListener(emptyTextWatcher);

        totalScore.setText(user.getTotalPoints().toString());
        totalScore.addTextChangedListener(emptyTextWatcher);

        weekScore.setText(user.getWeekPoints().toString());
        weekScore.addTextChangedListener(emptyTextWatcher);
        email.setText(user.getEmail());
        email.addTextChangedListener(emptyTextWatcher);

        if (user.getJoined() != null) {
            // The joined value is treated as seconds and scaled to milliseconds; for example 86400
            // becomes 86,400,000 ms, one day after the epoch. The long literal keeps the product
            // in long arithmetic.
            Date date = new Date(user.getJoined() * 1000L);
            memberSince.setText(df2.format(date));
        } else {
            memberSince.setText("");
        }

        /*************** Listeners **********************/
        billingAddDeliveryAddDifferentCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Shows or hides the billing fields. When a saved billing address exists and differs
            // from the delivery address, the fields are prefilled from it; otherwise they are
            // emptied. The button state is recomputed afterwards.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                billingAddressContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                // The condition reduces to: a billing address exists, and either there is no
                // delivery address or the two are not equal.
                if (user.getBilling() != null && (user.getBilling() != null || user.getDelivery() != null) &&
                            (user.getBilling() == null || user.getDelivery() == null || !user.getDelivery().equals(user.getBilling()))) {

                    billingDeliveryAddress.setText(HandsomeProgrammerUtility.emptyNullString(user.getBilling().getLineOne()));
                    billingCity.setText(HandsomeProgrammerUtility.emptyNullString(user.getBilling().getCity()));
                    billingCountry.setText(HandsomeProgrammerUtility.emptyNullString(user.getBilling().getCountry()));
                    billingPostcode.setText(HandsomeProgrammerUtility.emptyNullString(user.getBilling().getPostcode()));
                } else {
                    billingDeliveryAddress.setText("");
                    billingCity.setText("");
                    billingCountry.setText("");
                    billingPostcode.setText("");
                }
                validate();
            }
        });

        // Unchecked when neither address exists or both are equal; checked otherwise. The listener
        // above is already attached, so a change of state here runs it.
        if ((user.getBilling() == null && user.getDelivery() == null) ||
                (user.getBilling() != null && user.getDelivery() != null && user.getBilling().equals(user.getDelivery()))) {
            billingAddDeliveryAddDifferentCheckbox.setChecked(false);
        } else {
            billingAddDeliveryAddDifferentCheckbox.setChecked(true);
        }

        firstName.setText(user.getFirstName());

        // A missing first name is flagged right away so the submit button starts disabled.
        if (TextUtils.isEmpty(firstName.getText())) {
            firstName.setError(true);
            validate();
        }

        firstName.setCustomTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error follows isValidName on every edit, so an empty or invalid name keeps
                // submit disabled.
                firstName.setError(!HandsomeProgrammerUtility.isValidName(s.toString()));
                validate();
            }
        });

        lastName.setText(user.getLastName());

        if (TextUtils.isEmpty(lastName.getText())) {
            lastName.setError(true);
            validate();
        }

        lastName.setCustomTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lastName.setError(!HandsomeProgrammerUtility.isValidName(s.toString()));
                validate();
            }
        });

        // Country receives the delivery watcher only inside this branch, when a saved delivery
        // address exists; the other three fields receive it unconditionally below.
        if (user.getDelivery() != null) {
            deliveryAddress.setText(user.getDelivery().getLineOne());
            city.setText(user.getDelivery().getCity());
            country.setText(user.getDelivery().getCountry());
            country.setCustomTextWatcher(deliveryAddressTextWatcher);
            postcode.setText(user.getDelivery().getPostcode());
        }

        // These watchers are attached after the saved values are written, so the initial fill does
        // not flag fields.
        deliveryAddress.setCustomTextWatcher(deliveryAddressTextWatcher);
        city.setCustomTextWatcher(deliveryAddressTextWatcher);
        postcode.setCustomTextWatcher(deliveryAddressTextWatcher);
        deliveryAddress.addTextChangedListener(emptyTextWatcher);
        city.addTextChangedListener(emptyTextWatcher);
        country.addTextChangedListener(emptyTextWatcher);
        postcode.addTextChangedListener(emptyTextWatcher);

        // Filled from the saved billing address, or emptied when none exists, before the billing
        // watchers are attached.
        if (user.getBilling() != null) {
            billingDeliveryAddress.setText(user.getBilling().getLineOne());
            billingCity.setText(user.getBilling().getCity());
            billingCountry.setText(user.getBilling().getCountry());
            billingPostcode.setText(user.getBilling().getPostcode());
        } else {
            billingDeliveryAddress.setText("");
            billingCity.setText("");
            billingCountry.setText("");
            billingPostcode.setText("");
        }

        billingDeliveryAddress.setCustomTextWatcher(billingAddressTextWatcher);
        billingCity.setCustomTextWatcher(billingAddressTextWatcher);
        billingCountry.setCustomTextWatcher(billingAddressTextWatcher);
        billingPostcode.setCustomTextWatcher(billingAddressTextWatcher);
        billingDeliveryAddress.addTextChangedListener(emptyTextWatcher);
        billingCity.addTextChangedListener(emptyTextWatcher);
        billingCountry.addTextChangedListener(emptyTextWatcher);
        billingPostcode.addTextChangedListener(emptyTextWatcher);

        favoritePlayer.setText(user.getFavoritePlayer());
        favoritePlayer.setCustomTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Favorite player is optional: an empty value clears the error, and any other value
            // must pass isValidName.
            @Override
            public void afterTextChanged(Editable s) {
                favoritePlayer.setError(!HandsomeProgrammerUtility.isValidName(s.toString()));
                if (TextUtils.isEmpty(s)) {
                    favoritePlayer.setError(false);
                }
                validate();
            }
        });

        if (user.getBirthdate() != null) {
            birthdate.setText(df2.format(user.getBirthdate()));
            date = user.getBirthdate();
        }

        birthdate.addTextChangedListener(emptyTextWatcher);

        // indexOf returns -1 when the saved season is not one of the labels, for example one older
        // than the 60 generated seasons.
        if (user.getClubMemberSince() != null && !user.getClubMemberSince().isEmpty())
            clubMemberSince.setSelection(list.indexOf(user.getClubMemberSince()));

        // Only "male" or "female", in any case, preselect a button; any other value leaves the
        // group as the layout defines it.
        if (user.getSex().equalsIgnoreCase("male")) {
            sex.check(R.id.male);
        } else if (user.getSex().equalsIgnoreCase("female")) {
            sex.check(R.id.female);
        }

        // Attached after the initial check so that setting the saved value does not run
        // validate().
        sex.setOnCheckedChangeListener(this);

        // A null discussion-groups value is shown as "no".
        if (user.getDiscussionGroups() != null && user.getDiscussionGroups()) {
            groupDiscussions.check(R.id.discussion_yes);
        } else {
            groupDiscussions.check(R.id.discussion_no);
        }

        groupDiscussions.setOnCheckedChangeListener(this);
    }

    /**
     * Tapping the container toggles the checkbox, which runs its listener (visibility, prefill,
     * validate); the extra validate() below runs for every click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.billing_address_and_delivery_address_different_container:
                billingAddDeliveryAddDifferentCheckbox.setChecked(!billingAddDeliveryAddDifferentCheckbox.isChecked());
                break;

            default:
        }
        validate();
    }

    public void showDatePickerDialog(View view) {
        datePickerFragment.show(getChildFragmentManager(), "date");
    }

    /**
     * Opens the progress dialog, binds the form's views into CompleteProfileForm, then sets the
     * birthdate and season from this fragment's own state, since those are not taken from text
     * fields. On success the earned points and badges are stored and refreshUser runs with the
     * dialog still open; on failure the dialog is closed.
     */
    public void validate(View view) {
        try {
            progressDialog = FansProgressDialog.show(activity);

            CompleteProfileForm completeProfileForm = form.bind(CompleteProfileForm.class);
            completeProfileForm.setBirthdate(date);
            // The value sent is the selected label itself, which may be the not-member text or the
            // blank entry.
            completeProfileForm.setClubMemberSince(dataAdapter.getItem(clubMemberSince.getSelectedItemPosition()));

            UserPost userPost = completeProfileForm.convert();
            usersAPI.update(user.getId(), userPost, new Callback<UserPatchResponse>() {
                @Override
                public void success(UserPatchResponse o, Response response) {

                    RewardAwareResponse r = new RewardAwareResponse();
                    r.setPointsEarned(o.getPointsEarned());
                    r.setBadgesEarned(o.getBadgesEarned());

                    RewardAwareResponseProvider.getInstance(activity).save(r);
                    refreshUser();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();

                    FansProgressDialog.dismiss(progressDialog);
                }
            });

        } catch (UnableToInstantiateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user after the update, caches it for the rest of the app, closes this screen
     * with a back press and then dismisses the dialog opened by validate(View).
     */
    private void refreshUser() {
        // We fetch the latest information and set that...
        usersAPI.get(user.getId(), new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                UserObjectProvider.getInstance(getActivity()).save(user);
                getActivity().onBackPressed();
                FansProgressDialog.dismiss(progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();

                FansProgressDialog.dismiss(progressDialog);
            }
        });
    }

    /**
     * Inside MainActivity the profile area switches to TakeProfilePictureFragment; in any other
     * host a separate activity starts. Both routes carry purpose "update" and the current user.
     */
    public void takePicture(View view) {
        if (activity instanceof MainActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("purpose", "update");
            bundle.putSerializable("user", user);

            ((MainActivity) activity).replaceProfileFragment(TakeProfilePictureFragment.class, bundle);
        } else {
            Intent intent = new Intent(getActivity(), TakeProfilePictureActivity.class);
            intent.putExtra("purpose", "update");
            intent.putExtra("user", user);
            startActivity(intent);
        }
    }

    /**
     * Disables submit if any personal or delivery field is flagged, or if the billing checkbox is
     * checked and any billing field is flagged. For example, an empty billing city blocks submit
     * only while the checkbox is checked.
     */
    private void validate() {
        // Check all edit text views
        boolean allBasicEditTextError = firstName.isError() ||
                lastName.isError() ||
                deliveryAddress.isError() ||
                city.isError() ||
                country.isError() ||
                postcode.isError() ||
                favoritePlayer.isError();

        boolean allBillingEditTextError = billingDeliveryAddress.isError() ||
                billingCountry.isError() ||
                billingCity.isError() ||
                billingPostcode.isError();

        if (!billingAddDeliveryAddDifferentCheckbox.isChecked()) {
            // With the checkbox cleared the billing fields are hidden, so their errors are
            // ignored.
            allBillingEditTextError = false;
        }

        if (allBasicEditTextError || allBillingEditTextError) {
            validate.setEnabled(false);
        } else {
            validate.setEnabled(true);
        }
    }

    /**
     * Runs for both radio groups, sex and discussion groups, which share this listener.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        validate();
    }
}
