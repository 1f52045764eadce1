/*
 * Shows a petition-signing form tinted in the club's colours, pre-filled from the stored user, and
 * sends either the signature or a social share through singleton presenters. onViewCreated picks
 * the petition (the host activity's loaded info first, then the fragment argument), styles the
 * header and progress bar, wires the three buttons and fills the fields. onResume then binds this
 * fragment as the view of the sign, Twitter and Facebook presenters. The sign and Twitter actions
 * open a progress dialog held in mDialog, and every sign and Twitter callback closes it before
 * reacting. A successful signature saves the returned user, passes badges and points to the
 * activity, asks it to reload the petition and leaves the screen.
 */
package com.torleren.fragment.digitalpetition;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.torleren.R;
import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.core.model.Address;
import com.torleren.core.model.User;
import com.torleren.core.model.UserPatchResponse;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionSignResp;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.presenters.DigitalPetitionSignPresenter;
import com.torleren.core.presenters.FacebookPostPresenter;
import com.torleren.core.presenters.TwitterPostPresenter;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.views.DigitalPetitionSignView;
import com.torleren.core.views.FacebookPostView;
import com.torleren.core.views.TwitterPostView;
import com.torleren.core.web.PetitionsAPI;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansBasicButton;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

@SuppressWarnings("ResourceType")
public class DigitalPetitionSignFragment extends RoboFragment implements View.OnClickListener, DigitalPetitionSignView,
        TwitterPostView, FacebookPostView {
    private static final String TAG = "DigitalPetitionSignFragment";

    @InjectView(R.id.header_container)
    ViewGroup mHeaderContainer;
    @InjectView(R.id.header_image)
    ImageView mHeaderImage;
    @InjectView(R.id.header_image_filter)
    View mHeaderImageFilter;
    @InjectView(R.id.header_title)
    TextView mHeaderTitle;
    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;
    @InjectView(R.id.fields_container)
    ViewGroup mFieldsContainer;
    @InjectView(R.id.club_logo)
    ImageView mClubLogo;
    @InjectView(R.id.club_name)
    TextView mClubName;
    @InjectView(R.id.petition_count_icon)
    TextView mPetitionCountIcon;
    @InjectView(R.id.supporters_bar)
    ProgressBar mSupportersBar;
    @InjectView(R.id.petition_count)
    TextView mSupportersCount;
    @InjectView(R.id.first_name)
    EditText mFirstName;
    @InjectView(R.id.last_name)
    EditText mLastName;
    @InjectView(R.id.email)
    TextView mEmail;
    @InjectView(R.id.address)
    EditText mAddress;
    @InjectView(R.id.city)
    EditText mCity;
    @InjectView(R.id.postcode)
    EditText mPostCode;
    @InjectView(R.id.country)
    EditText mCountry;
    @InjectView(R.id.agreement_text)
    TextView mAgreementText;
    @InjectView(R.id.comment)
    EditText mComment;
    @InjectView(R.id.sign_button)
    FansBasicButton mSignButton;
    @InjectView(R.id.facebook_share)
    Button mFacebookShare;
    @InjectView(R.id.twitter_share)
    Button mTwitterShare;

    /**
     * Petition being signed. It may be a DigitalPetitionInfo, the only form that carries the
     * signature count and goal shown in the progress bar.
     */
    private DigitalPetition mDigitalPetition;
    private DigitalPetitionSignPresenter mPresenter;
    private FacebookPostPresenter mFacebookPostPresenter;
    private TwitterPostPresenter mTwitterPostPresenter;

    /**
     * Stored user read in onViewCreated. When it is null the form stays empty and the sign button
     * does nothing.
     */
    private User mUser;

    /**
     * Progress dialog for an open sign or Twitter request. It is set back to null once dismissed,
     * so a later callback finds nothing left to dismiss.
     */
    private FansProgressDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_digital_petition_sign, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity's loaded info is preferred because it carries the signature count and goal;
        // the serialized argument is only a fallback.
        if (getActivity() instanceof DigitalPetitionActivity) {
            final DigitalPetitionInfo digitalPetition =
                    ((DigitalPetitionActivity) getActivity()).getDigitalPetitionInfo();
            if (digitalPetition != null) {
                mDigitalPetition = digitalPetition;
            }
        }

        if (mDigitalPetition == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Reads the argument under the class-name key, the same key
                // DigitalPetitionUpdatesFragment.newInstance uses when it stores a petition.
                mDigitalPetition = (DigitalPetition) arguments.getSerializable(DigitalPetition.class.getName());
            }

            // With no petition from either source, the activity is finished and setup stops before
            // the presenters are fetched, so onResume sees a null mPresenter and skips binding.
            if (mDigitalPetition == null) {
                Log.e(TAG, "#finish() : null digital petition");
                getActivity().finish();
                return;
            }
        }

        // Color.parseColor throws IllegalArgumentException unless the club's colour strings are in
        // a form it accepts, such as "#RRGGBB".
        final int primaryColor = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor1());
        final int secondaryColor = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor2());

        // Falls back to a direct view lookup in case the injected field is still null at this
        // point.
        if (mHeaderTitle == null) {
            mHeaderTitle = (TextView) view.findViewById(R.id.header_title);
        }
        mHeaderTitle.setText(R.string.digital_petition_sign_title);

        if (mHeaderContainer == null) {
            mHeaderContainer = (ViewGroup) view.findViewById(R.id.header_container);
        }
        mHeaderContainer.setBackgroundColor(primaryColor);

        // The petition's background image fills the header without a fade, under an overlay view
        // tinted with the secondary colour.
        Glide.with(this)
                .load(mDigitalPetition.getBackgroundImage())
                .dontAnimate()
                .into(mHeaderImage);
        mHeaderImageFilter.setBackgroundColor(secondaryColor);

        HandsomeProgrammerUtility.setProgressBarDrawable(mSupportersBar, Color.WHITE, secondaryColor);
        if (mDigitalPetition instanceof DigitalPetitionInfo) {
            final DigitalPetitionInfo digitalPetition = (DigitalPetitionInfo) mDigitalPetition;
            // Float division gives the share of the goal reached. For example, 250 signatures of a
            // 1000 goal gives 0.25, which the bar shows as 25 of 100.
            final float progress = ((float) digitalPetition.getSignatureNumber() / digitalPetition.getGoal());
            mSupportersBar.setProgress((int) (progress * 100));

            // The pattern groups digits in threes, and with a space as separator 1234567 prints as
            // "1 234 567".
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setGroupingSeparator(' ');
            formatter.setDecimalFormatSymbols(dfs);
            // Counts the signatures still needed. With 250 signed of 1000, the text is built from
            // "750" and "1 000".
            final long remaining = digitalPetition.getGoal() - digitalPetition.getSignatureNumber();
            mSupportersCount.setText(String.format(getString(R.string.digital_petition_sign_goal),
                    formatter.format(remaining), formatter.format(digitalPetition.getGoal())));
        } else {
            // A petition taken from the arguments has no counts, so the text is cleared and the
            // bar starts empty.
            mSupportersCount.setText("");
            mSupportersBar.setProgress(0);
        }

        mPetitionCountIcon.setVisibility(View.GONE);
        mClubLogo.setVisibility(View.GONE);
        mClubName.setVisibility(View.GONE);

        // White button with primary-coloured text and comment, drawn over the primary-coloured
        // fields panel.
        mFieldsContainer.setBackgroundColor(primaryColor);
        mSignButton.setButtonColor(Color.WHITE);
        mSignButton.setTextColor(primaryColor);
        mComment.setTextColor(primaryColor);
        mComment.setHintTextColor(primaryColor);
        mAgreementText.setBackgroundColor(primaryColor);

        // The presenters come from getInstance and are bound to this fragment only in onResume.
        mPresenter = DigitalPetitionSignPresenter.getInstance();
        mTwitterPostPresenter = TwitterPostPresenter.getInstance();
        mFacebookPostPresenter = FacebookPostPresenter.getInstance();

        mSignButton.setOnClickListener(this);
        mTwitterShare.setOnClickListener(this);
        mFacebookShare.setOnClickListener(this);

        mUser = UserObjectProvider.getInstance(getContext()).get();

        // The fields are filled once, when the view is created, so anything typed stays in place
        // on resume.
        populateFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresenter is null only when onViewCreated finished the activity early.
        if (mPresenter == null) {
            return;
        }
        // Binding on every resume lets each presenter reach the current fragment. Of the three
        // presenters, only the sign presenter is unbound, in onDestroy.
        mPresenter.bind(this);
        mTwitterPostPresenter.bind(getContext(), this);
        mFacebookPostPresenter.bind(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        // A sign reply that arrives after the screen is gone reaches no view.
        if (mPresenter != null) {
            mPresenter.bind(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The three ids match the listeners set in onViewCreated.
        switch (v.getId()) {
            case R.id.sign_button:
                performSignPetition();
                break;
            case R.id.facebook_share:
                performFacebookShare();
                break;
            case R.id.twitter_share:
                performTwitterShare();
                break;
        }
    }

    private void populateFields() {
        if (mUser != null) {
            mFirstName.setText(mUser.getFirstName());
            mLastName.setText(mUser.getLastName());
            mEmail.setText(mUser.getEmail());

            // The address fields are filled only when the user has a billing address; otherwise
            // they keep the layout's content.
            final Address address = mUser.getBilling();
            if (address != null) {
                mCountry.setText(address.getCountry());
                mAddress.setText(address.getLineOne());
                mCity.setText(address.getCity());
                mPostCode.setText(address.getPostcode());
            }
        }
    }

    private void performSignPetition() {
        // Without a stored user there is no id to sign with, so the click is ignored and no dialog
        // opens.
        if (mUser == null) {
            return;
        }
        mDialog = FansProgressDialog.show(getContext());

        final UsersAPI usersAPI = AuthorizedAPIClient.getInstance(getActivity()).getAPI(UsersAPI.class);
        final PetitionsAPI petitionsAPI = AuthorizedAPIClient.getInstance(getActivity()).getAPI(PetitionsAPI.class);
        // The billing address is rebuilt from what is currently in the fields, so the user's edits
        // are what get sent. The email is displayed but not passed along.
        final Address newBilling = new Address();
        newBilling.setCountry(mCountry.getText().toString());
        newBilling.setLineOne(mAddress.getText().toString());
        newBilling.setCity(mCity.getText().toString());
        newBilling.setPostcode(mPostCode.getText().toString());

        // The outcome arrives through the DigitalPetitionSignView callbacks below, each of which
        // first closes the dialog opened above.
        mPresenter.sign(usersAPI, petitionsAPI, mDigitalPetition.getId(), mUser.getId(),
                mFirstName.getText().toString(), mLastName.getText().toString(), newBilling, mComment.getText().toString());
    }

    private void performTwitterShare() {
        // This dialog is closed by onTwitterPost or onTwitterPostFailed.
        mDialog = FansProgressDialog.show(getContext());
        mTwitterPostPresenter.post(getString(R.string.digital_petition_share_twitter));
    }

    private void performFacebookShare() {
        // The Facebook share opens no progress dialog, so its callbacks have nothing to close.
        mFacebookPostPresenter.post(getString(R.string.digital_petition_share_facebook_title),
                getString(R.string.digital_petition_share_facebook_description),
                getString(R.string.digital_petition_share_facebook_link));
    }

    @Override
    public void onDigitalPetitionInputError(DigitalPetitionSignInputError error) {
        if (mDialog != null && mDialog.isShowing()) {
            FansProgressDialog.dismiss(mDialog);
            mDialog = null;
        }

        // An EditText error icon needs its bounds set, here to the drawable's own size, before it
        // can be drawn.
        final Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_alert_error);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // Each call marks a single field. Names get fixed English text, and the four address parts
        // share one address-required string.
        switch (error) {
            case FIRST_NAME:
                mFirstName.setError("First Name cannot be blank.", drawable);
                break;
            case LAST_NAME:
                mLastName.setError("Last Name cannot be blank.", drawable);
                break;
            case HOME_ADDRESS:
                mAddress.setError(getContext().getString(R.string.digital_petition_sign_error_address_required), drawable);
                break;
            case CITY:
                mCity.setError(getContext().getString(R.string.digital_petition_sign_error_address_required), drawable);
                break;
            case COUNTRY:
                mCountry.setError(getContext().getString(R.string.digital_petition_sign_error_address_required), drawable);
                break;
            case POSTCODE:
                mPostCode.setError(getContext().getString(R.string.digital_petition_sign_error_address_required), drawable);
                break;
        }

        // Scrolls the form over 500 ms to the top of the first-name field, near the start of the
        // inputs, so the error is brought back into view.
        ObjectAnimator anim = ObjectAnimator.ofInt(mScrollView, "scrollY",  mFirstName.getTop());
        anim.setDuration(500);
        anim.start();
    }

    @Override
    public void onDigitalPetitionSignSuccess(@NonNull UserPatchResponse user, @NonNull DigitalPetitionSignResp resp) {
        if (mDialog != null && mDialog.isShowing()) {
            FansProgressDialog.dismiss(mDialog);
            mDialog = null;
        }
        // Saves the patched user so the next form opened is pre-filled with the new details.
        UserObjectProvider.getInstance(getContext()).save(user);
        final DigitalPetitionActivity activity = (DigitalPetitionActivity) getActivity();
        activity.handleEarnedBadges(resp.getBadgesEarned(), resp.getPointsEarned());
        // Asks the activity to reload the petition, then goes back.
        activity.requestDigitalPetitionInfo(true);
        activity.onBackPressed();
    }

    @Override
    public void onDigitalPetitionSignFailed(DigitalPetitionSignError error, Throwable cause) {
        if (mDialog != null && mDialog.isShowing()) {
            FansProgressDialog.dismiss(mDialog);
            mDialog = null;
        }

        // The expired text is the default, so any error value the switch does not list also shows
        // it.
        int message = R.string.digital_petition_sign_error_petition_expired;
        switch (error) {
            case ADDRESS_REQUIRED:
                message = R.string.digital_petition_sign_error_address_required;
                break;
            case ALREADY_SIGNED:
                message = R.string.digital_petition_sign_error_petition_signed;
                break;
            case EMAIL_REQUIRED:
                message = R.string.digital_petition_sign_error_email_address_required;
                break;
            case EXPIRED:
                message = R.string.digital_petition_sign_error_petition_expired;
                break;
        }

        // A one-button dialog that only closes itself; the form is kept so the user can retry.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fans_nation)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onTwitterPost(@Nullable File imageFile, @NonNull String tweetMessage) {
        // A successful tweet only closes the progress dialog, with no further feedback.
        if (mDialog != null && mDialog.isShowing()) {
            FansProgressDialog.dismiss(mDialog);
            mDialog = null;
        }
    }

    @Override
    public void onTwitterPostFailed(Throwable cause) {
        if (mDialog != null && mDialog.isShowing()) {
            FansProgressDialog.dismiss(mDialog);
            mDialog = null;
        }

        // A failed tweet closes the dialog and shows a long toast.
        Toast.makeText(getContext(), R.string.digital_petition_sign_error_twitter_post, Toast.LENGTH_LONG).show();
    }

    @Override
    public int onCheckPermission(@NonNull String permission) {
        // Returns ContextCompat's check result, PERMISSION_GRANTED or PERMISSION_DENIED, for the
        // Twitter presenter to read.
        return ContextCompat.checkSelfPermission(getActivity(), permission);
    }

    @Override
    public void requestPermission(@NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded to the Twitter presenter, the only presenter here that makes
        // permission requests. The null check covers a fragment whose setup stopped early.
        if (mTwitterPostPresenter != null) {
            mTwitterPostPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Facebook share outcomes cause no change on this screen.
     */
    @Override
    public void onFacebookShareSuccess(Sharer.Result result) {

    }

    @Override
    public void onFacebookShareCancel() {

    }

    @Override
    public void onFacebookShareError(FacebookException e) {

    }
}
