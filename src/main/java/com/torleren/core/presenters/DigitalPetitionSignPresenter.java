/*
 * Signs a digital petition in two server calls: it first patches the user's name and billing
 * address, and only when that returns a body does it post the signature with the comment. Input is
 * validated only while a view is bound, and every failing field is reported before sign returns
 * without calling the server. The presenter is a lazily created singleton, so results go to
 * whichever view is bound when each callback runs. Failures of the update are reported as
 * USER_UPDATE_ERROR; failures of the signing are classified from the text of the error body.
 */
package com.torleren.core.presenters;

import android.support.annotation.NonNull;
import android.util.Log;

import com.torleren.core.model.Address;
import com.torleren.core.model.UserPatchResponse;
import com.torleren.core.model.digitalpetition.post.DigitalPetitionSignPost;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionSignResp;
import com.torleren.core.model.post.UserPost;
import com.torleren.core.views.DigitalPetitionSignView;
import com.torleren.core.web.PetitionsAPI;
import com.torleren.core.web.UsersAPI;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class DigitalPetitionSignPresenter {

    private static DigitalPetitionSignPresenter instance = null;
    private DigitalPetitionSignView mView;

    public static DigitalPetitionSignPresenter getInstance() {
        if (instance == null) {
            instance = new DigitalPetitionSignPresenter();
        }
        return instance;
    }

    /**
     * Replaces any earlier view, and pending callbacks will report to this one.
     */
    public void bind(DigitalPetitionSignView view) {
        mView = view;
    }

    private static final String TAG = "DigitalPetitionSignPresenter";


    public void sign(@NonNull UsersAPI usersApiClient, @NonNull final PetitionsAPI petitionApiClient, @NonNull final Long digitalPetitionId, @NonNull Long userId, @NonNull String firstName, @NonNull String lastName, @NonNull Address address, @NonNull final String comment) {
        boolean isInputError = false;
        // With no view to report to, validation is skipped and the update is sent as given.
        if (mView != null) {

            // Names are trimmed first, so a name of only spaces fails.
            if (firstName.trim().isEmpty()) {
                mView.onDigitalPetitionInputError(DigitalPetitionSignView.DigitalPetitionSignInputError.FIRST_NAME);
                isInputError = true;
            }

            if (lastName.trim().isEmpty()) {
                mView.onDigitalPetitionInputError(DigitalPetitionSignView.DigitalPetitionSignInputError.LAST_NAME);
                isInputError = true;
            }

            // A null address part passes; only one that is present but blank is an error.
            if (address.getCity() != null && address.getCity().trim().isEmpty()) {
                mView.onDigitalPetitionInputError(DigitalPetitionSignView.DigitalPetitionSignInputError.CITY);
                isInputError = true;
            }

            if (address.getCountry() != null && address.getCountry().trim().isEmpty()) {
                mView.onDigitalPetitionInputError(DigitalPetitionSignView.DigitalPetitionSignInputError.COUNTRY);
                isInputError = true;
            }

            if (address.getLineOne() != null && address.getLineOne().trim().isEmpty()) {
                mView.onDigitalPetitionInputError(DigitalPetitionSignView.DigitalPetitionSignInputError.HOME_ADDRESS);
                isInputError = true;
            }

            if (address.getPostcode() != null && address.getPostcode().trim().isEmpty()) {
                mView.onDigitalPetitionInputError(DigitalPetitionSignView.DigitalPetitionSignInputError.POSTCODE);
                isInputError = true;
            }


            // Returning after all checks lets the view mark every bad field at once rather than
            // only the first.
            if (isInputError) {
                return;
            }
        }

        UserPost userPost = new UserPost();
        userPost.setFirstName(firstName);
        userPost.setLastName(lastName);
        userPost.setBilling(address);

        // The petition is signed only after this update succeeds, and the update's response is
        // passed on to the success callback.
        usersApiClient.update(userId, userPost, new Callback<UserPatchResponse>() {
            @Override
            public void success(UserPatchResponse userPatchRes, Response response) {
                // A success callback with no body still counts as an update failure, with a new
                // NullPointerException as its cause.
                if (userPatchRes != null) {
                    postPetition(petitionApiClient, userPatchRes, digitalPetitionId, comment);
                } else {
                    if (mView != null) {
                        mView.onDigitalPetitionSignFailed(DigitalPetitionSignView.DigitalPetitionSignError.USER_UPDATE_ERROR, new NullPointerException("User Patch Response is null"));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                if (mView != null) {
                    mView.onDigitalPetitionSignFailed(DigitalPetitionSignView.DigitalPetitionSignError.USER_UPDATE_ERROR, error);
                }
            }
        });
    }

    /**
     * Sends only the comment, because the signer's details were set by the preceding user update.
     */
    private void postPetition(@NonNull PetitionsAPI apiClient, @NonNull final UserPatchResponse userPatchResponse, @NonNull final Long digitalPetitionId, @NonNull final String comment) {
        DigitalPetitionSignPost digitalPetitionSignPost = new DigitalPetitionSignPost();
        digitalPetitionSignPost.setComment(comment);

        apiClient.sign(digitalPetitionId, digitalPetitionSignPost, new Callback<DigitalPetitionSignResp>() {
            @Override
            public void success(DigitalPetitionSignResp digitalPetitionSignResp, Response response) {
                if (mView != null) {
                    mView.onDigitalPetitionSignSuccess(userPatchResponse, digitalPetitionSignResp);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (mView != null) {
                    // Defaults to OTHER. The checks below run in order and the first code found in
                    // the body wins, so a body holding both the expired and already_signed codes
                    // gives EXPIRED.
                    DigitalPetitionSignView.DigitalPetitionSignError signError = DigitalPetitionSignView.DigitalPetitionSignError.OTHER;
                    String message = "";
                    // The body is read only when the error has a response whose body is a
                    // TypedByteArray. Otherwise, as for a network error with no response, message
                    // stays empty and the error stays OTHER.
                    if (error.getResponse() != null && error.getResponse().getBody() instanceof TypedByteArray) {
                        message = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                    }
                    // map backend error codes in the response body to sign errors
                    if (message.contains("petitions:expired")) {
                        signError = DigitalPetitionSignView.DigitalPetitionSignError.EXPIRED;
                    } else if (message.contains("petitions:already_signed")) {
                        signError = DigitalPetitionSignView.DigitalPetitionSignError.ALREADY_SIGNED;
                    } else if (message.contains("petitions:address_required")) {
                        signError = DigitalPetitionSignView.DigitalPetitionSignError.ADDRESS_REQUIRED;
                    } else if (message.contains("petitions:email_required")) {
                        signError = DigitalPetitionSignView.DigitalPetitionSignError.EMAIL_REQUIRED;
                    }
                    mView.onDigitalPetitionSignFailed(signError, error);
                }
                // Logged whether or not a view is bound.
                Log.e(TAG, error.getMessage(), error);
            }
        });
    }
}
