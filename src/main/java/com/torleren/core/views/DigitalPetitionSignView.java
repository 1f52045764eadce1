/*
 * Receives the outcome of signing a digital petition. Success carries both the user patch and the
 * sign responses. Failure carries an error kind together with its throwable. Input errors name the
 * form field that was rejected.
 */
package com.torleren.core.views;

import com.torleren.core.model.UserPatchResponse;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionSignResp;

public interface DigitalPetitionSignView {

    void onDigitalPetitionSignSuccess(UserPatchResponse userPatchResponse, DigitalPetitionSignResp digitalPetitionSignResp);
    void onDigitalPetitionSignFailed(DigitalPetitionSignError digitalPetitionSignError, Throwable throwable);

    void onDigitalPetitionInputError(DigitalPetitionSignInputError digitalPetitionSignInputError);

    public enum DigitalPetitionSignError {
        EXPIRED,
        ALREADY_SIGNED,
        ADDRESS_REQUIRED,
        EMAIL_REQUIRED,
        USER_UPDATE_ERROR,
        INPUT_ERROR,
        OTHER
    }

    /**
     * One value per form field that can be reported through onDigitalPetitionInputError.
     */
    public enum DigitalPetitionSignInputError {
        FIRST_NAME,
        LAST_NAME,
        HOME_ADDRESS,
        CITY,
        COUNTRY,
        POSTCODE
    }
}
