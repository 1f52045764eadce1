/*
 * Shows a read-only review of a campaign pledge built from the CampaignPaymentDetails passed in
 * the fragment arguments. Confirm starts two requests at once. The first sends the card to
 * StripeManager for a token, posts a PledgePost with that token through PledgesAPI, and on success
 * replaces the feed fragment with CampaignThankYouFragment. The second sends the billing and
 * delivery details to UsersAPI, stores the earned badges and points, and re-fetches the user.
 * onViewCreated sets up the shared fields (campaignPaymentDetails, stripeManager, user, usersAPI),
 * and the listeners and callbacks read them later; textDialog is shown on confirm and dismissed by
 * whichever path finishes the payment flow.
 */
package com.torleren.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.core.model.RewardAwareResponse;
import com.torleren.core.model.User;
import com.torleren.core.model.UserPatchResponse;
import com.torleren.core.model.feeds.CampaignPaymentDetails;
import com.torleren.core.model.feeds.post.PledgePost;
import com.torleren.core.model.feeds.response.CampaignPledgeResp;
import com.torleren.core.model.post.UserPost;
import com.torleren.core.persistence.RewardAwareResponseProvider;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.PledgesAPI;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.TextDialog;
import com.torleren.form.CampaignCheckoutForm;
import com.torleren.form.CreditCardForm;
import com.torleren.managers.StripeManager;
import com.torleren.web.AuthorizedAPIClient;
import com.google.inject.Inject;
import com.stripe.exception.CardException;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import roboguice.inject.InjectView;

public class CampaignReviewCheckoutFragment extends AbstractChildFragment {

    @InjectView(R.id.campaign_checkout_reward_image)
    ImageView reviewCheckoutRewardImage;

    @InjectView(R.id.campaign_checkout_reward_title)
    TextView reviewCheckoutRewardTitle;

    @InjectView(R.id.edit_checkout_button)
    Button checkoutEdit;

    @InjectView(R.id.confirm_checkout_button)
    Button checkoutButton;

    @InjectView(R.id.checkout_amount_number)
    TextView reviewCheckoutAmount;

    @InjectView(R.id.campaign_checkout_reward_points)
    TextView reviewCheckoutRewardPoints;

    @InjectView(R.id.checkout_card_number)
    TextView cardNumber;

    @InjectView(R.id.checkout_card_expired_date)
    TextView cardExpiry;

    @InjectView(R.id.billing_name)
    TextView billingName;

    @InjectView(R.id.billing_address_1)
    TextView billingAddress;

    @InjectView(R.id.billing_city)
    TextView billingCity;

    @InjectView(R.id.billing_postcode)
    TextView billingPostcode;

    @InjectView(R.id.billing_country)
    TextView billingCountry;

    @InjectView(R.id.delivery_name)
    TextView deliveryName;

    @InjectView(R.id.delivery_review  )
    View deliveryReview;

    @InjectView(R.id.delivery_address_1)
    TextView deliveryAddress1;

    @InjectView(R.id.delivery_city)
    TextView deliveryCity;

    @InjectView(R.id.delivery_country)
    TextView deliveryCountry;

    @InjectView(R.id.delivery_postcode)
    TextView deliveryPostcode;

    @InjectView(R.id.error_message)
    TextView errorTextView;

    /**
     * Source for every displayed field, for the pledge request and for the user update; read from
     * the arguments in onViewCreated and read again by getDeliveryDisplay from onResume.
     */
    private CampaignPaymentDetails campaignPaymentDetails;

    @Inject
    Activity activity;


    /**
     * Created only when the campaign has a club; while it is null, confirm shows the Stripe error
     * and sends nothing.
     */
    private StripeManager stripeManager;

    User user;

    UsersAPI usersAPI;

    /**
     * Progress dialog opened on confirm and closed either by the Stripe error path or by the
     * pledge callback.
     */
    private TextDialog textDialog;
    private PledgesAPI pledgesAPI;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here, before the view exists, so it is already set when the confirm listener posts
        // the pledge.
        pledgesAPI = AuthorizedAPIClient.getInstance(getActivity()).getAPI(PledgesAPI.class);
        return inflater.inflate(R.layout.fragment_campaign_checkout_review,
                container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        user = UserObjectProvider.getInstance(getActivity()).get();
        usersAPI = AuthorizedAPIClient.getInstance(getActivity()).getAPI(UsersAPI.class);

        // Null when the arguments are missing or hold another type under the key; then none of the
        // setup below runs and neither button gets a listener.
        campaignPaymentDetails = getCampaignPaymentDetails();

        if (campaignPaymentDetails != null) {
            //get currency. if currency is not available, the currency field will be left blank
            String rewardCurrency = "";
            // The currency defaults to an empty string and is written directly in front of the
            // amount. The amount is the minimum in hundredths divided by 100f, so a minimum of
            // 2500 shows as the currency followed by 25.0.
            if (campaignPaymentDetails.getCampaign().getClub() != null && campaignPaymentDetails.getCampaign().getClub().getCurrency() != null)
                rewardCurrency = campaignPaymentDetails.getCampaign().getClub().getCurrency();


            //set stripe
            if (campaignPaymentDetails.getCampaign().getClub() != null)
                stripeManager = new StripeManager(campaignPaymentDetails.getCampaign().getClub().getStripePublishableKey());

            //support min amount
            reviewCheckoutAmount.setText(rewardCurrency + campaignPaymentDetails.getCampaignReward().getMinAmount().longValue() / 100f);

            // The image view is shown only for a non-null, non-empty image value; otherwise it is
            // set to GONE so it takes no space.
            if (campaignPaymentDetails.getCampaignReward().getImage() != null && !campaignPaymentDetails.getCampaignReward().getImage().isEmpty()) {
                reviewCheckoutRewardImage.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(campaignPaymentDetails.getCampaignReward().getImage()).dontAnimate().into(reviewCheckoutRewardImage);
            } else {
                reviewCheckoutRewardImage.setVisibility(View.GONE);
            }

            reviewCheckoutRewardTitle.setText(campaignPaymentDetails.getCampaignReward().getDescription());

            // Only the points number sits inside the bold tag, and Html.fromHtml turns that markup
            // into styled text before it is set.
            String bolderPoints = "<b>" + campaignPaymentDetails.getCampaignReward().getPoints() + "</b> " + getString(R.string.checkout_reward_points);
            reviewCheckoutRewardPoints.setText(Html.fromHtml(bolderPoints));

            cardNumber.setText(campaignPaymentDetails.getCreditCardNumber());
            // The expiry is shown as month, a spaced slash, then year, for example 7 / 2030.
            cardExpiry.setText(campaignPaymentDetails.getCreditCardExpiryMonth() + " / " + campaignPaymentDetails.getCreditCardExpiryYear());

            billingName.setText(campaignPaymentDetails.getFirstName() + " " + campaignPaymentDetails.getLastName());
            billingAddress.setText(campaignPaymentDetails.getBillingAddress().getLineOne());
            billingCity.setText(campaignPaymentDetails.getBillingAddress().getCity());
            billingCountry.setText(campaignPaymentDetails.getBillingAddress().getCountry());
            billingPostcode.setText(campaignPaymentDetails.getBillingAddress().getPostcode());

            // Fills the delivery section now; onResume runs it again.
            getDeliveryDisplay();

            checkoutEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit simply goes back to the previous screen through the activity's back
                    // handling.
                    getActivity().onBackPressed();
                }
            });

            checkoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no club there is no publishable key, so the error is shown before any
                    // dialog opens and processing stops.
                    if (stripeManager == null) {
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(R.string.error_checkout_stripe_error);
                        return;
                    }
                    // Opened before the asynchronous Stripe call; every failure path must dismiss
                    // it.
                    textDialog = TextDialog.show(activity);

                    // Hides any error left from an earlier attempt.
                    errorTextView.setVisibility(View.GONE);
                    CreditCardForm creditCardForm = new CreditCardForm();

                    creditCardForm.setCardNumber(campaignPaymentDetails.getCreditCardNumber());
                    creditCardForm.setCvc(campaignPaymentDetails.getCvc());
                    creditCardForm.setYear(campaignPaymentDetails.getCreditCardExpiryYear());
                    creditCardForm.setMonth(campaignPaymentDetails.getCreditCardExpiryMonth());

                    // StripeManager tokenises the card built from the stored details. Success
                    // posts the pledge and failure shows a message, so the pledge is sent only
                    // after a token exists.
                    stripeManager.process(creditCardForm, new StripeManager.ProcessListener() {
                        @Override
                        public void onFinishProcessing(String stripeToken) {
                            //Create the pledgePost object
                            PledgePost pledgePost = new PledgePost();
                            pledgePost.setAmount(campaignPaymentDetails.getCampaignReward().getMinAmount());
                            // The reward id is held as a string and must parse as a long;
                            // Long.parseLong throws for non-numeric text.
                            pledgePost.setCampaignReward(Long.parseLong(campaignPaymentDetails.getCampaignReward().getId()));
                            pledgePost.setStripeToken(stripeToken);

                            //Pledge with the stripe token
                            pledgesAPI.post(pledgePost, getPledgeCallback());

                        }

                        @Override
                        public void onProcessingError(Exception e) {
                            // The dialog is dismissed here because no pledge request follows.
                            // CardException gets the card-specific message and any other exception
                            // gets the generic Stripe message.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            errorTextView.setVisibility(View.VISIBLE);
                            if (e instanceof CardException) {
                                errorTextView.setText(R.string.error_checkout_card_error);
                            } else {
                                errorTextView.setText(R.string.error_checkout_stripe_error);
                            }
                            TextDialog.dismiss(textDialog);

                        }
                    });

                    // Runs right after starting Stripe processing, not after the pledge succeeds,
                    // so the address update is sent whatever the payment outcome.
                    updateUserInfo();
                }
            });


            // Hides the soft keyboard if some view in the activity currently has focus.
            if (getActivity() != null) {
                View view2 = getActivity().getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
            }

        }
    }


    /**
     * Callback for the campaign checkout pledge request.
     * @return the pledge callback
     */
    private Callback<CampaignPledgeResp> getPledgeCallback() {
        // On success the dialog is closed first, then nothing more happens if the fragment is no
        // longer attached to a MainActivity.
        return new Callback<CampaignPledgeResp>() {
            @Override
            public void success(CampaignPledgeResp pledgeResponse, retrofit.client.Response response) {
                TextDialog.dismiss(textDialog);
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity == null) {
                    return;
                }
                Bundle bundleThanks=new Bundle();
                // The response goes in twice, keyed by its runtime class name and by the
                // CampaignPledgeResp class name; these are the same key when the runtime class is
                // exactly CampaignPledgeResp.
                bundleThanks.putSerializable(pledgeResponse.getClass().getName(), pledgeResponse);
                // Asks replaceFeedFragment to clear the back stack, so back from the thank-you
                // screen cannot return to this review.
                bundleThanks.putBoolean("EXTRA_CLEAR_FRAGMENT_BACKSTACK",true);
                bundleThanks.putSerializable(CampaignPledgeResp.class.getName(),pledgeResponse);
                mainActivity.replaceFeedFragment(CampaignThankYouFragment.class,bundleThanks);
            }

            @Override
            public void failure (RetrofitError error){
                // Logs the error, maps it to a user message and then closes the dialog.
                error.printStackTrace();
                Crashlytics.logException(error);
                resolveRetrofitError(error);
                TextDialog.dismiss(textDialog);

            }
        };
    }

    /**
     * Display proper error to the field
     * @param error the failed request error
     */
    private void resolveRetrofitError(RetrofitError error) {
        // Starts from the generic Stripe message. NETWORK errors get the unreachable message. HTTP
        // errors read the response body, which is cast to TypedByteArray, and match it against
        // error codes in a fixed order; the first code found wins. For example, a body holding
        // both amount_too_low and already_pledged shows the amount message. Any other kind, or an
        // unmatched body, keeps the generic message.
        errorTextView.setVisibility(View.VISIBLE);
        String errorBody = getString(R.string.error_checkout_stripe_error);
        // Only NETWORK and HTTP errors set a specific message. Other kinds show the generic
        // Stripe error.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            errorBody = getString(R.string.error_checkout_stripe_unreachable);
        } else if (error.getKind().equals(RetrofitError.Kind.HTTP)) {
            TypedByteArray httpBody = (TypedByteArray) error.getResponse().getBody();
            errorBody = new String(httpBody.getBytes());
            if (errorBody.contains("address_required")) {
                errorBody = getString(R.string.error_checkout_address_failed);
            } else if (errorBody.contains("amount_too_low")) {
                errorBody = getString(R.string.error_checkout_amount_too_low);
            } else if (errorBody.contains("too_many_backers")) {
                errorBody = getString(R.string.error_checkout_too_many_backers);
            } else if (errorBody.contains("already_pledged")) {
                errorBody = getString(R.string.error_checkout_already_pledged);
            } else if (errorBody.contains("not_a_customer")) {
                errorBody = getString(R.string.error_checkout_not_a_customer);
            } else if (errorBody.contains("authorization_failed")) {
                errorBody = getString(R.string.error_checkout_authorization_failed);
            } else {
                errorBody = getString(R.string.error_checkout_stripe_error);
            }
        }
        errorTextView.setText(errorBody);
    }

    /**
     *  Refresh the delivery display during onResume
     */
    @Override
    public void onResume() {
        // Re-runs the delivery display each time the fragment resumes.
        super.onResume();
        getDeliveryDisplay();



    }

    private void getDeliveryDisplay() {
        // A null needsDelivery counts as false and hides the section. When it is shown, the name
        // always comes from the billing first and last name.
        if (campaignPaymentDetails.getCampaignReward().getNeedsDelivery() != null && campaignPaymentDetails.getCampaignReward().getNeedsDelivery()) {

            deliveryReview.setVisibility(View.VISIBLE);
            deliveryName.setText(campaignPaymentDetails.getFirstName() + " " + campaignPaymentDetails.getLastName());

            // Uses the delivery address when one exists.
            if (campaignPaymentDetails.getDeliveryAddress() != null) {

                Log.e("getDeliveryAddress() empty?", "" + campaignPaymentDetails.getDeliveryAddress().toString().isEmpty());
                deliveryAddress1.setText(campaignPaymentDetails.getDeliveryAddress().getLineOne());
                deliveryCity.setText(campaignPaymentDetails.getDeliveryAddress().getCity());
                deliveryCountry.setText(campaignPaymentDetails.getDeliveryAddress().getCountry());
                deliveryPostcode.setText(campaignPaymentDetails.getDeliveryAddress().getPostcode());

            } else {
                // With no delivery address, the billing address fields are shown as the delivery
                // address.
                Log.e("getDeliveryAddress() == null)", "" + campaignPaymentDetails.getDeliveryAddress());
                Log.e("deliveryAddress1", "" + campaignPaymentDetails.getBillingAddress().getLineOne());

                deliveryAddress1.setText(campaignPaymentDetails.getBillingAddress().getLineOne());
                deliveryCity.setText(campaignPaymentDetails.getBillingAddress().getCity());
                deliveryCountry.setText(campaignPaymentDetails.getBillingAddress().getCountry());
                deliveryPostcode.setText(campaignPaymentDetails.getBillingAddress().getPostcode());

            }
        } else {
            deliveryReview.setVisibility(View.GONE);
        }
    }

    /**
     * Get Toolbar title
     *
     * @return the toolbar title
     */
    @Override
    public String getToolbarTitle() {
        return getString(R.string.checkout_review_title);
    }


    /**
     * Copies the names and both addresses into a CampaignCheckoutForm, converts it to a UserPost
     * and sends it for the current user. On success, the earned badges and points are saved
     * through RewardAwareResponseProvider and the stored user is refreshed. On failure the error
     * is only printed, so the pledge flow is not affected.
     */
    private void updateUserInfo() {
        //Post the user info that is being changed, and delivery info changes
        CampaignCheckoutForm campaignCheckoutForm = new CampaignCheckoutForm();
        campaignCheckoutForm.setCheckoutDeliveryFirstName(campaignPaymentDetails.getFirstName());
        campaignCheckoutForm.setCheckoutDeliveryLastName(campaignPaymentDetails.getLastName());

        // A missing delivery address sends empty strings for every delivery field, unlike the
        // screen, which shows the billing address in that case; each present field goes through
        // emptyNullString.
        if (campaignPaymentDetails.getDeliveryAddress() != null) {
            campaignCheckoutForm.setCheckoutDeliveryAddress(HandsomeProgrammerUtility.emptyNullString(campaignPaymentDetails.getDeliveryAddress().getLineOne()));
            campaignCheckoutForm.setCheckoutDeliveryCity(HandsomeProgrammerUtility.emptyNullString(campaignPaymentDetails.getDeliveryAddress().getCity()));
            campaignCheckoutForm.setCheckoutDeliveryPostcode(HandsomeProgrammerUtility.emptyNullString(campaignPaymentDetails.getDeliveryAddress().getPostcode()));
            campaignCheckoutForm.setCheckoutDeliveryCountry(HandsomeProgrammerUtility.emptyNullString(campaignPaymentDetails.getDeliveryAddress().getCountry()));
        } else {
            campaignCheckoutForm.setCheckoutDeliveryAddress("");
            campaignCheckoutForm.setCheckoutDeliveryCity("");
            campaignCheckoutForm.setCheckoutDeliveryPostcode("");
            campaignCheckoutForm.setCheckoutDeliveryCountry("");
        }
        // Billing fields follow the same rule: empty strings when the address is absent, otherwise
        // each field through emptyNullString.
        if (campaignPaymentDetails.getBillingAddress() != null) {
            campaignCheckoutForm.setCheckoutBillingAddress(HandsomeProgrammerUtility.emptyNullString(campaignPaymentDetails.getBillingAddress().getLineOne()));
            campaignCheckoutForm.setCheckoutBillingCity(HandsomeProgrammerUtility.emptyNullString(campaignPaymentDetails.getBillingAddress().getCity()));
            campaignCheckoutForm.setCheckoutBillingCountry(HandsomeProgrammerUtility.emptyNullString(campaignPaymentDetails.getBillingAddress().getCountry()));
            campaignCheckoutForm.setCheckoutBillingPostcode(HandsomeProgrammerUtility.emptyNullString(campaignPaymentDetails.getBillingAddress().getPostcode()));
        } else {
            campaignCheckoutForm.setCheckoutBillingAddress("");
            campaignCheckoutForm.setCheckoutBillingCity("");
            campaignCheckoutForm.setCheckoutBillingCountry("");
            campaignCheckoutForm.setCheckoutBillingPostcode("");
        }

        UserPost userPostDelivery = campaignCheckoutForm.convert();
        usersAPI.update(user.getId(), userPostDelivery, new Callback<UserPatchResponse>() {
            @Override
            public void success(UserPatchResponse userPatchRes, retrofit.client.Response response) {
                // Only badgesEarned and pointsEarned are copied from the patch response into the
                // saved reward object.
                RewardAwareResponse rewardAwareResponse = new RewardAwareResponse();
                rewardAwareResponse.setBadgesEarned(userPatchRes.getBadgesEarned());
                rewardAwareResponse.setPointsEarned(userPatchRes.getPointsEarned());
                RewardAwareResponseProvider.getInstance(activity).save(rewardAwareResponse);
                refreshUserDelivery();
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Get the campaign payment details from the arguments
     * @return campaignPayment object
     */
    @Nullable
    private CampaignPaymentDetails getCampaignPaymentDetails() {
        // Reads the value stored under the CampaignPaymentDetails class name; a missing bundle, a
        // missing key or a value of another type all give null.
        Bundle bundle = getArguments();

        if (bundle != null) {
            Serializable bundleSerializable = bundle.getSerializable(CampaignPaymentDetails.class.getName());
            if (bundleSerializable instanceof CampaignPaymentDetails) {
                return (CampaignPaymentDetails) bundleSerializable;
            }
        }

        return null;
    }

    /**
     * Refresh User Delivery
     */
    private void refreshUserDelivery() {
        // Fetches the user again after the update and saves it through UserObjectProvider, so
        // later reads of the stored user see the new addresses; failures are only printed.
        usersAPI.get(user.getId(), new Callback<User>() {
            @Override
            public void success(User user, retrofit.client.Response response) {

                UserObjectProvider.getInstance(getActivity()).save(user);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }
}
