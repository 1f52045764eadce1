/*
 * Shows a checkout form for one campaign reward and turns what the user enters into a
 * CampaignPaymentDetails that is passed to the review screen. onViewCreated reads the Campaign and
 * CampaignReward from the fragment arguments, fills the reward summary and the expiry spinners,
 * and then getDelivery prefills names and addresses from the stored User and attaches a watcher to
 * each field. Every watcher, both spinner listeners and the checkbox listener end by calling
 * validate. validate reads the fields' error flags and the two static blank-selection flags, and
 * enables the continue button only when nothing is flagged. The continue click copies the form
 * into a new CampaignPaymentDetails and, when the host is MainActivity, replaces this screen with
 * CampaignReviewCheckoutFragment, passing the details along.
 */
package com.torleren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.adapters.LabelValueSpinnerAdapter;
import com.torleren.core.model.Address;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.Campaign;
import com.torleren.core.model.feeds.CampaignPaymentDetails;
import com.torleren.core.model.feeds.CampaignReward;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.UsersAPI;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansCampaignButton;
import com.torleren.widget.FansEditText;
import com.google.inject.Inject;
import com.rentelin.asphalt.view.LinearForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Implements View.OnClickListener only for the checkbox container row, which getDelivery registers
 * when that row is visible.
 */
public class CampaignCheckoutFragment extends AbstractChildFragment implements View.OnClickListener {
    @Inject
    Activity activity;

    /**
     * Holds the separate delivery address fields; the checkbox listener shows it while the
     * checkbox is checked and hides it while unchecked.
     */
    @InjectView(R.id.delivery_address_container)
    ViewGroup deliveryAddressContainer;

    /**
     * When checked, the delivery fields supply the delivery address and their flags count in
     * validate; when unchecked, validate ignores their flags.
     */
    @InjectView(R.id.billing_address_and_delivery_address_different)
    CheckBox billingAddDeliveryAddDifferentCheckbox;

    @InjectView(R.id.billing_address_and_delivery_address_different_container)
    View billingAddDeliveryAddDifferentContainer;

    // These lists ignore duplicates, so the blank entry is only inserted once across view recreations
    private static final List<String> expiryMonth = new ArrayList<String>() {
        @Override
        public boolean add(String object) {
            if (expiryMonth.contains(object)) {
                return false;
            }
            return super.add(object);
        }

        // The indexed form skips a duplicate silently instead of shifting the list, so the insert
        // at index 0 in onViewCreated keeps one blank entry at the front.
        @Override
        public void add(int index, String object) {
            if (!expiryMonth.contains(object)) {
                super.add(index, object);
            }
        }
    };

    private static final List<String> expiryYear = new ArrayList<String>() {
        @Override
        public boolean add(String object) {
            if (expiryYear.contains(object)) {
                return false;
            }
            return super.add(object);
        }

        @Override
        public void add(int index, String object) {
            if (!expiryYear.contains(object)) {
                super.add(index, object);
            }
        }
    };

    static {
        // Each pass reads the year, stores it, then moves the calendar to the next year, so with
        // current year Y the list holds Y to Y+19. Only YEAR is read back, so the month and day
        // passed to set do not change the stored values.
        Calendar calendar = Calendar.getInstance();

        for (int x = 0; x < 20; x++) {
            int year = calendar.get(Calendar.YEAR);
            expiryYear.add(year + "");

            calendar.set(year + 1, 1, 1);
        }

        // Months are stored as the strings "1" to "12" with no zero padding; the continue click
        // turns them back into numbers with Integer.parseInt.
        for (int x = 1; x <= 12; x++) {
            expiryMonth.add(x + "");
            Log.e("month", x+"");
        }
    }

    @InjectView(R.id.checkout_amount_number)
    TextView checkoutAmount;

    @InjectView(R.id.campaign_checkout_reward_image)
    ImageView checkoutRewardImage;

    @InjectView(R.id.campaign_checkout_reward_title)
    TextView checkoutRewardTitle;

    @InjectView(R.id.campaign_checkout_reward_points)
    TextView checkoutRewardPoints;

    @InjectView(R.id.checkout_first_name_field)
    FansEditText checkoutDeliveryFirstName;

    @InjectView(R.id.checkout_delivery_address_field)
    FansEditText checkoutDeliveryAddress;

    @InjectView(R.id.checkout_delivery_city_field)
    FansEditText checkoutDeliveryCity;

    @InjectView(R.id.checkout_delivery_country_field)
    FansEditText checkoutDeliveryCountry;

    @InjectView(R.id.checkout_card_number)
    FansEditText checkoutCardNumber;

    @InjectView(R.id.checkout_security_number)
    FansEditText checkoutCvc;

    @InjectView(R.id.checkout_address_field_1)
    FansEditText checkoutBillingAddress;

    @InjectView(R.id.checkout_city_field)
    FansEditText checkoutBillingCity;

    @InjectView(R.id.checkout_country_field)
    FansEditText checkoutBillingCountry;

    @InjectView(R.id.month_spinner)
    Spinner monthSpinner;

    @InjectView(R.id.year_spinner)
    Spinner yearSpinner;

    /**
     * Built in onViewCreated over the shared static lists; getItem at the selected position gives
     * the label string that is parsed on continue.
     */
    private LabelValueSpinnerAdapter monthAdapter;

    private LabelValueSpinnerAdapter yearAdapter;

    @InjectView(R.id.review_checkout_button)
    FansCampaignButton continueCheckoutButton;

    @InjectView(R.id.checkout_postcode_field)
    FansEditText checkoutBillingPostcode;

    @InjectView(R.id.checkout_delivery_postcode_field)
    FansEditText checkoutDeliveryPostcode;

    @InjectView(R.id.checkout_last_name_field)
    FansEditText checkoutDeliveryLastName;

    @InjectView(R.id.checkout_delivery)
    LinearForm checkoutDelivery;

    private CampaignReward campaignReward;

    private Campaign campaign;

    /**
     * Loaded in onViewCreated, then dereferenced by getDelivery, the watchers and the continue
     * click.
     */
    User user;

    UsersAPI usersAPI;

    private CampaignPaymentDetails campaignPaymentDetails;

    /**
     * Static, so every instance of this fragment shares them. Each spinner listener sets its flag
     * to whether position 0, the blank entry, is selected, and validate treats true as an error.
     */
    private static boolean monthSelectedEmpty = true, yearSelectedEmpty = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_campaign_checkout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stored User supplies the prefilled names and addresses, and the watchers and
        // continue click read it again, so it has to be loaded before getDelivery runs.
        user = UserObjectProvider.getInstance(getActivity()).get();
        usersAPI = AuthorizedAPIClient.getInstance(getActivity()).getAPI(UsersAPI.class);

        campaignReward = getCampaignReward();
        // Without the reward or the campaign in the arguments the method stops here, so the
        // spinners get no adapters and no listeners are attached.
        if (campaignReward == null) {
            return;
        }

        campaign = getCampaign();
        if (campaign == null) {
            return;
        }

        // Index 0 becomes the blank entry, so month positions 1 to 12 map to "1" to "12" and year
        // positions 1 to 20 map to the twenty years.
        expiryMonth.add(0, "");
        monthAdapter = new LabelValueSpinnerAdapter(getActivity(), expiryMonth);
        monthAdapter.setDropDownViewResource(R.layout.listitem_spinner);
        monthSpinner.setAdapter(monthAdapter);

        expiryYear.add(0, "");
        yearAdapter = new LabelValueSpinnerAdapter(getActivity(), expiryYear);
        yearAdapter.setDropDownViewResource(R.layout.listitem_spinner);
        yearSpinner.setAdapter(yearAdapter);

        String currency = "";
        if (campaign.getClub() != null && campaign.getClub().getCurrency() != null) {
            currency = campaign.getClub().getCurrency();
        }

        // The minimum amount is divided by 100 as a float, so 1250 with currency text C shows as
        // C12.5; with no club or no currency the prefix is empty.
        checkoutAmount.setText(currency + campaignReward.getMinAmount() / 100f);

        if (campaignReward.getImage() != null && !campaignReward.getImage().isEmpty()) {
            checkoutRewardImage.setVisibility(View.VISIBLE);

            Glide.with(getContext())
                    .load(campaignReward.getImage())
                    .dontAnimate()
                    .into(checkoutRewardImage);
        } else {
            checkoutRewardImage.setVisibility(View.GONE);
        }

        checkoutRewardTitle.setText(campaignReward.getDescription());

        // Wraps the points value in b tags and renders it with Html.fromHtml, so only the number
        // is bold and the localized label follows it.
        String pointStr = "<b>" + campaignReward.getPoints() + "</b> " + getString(R.string.checkout_reward_points);
        checkoutRewardPoints.setText(Html.fromHtml(pointStr));

        // Runs before the spinner listeners are attached, so its validate calls use whatever the
        // static blank flags hold at that moment.
        getDelivery();

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    monthSelectedEmpty = true;
                } else {
                    monthSelectedEmpty = false;
                }
                validate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    yearSelectedEmpty = true;
                } else {
                    yearSelectedEmpty = false;
                }
                validate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        continueCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh details object on every click, replacing any earlier one held in
                // the field.
                campaignPaymentDetails = new CampaignPaymentDetails();

                campaignPaymentDetails.setCampaign(campaign);
                campaignPaymentDetails.setCampaignReward(campaignReward);
                // Parses the selected spinner labels. The blank entry at position 0 holds no
                // number, so this depends on validate keeping the button disabled while either
                // spinner is on it.
                campaignPaymentDetails.setCreditCardExpiryMonth(Integer.parseInt(monthAdapter.getItem(monthSpinner.getSelectedItemPosition())));
                campaignPaymentDetails.setCreditCardExpiryYear(Integer.parseInt(yearAdapter.getItem(yearSpinner.getSelectedItemPosition())));

                // An empty name field is stored as null rather than as an empty string.
                String name = checkoutDeliveryFirstName.getText().toString().isEmpty() ? null : checkoutDeliveryFirstName.getText().toString();
                campaignPaymentDetails.setFirstName(name);
                String lastName = checkoutDeliveryLastName.getText().toString().isEmpty() ? null : checkoutDeliveryLastName.getText().toString();
                campaignPaymentDetails.setLastName(lastName);

                // The billing address always comes from the billing fields as typed, even when
                // they are empty.
                campaignPaymentDetails.setBillingAddress(new Address());
                campaignPaymentDetails.getBillingAddress().setLineOne(checkoutBillingAddress.getText().toString());
                campaignPaymentDetails.getBillingAddress().setCity(checkoutBillingCity.getText().toString());
                campaignPaymentDetails.getBillingAddress().setPostcode(checkoutBillingPostcode.getText().toString());
                campaignPaymentDetails.getBillingAddress().setCountry(checkoutBillingCountry.getText().toString());

                // A delivery address is attached only when the reward needs delivery; otherwise it
                // is left unset.
                if (campaignReward.getNeedsDelivery() != null && campaignReward.getNeedsDelivery() == true) {
                    campaignPaymentDetails.setDeliveryAddress(new Address());
                    // Checked means the user gave a separate delivery address, so the four
                    // delivery fields are copied.
                    if (billingAddDeliveryAddDifferentCheckbox.isChecked()) {
                        Log.e("billingAddDeliveryAddDifferentCheckbox.isChecked()", billingAddDeliveryAddDifferentCheckbox.isChecked()+"");
                        campaignPaymentDetails.getDeliveryAddress().setLineOne(checkoutDeliveryAddress.getText().toString());
                        campaignPaymentDetails.getDeliveryAddress().setCity(checkoutDeliveryCity.getText().toString());
                        campaignPaymentDetails.getDeliveryAddress().setPostcode(checkoutDeliveryPostcode.getText().toString());
                        campaignPaymentDetails.getDeliveryAddress().setCountry(checkoutDeliveryCountry.getText().toString());
                    } else {
                        Log.e("billingAddDeliveryAddDifferentCheckbox.isChecked() not", billingAddDeliveryAddDifferentCheckbox.isChecked()+"");
                        // When unchecked, the delivery parts come from the stored user's billing
                        // address, each passed through HandsomeProgrammerUtility.emptyNullString,
                        // not from the billing fields on screen. With no stored billing address,
                        // every part is an empty string.
                        if (user.getBilling() != null) {
                            campaignPaymentDetails.getDeliveryAddress().setLineOne(HandsomeProgrammerUtility.emptyNullString(user.getBilling().getLineOne()));
                            campaignPaymentDetails.getDeliveryAddress().setCity(HandsomeProgrammerUtility.emptyNullString(user.getBilling().getCity()));
                            campaignPaymentDetails.getDeliveryAddress().setPostcode(HandsomeProgrammerUtility.emptyNullString(user.getBilling().getPostcode()));
                            campaignPaymentDetails.getDeliveryAddress().setCountry(HandsomeProgrammerUtility.emptyNullString(user.getBilling().getCountry()));
                        } else {
                            campaignPaymentDetails.getDeliveryAddress().setLineOne("");
                            campaignPaymentDetails.getDeliveryAddress().setCity("");
                            campaignPaymentDetails.getDeliveryAddress().setPostcode("");
                            campaignPaymentDetails.getDeliveryAddress().setCountry("");
                        }
                    }
                }

                // Card number and CVC are copied as typed, with no parsing.
                campaignPaymentDetails.setCreditCardNumber(checkoutCardNumber.getText().toString());
                campaignPaymentDetails.setCvc(checkoutCvc.getText().toString());
                Log.e("spinner month", yearAdapter.getItem(yearSpinner.getSelectedItemPosition()) + "");
                Log.e("spinner month", monthAdapter.getItem(monthSpinner.getSelectedItemPosition()) + "");

                Activity hostActivity = getActivity();
                // Navigation happens only when the host is MainActivity; under any other host the
                // click builds the details and does nothing more.
                if (hostActivity != null && hostActivity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) hostActivity;

                    final Bundle bundle = new Bundle();
                    // The key is the class name, the same scheme this fragment uses to read its
                    // Campaign and CampaignReward arguments.
                    bundle.putSerializable(CampaignPaymentDetails.class.getName(), campaignPaymentDetails);

                    mainActivity.replaceFeedFragment(CampaignReviewCheckoutFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.checkout_title);
    }

    /**
     * Returns null when there are no arguments, or when the entry under Campaign's class name is
     * missing or of another type.
     */
    @Nullable
    private Campaign getCampaign() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable obj = bundle.getSerializable(Campaign.class.getName());
            if (obj instanceof Campaign) {
                return (Campaign) obj;
            }
        }

        return null;
    }

    /**
     * Does the same lookup as getCampaign, keyed by CampaignReward's class name.
     */
    @Nullable
    private CampaignReward getCampaignReward() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable obj = bundle.getSerializable(CampaignReward.class.getName());
            if (obj instanceof CampaignReward) {
                return (CampaignReward) obj;
            }
        }

        return null;
    }

    /**
     * Sets the form's starting state in order: names from the user, error flags for empty required
     * fields, one watcher per field group, the billing and delivery prefill, and finally the
     * checkbox state that decides whether the delivery fields count.
     */
    private void getDelivery() {
        // Runs before any field is filled, so the button starts in whatever state the current
        // flags give.
        validate();
        Log.e("TextUtils.isEmpty(checkoutCardNumber.getText())", TextUtils.isEmpty(checkoutCardNumber.getText()) + "");
        Log.e("checkoutnumber iserror", checkoutCardNumber.isError() + "");
        checkoutDeliveryFirstName.setText(user.getFirstName());
        checkoutDeliveryLastName.setText(user.getLastName());

        // The name fields get their text before any watcher is attached, so an empty name is
        // flagged here by hand. Card number and CVC start empty and are flagged the same way,
        // which keeps the button disabled until the user edits them.
        if (TextUtils.isEmpty(checkoutDeliveryFirstName.getText())) {
            checkoutDeliveryFirstName.setError(true);
            validate();
        }
        if (TextUtils.isEmpty(checkoutDeliveryLastName.getText())) {
            checkoutDeliveryLastName.setError(true);
            validate();
        }
        if (TextUtils.isEmpty(checkoutCardNumber.getText())) {
            checkoutCardNumber.setError(true);
            validate();
        }
        if (TextUtils.isEmpty(checkoutCvc.getText())) {
            checkoutCvc.setError(true);
            validate();
        }

        // Each edit recomputes the name field's flag from HandsomeProgrammerUtility.isValidName,
        // so the error can be raised and also cleared.
        checkoutDeliveryFirstName.setCustomTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkoutDeliveryFirstName.setError(!HandsomeProgrammerUtility.isValidName(s.toString()));
                validate();
            }
        });

        checkoutDeliveryLastName.setCustomTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkoutDeliveryLastName.setError(!HandsomeProgrammerUtility.isValidName(s.toString()));
                validate();
            }
        });

        // Card number and CVC share this watcher; it changes no flags itself and only reruns
        // validate after each edit.
        TextWatcher basicTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                validate();
            }
        };

        // Shared by all four delivery fields, so an edit in any one of them rechecks the whole
        // group.
        TextWatcher deliveryTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // All four fields empty, with no stored delivery address, counts as an untouched
                // optional section, so every flag in the group is cleared.
                if (TextUtils.isEmpty(checkoutDeliveryAddress.getText()) && TextUtils.isEmpty(checkoutDeliveryPostcode.getText())
                        && TextUtils.isEmpty(checkoutDeliveryCity.getText()) && TextUtils.isEmpty(checkoutDeliveryCountry.getText())
                        && user.getDelivery() == null) {
                    checkoutDeliveryAddress.setError(false);
                    checkoutDeliveryCity.setError(false);
                    checkoutDeliveryCountry.setError(false);
                    checkoutDeliveryPostcode.setError(false);
                } else {
                    // Otherwise each empty field is flagged and non-empty fields keep their
                    // current flag. For example, with no stored delivery address, typing only a
                    // city flags the address, country and postcode.
                    if (TextUtils.isEmpty(checkoutDeliveryAddress.getText()))
                        checkoutDeliveryAddress.setError(true);
                    if (TextUtils.isEmpty(checkoutDeliveryCity.getText()))
                        checkoutDeliveryCity.setError(true);
                    if (TextUtils.isEmpty(checkoutDeliveryCountry.getText()))
                        checkoutDeliveryCountry.setError(true);
                    if (TextUtils.isEmpty(checkoutDeliveryPostcode.getText()))
                        checkoutDeliveryPostcode.setError(true);
                }
                validate();
            }
        };

        // Applies the delivery watcher's rules to the billing fields and the user's stored billing
        // address.
        TextWatcher billingTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(checkoutBillingAddress.getText()) && TextUtils.isEmpty(checkoutBillingPostcode.getText())
                        && TextUtils.isEmpty(checkoutBillingCity.getText()) && TextUtils.isEmpty(checkoutBillingCountry.getText())
                        && user.getBilling() == null) {
                    checkoutBillingAddress.setError(false);
                    checkoutBillingCity.setError(false);
                    checkoutBillingCountry.setError(false);
                    checkoutBillingPostcode.setError(false);
                } else {
                    if (TextUtils.isEmpty(checkoutBillingAddress.getText()))
                        checkoutBillingAddress.setError(true);
                    if (TextUtils.isEmpty(checkoutBillingCity.getText()))
                        checkoutBillingCity.setError(true);
                    if (TextUtils.isEmpty(checkoutBillingCountry.getText()))
                        checkoutBillingCountry.setError(true);
                    if (TextUtils.isEmpty(checkoutBillingPostcode.getText()))
                        checkoutBillingPostcode.setError(true);
                }
                validate();
            }
        };

        checkoutCardNumber.setCustomTextWatcher(basicTextWatcher);
        checkoutCvc.setCustomTextWatcher(basicTextWatcher);

        checkoutBillingAddress.setCustomTextWatcher(billingTextWatcher);
        checkoutBillingCity.setCustomTextWatcher(billingTextWatcher);
        checkoutBillingCountry.setCustomTextWatcher(billingTextWatcher);
        checkoutBillingPostcode.setCustomTextWatcher(billingTextWatcher);

        checkoutDeliveryAddress.setCustomTextWatcher(deliveryTextWatcher);
        checkoutDeliveryCity.setCustomTextWatcher(deliveryTextWatcher);
        checkoutDeliveryCountry.setCustomTextWatcher(deliveryTextWatcher);
        checkoutDeliveryPostcode.setCustomTextWatcher(deliveryTextWatcher);

        // Prefilled only after the watchers are attached; with no stored billing address the
        // fields keep their layout text.
        if (user.getBilling() != null) {
            checkoutBillingAddress.setText(user.getBilling().getLineOne());
            checkoutBillingCity.setText(user.getBilling().getCity());
            checkoutBillingCountry.setText(user.getBilling().getCountry());
            checkoutBillingPostcode.setText(user.getBilling().getPostcode());
        }

        // When the reward needs no delivery, the delivery fields are filled from the stored
        // delivery address or cleared, and the checkbox row is hidden, so the checkbox keeps its
        // initial state.
        if (campaignReward.getNeedsDelivery() == null || campaignReward.getNeedsDelivery() == false) {
            if (user.getDelivery() != null) {
                checkoutDeliveryAddress.setText(HandsomeProgrammerUtility.emptyNullString(user.getDelivery().getLineOne()));
                checkoutDeliveryCity.setText(HandsomeProgrammerUtility.emptyNullString(user.getDelivery().getCity()));
                checkoutDeliveryCountry.setText(HandsomeProgrammerUtility.emptyNullString(user.getDelivery().getCountry()));
                checkoutDeliveryPostcode.setText(HandsomeProgrammerUtility.emptyNullString(user.getDelivery().getPostcode()));
            } else {
                checkoutDeliveryAddress.setText("");
                checkoutDeliveryCity.setText("");
                checkoutDeliveryCountry.setText("");
                checkoutDeliveryPostcode.setText("");
            }
            billingAddDeliveryAddDifferentContainer.setVisibility(View.GONE);
        } else {
            billingAddDeliveryAddDifferentContainer.setVisibility(View.VISIBLE);
        }

        // The checkbox wiring below is set up only when the row is shown, that is, only when the
        // reward needs delivery.
        if (billingAddDeliveryAddDifferentContainer.getVisibility() == View.VISIBLE) {
            billingAddDeliveryAddDifferentContainer.setOnClickListener(this);

            billingAddDeliveryAddDifferentCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    deliveryAddressContainer.setVisibility(isChecked ? View.VISIBLE: View.GONE);

                    // Stored delivery values are offered only when they differ from the billing
                    // address or there is no billing address; otherwise the fields are cleared for
                    // new entry.
                    if (user.getDelivery() != null && (user.getBilling() == null || !user.getBilling().equals(user.getDelivery()))) {
                        checkoutDeliveryAddress.setText(HandsomeProgrammerUtility.emptyNullString(user.getDelivery().getLineOne()));
                        checkoutDeliveryCity.setText(HandsomeProgrammerUtility.emptyNullString(user.getDelivery().getCity()));
                        checkoutDeliveryCountry.setText(HandsomeProgrammerUtility.emptyNullString(user.getDelivery().getCountry()));
                        checkoutDeliveryPostcode.setText(HandsomeProgrammerUtility.emptyNullString(user.getDelivery().getPostcode()));
                    } else {
                        checkoutDeliveryAddress.setText("");
                        checkoutDeliveryCity.setText("");
                        checkoutDeliveryCountry.setText("");
                        checkoutDeliveryPostcode.setText("");
                    }
                    validate();
                }
            });

            // Starts unchecked when the user has no addresses or identical ones, and checked
            // otherwise, for example for a user with only a stored delivery address. setChecked
            // notifies the listener only on a real change, so the unchecked cases leave the
            // delivery container as the layout set it.
            if (user.getBilling() == null && user.getDelivery() == null) {
                billingAddDeliveryAddDifferentCheckbox.setChecked(false);
            } else if (user.getBilling() != null && user.getDelivery() != null && user.getBilling().equals(user.getDelivery())) {
                billingAddDeliveryAddDifferentCheckbox.setChecked(false);
            } else {
                billingAddDeliveryAddDifferentCheckbox.setChecked(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Enables the continue button only when no required field is flagged and both spinners are off
     * the blank entry; delivery flags count only while the checkbox is checked.
     */
    private void validate() {
        boolean error = false;
        boolean deliveryError = false;

        if (checkoutDeliveryFirstName.isError() || checkoutDeliveryLastName.isError() || checkoutCardNumber.isError() ||
                checkoutCvc.isError() || monthSelectedEmpty || yearSelectedEmpty || checkoutBillingAddress.isError()
                || checkoutBillingCity.isError() || checkoutBillingCountry.isError() || checkoutBillingPostcode.isError()) {
            error = true;
        }

        if (checkoutDeliveryAddress.isError() || checkoutDeliveryCity.isError() || checkoutDeliveryCountry.isError() || checkoutDeliveryPostcode.isError()) {
            deliveryError = true;
        }

        // With the checkbox unchecked the delivery fields are not used for the order, so their
        // flags cannot block it; a flagged delivery city, for example, disables the button only
        // while the box is checked.
        if (!billingAddDeliveryAddDifferentCheckbox.isChecked()) {
            deliveryError = false;
        }

        if (error || deliveryError) {
            Log.e("error", "disabled");
            continueCheckoutButton.setEnabled(false);
        } else {
            Log.e("no error", "enabled");
            continueCheckoutButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the checkbox container row is routed here. Toggling the checkbox also fires its
        // change listener, which already calls validate, so the call below runs validate a second
        // time.
        switch (view.getId()) {
            case R.id.billing_address_and_delivery_address_different_container:
                billingAddDeliveryAddDifferentCheckbox.setChecked(!billingAddDeliveryAddDifferentCheckbox.isChecked());
                break;
        }
        validate();
    }
}
