/*
 * Lets the user report a petition comment, or one reply to it, through the petitions API. The
 * petition, the comment id and an optional reply id come from the launching intent's extras, and
 * the screen closes when the petition or comment id is absent. The screen moves through three
 * panels: the hide-all prompt, then the confirm panel, then the confirmation shown after the
 * server accepts the report. Every panel, the background and the confirm button are tinted with
 * the petition club's first background colour.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torleren.R;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionComment;
import com.torleren.core.model.digitalpetition.DigitalPetitionCommentReply;
import com.torleren.core.web.PetitionsAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansBasicButton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_digital_petition_report_comment)
public class DigitalPetitionReportCommentActivity extends RoboFragmentActivity
{
    private static final String TAG = "DigitalPetitionReportCommentActivity";

    @InjectView(R.id.parent_container) ViewGroup mParentContainer;
    @InjectView(R.id.report_header_title) TextView mReportHeader;
    @InjectView(R.id.report_header_message) TextView mReportHeaderMessage;
    @InjectView(R.id.hide_all_container) ViewGroup mHideAllContainer;
    @InjectView(R.id.hide_all_title) TextView mHideAllTitle;
    @InjectView(R.id.hide_all_message) TextView mHideAllMessage;
    @InjectView(R.id.confirm_container) ViewGroup mConfirmContainer;
    @InjectView(R.id.confirm_message) TextView mConfirmMessage;
    @InjectView(R.id.confirm_button) FansBasicButton mConfirmButton;
    @InjectView(R.id.confirmation_container) ViewGroup mConfirmationContainer;
    @InjectView(R.id.confirmation_title) TextView mConfirmationTitle;
    @InjectView(R.id.confirmation_message) TextView mConfirmationMessage;
    @InjectView(R.id.back_button) View mBackButton;

    /**
     * Set when Confirm is tapped and cleared in both callback branches, so it refers to a dialog
     * only while a report request is in flight.
     */
    private FansProgressDialog mDialog;
    private DigitalPetition mDigitalPetition;
    /**
     * -1 means the extra was not supplied: a comment id is required, while a reply id of -1 makes
     * Confirm report the comment itself.
     */
    private long mCommentId = -1;
    private long mReplyId = -1;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets Calligraphy apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null)
        {
            Bundle b = intent.getExtras();
            if(b != null)
            {
                // The extras are keyed by the fully qualified class names of the model types, so a
                // caller must put them under the same keys.
                mDigitalPetition = (DigitalPetition) b.getSerializable(DigitalPetition.class.getName());
                mCommentId = b.getLong(DigitalPetitionComment.class.getName(), -1);
                mReplyId = b.getLong(DigitalPetitionCommentReply.class.getName(), -1);
            }

            if(mDigitalPetition == null)
            {
                Log.e(TAG, "#finish() : null digital petition");
                finish();
                return;
            }

            if(mCommentId == -1)
            {
                Log.e(TAG, "#finish() : no comment id");
                finish();
                return;
            }
        }

        if(mDigitalPetition == null)
        {
            finish();
        }

        // The confirm and confirmation panels start hidden; the hide-all panel keeps whatever
        // visibility the layout gives it.
        mConfirmContainer.setVisibility(View.GONE);
        mConfirmationContainer.setVisibility(View.GONE);

        mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Color.parseColor accepts strings such as "#1A2B3C" (giving 0xFF1A2B3C) and throws
        // IllegalArgumentException for text it cannot parse.
        int color = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor1());
        setUIColor(color);

        mHideAllContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This tap only swaps panels; nothing is sent until the confirm button is pressed.
                mHideAllContainer.setVisibility(View.GONE);
                mConfirmContainer.setVisibility(View.VISIBLE);
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog = FansProgressDialog.show(DigitalPetitionReportCommentActivity.this);
                PetitionsAPI petitionsAPI = AuthorizedAPIClient.getInstance(DigitalPetitionReportCommentActivity.this).getAPI(PetitionsAPI.class);

                // One callback serves both endpoints: success swaps the confirm panel for the
                // confirmation panel; failure leaves the confirm panel in place with a toast, so
                // the user can press Confirm again.
                Callback<Object> success = new Callback<Object>()
                {
                    @Override
                    public void success(Object o, Response response)
                    {
                        FansProgressDialog.dismiss(mDialog);
                        mDialog = null;

                        mConfirmContainer.setVisibility(View.GONE);
                        mConfirmationContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        FansProgressDialog.dismiss(mDialog);
                        mDialog = null;

                        Log.e(TAG, error.getMessage(), error);
                        Toast.makeText(DigitalPetitionReportCommentActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                };

                // A supplied reply id selects the reply endpoint, e.g. reply 42 under comment 7
                // calls reportReply(petitionId, 7, 42); with -1 only reportComment(petitionId, 7)
                // is called.
                if(mReplyId != -1)
                {
                    petitionsAPI.reportReply(mDigitalPetition.getId(), mCommentId, mReplyId, success);
                }
                else
                {
                    petitionsAPI.reportComment(mDigitalPetition.getId(), mCommentId, success);
                }
            }
        });
    }

    /**
     * Applies one colour as the root background and as the text or button colour of every header,
     * panel message and the confirm button.
     */
    private void setUIColor(int color)
    {
        mParentContainer.setBackgroundColor(color);
        mReportHeader.setTextColor(color);
        mReportHeaderMessage.setTextColor(color);
        mHideAllTitle.setTextColor(color);
        mHideAllMessage.setTextColor(color);
        mConfirmMessage.setTextColor(color);
        mConfirmButton.setButtonColor(color);
        mConfirmationTitle.setTextColor(color);
        mConfirmationMessage.setTextColor(color);
    }
}
