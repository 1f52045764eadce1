/*
 * Lets the user write a comment on a petition and posts it either as a new comment or as a reply,
 * depending on whether a comment id came in the arguments. onViewCreated picks the petition,
 * preferring the info held by the host activity over the arguments, colours the form from the
 * club's background colour, and wires the post button. Each post shows a progress dialog and sends
 * the text through the authorized petitions API. On success it hands the response to the activity
 * and goes back, while on failure it only closes the dialog and logs. mDialog is shared by both
 * paths and cleared whenever a request ends.
 */
package com.torleren.fragment.digitalpetition;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torleren.R;
import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionComment;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.core.model.digitalpetition.post.DigitalPetitionCommentPost;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionCommentResp;
import com.torleren.core.web.PetitionsAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansBasicButton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class DigitalPetitionCommentsPostFragment extends RoboFragment {
    private static final String TAG = "DigitalPetitionCommentsPost";

    private DigitalPetition mDigitalPetition;
    /**
     * Id of the comment being replied to. It is null when there are no arguments and -1 when the
     * arguments carry no id, and both mean a new comment.
     */
    private Long mCommentId;

    @InjectView(R.id.comment_post_container) ViewGroup mCommentPostContainer;
    @InjectView(R.id.comment) EditText mComment;
    @InjectView(R.id.post_button) FansBasicButton mPost;

    private FansProgressDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_digital_petition_comments_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity info takes precedence over the serialized argument. The assignment compiles
        // because the info type is a DigitalPetition.
        if (getActivity() instanceof DigitalPetitionActivity) {
            DigitalPetitionInfo digitalPetitionInfo = ((DigitalPetitionActivity) getActivity()).getDigitalPetitionInfo();
            if (digitalPetitionInfo != null) {
                mDigitalPetition = digitalPetitionInfo;
            }
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (mDigitalPetition == null) {
                mDigitalPetition = (DigitalPetition) bundle.getSerializable(DigitalPetition.class.getName());
            }
            // getLong returns -1 when the key is absent. For example, arguments carrying only the
            // petition leave mCommentId at -1, so the button posts a new comment.
            mCommentId = bundle.getLong(DigitalPetitionComment.class.getName(), -1);
        }
        if (mDigitalPetition == null) {
            Log.e(TAG, "#finish() : null digital petition");
            getActivity().finish();
        } else {
            // The club colour string must parse as a colour, such as "#1E90FF", because
            // Color.parseColor throws IllegalArgumentException otherwise. The petition must also
            // have a club.
            int colorPrimary = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor1());
            mCommentPostContainer.setBackgroundColor(colorPrimary);

            mPost.setButtonColor(Color.WHITE);
            mPost.setTextColor(colorPrimary);
            mComment.setHintTextColor(colorPrimary);
            mComment.setTextColor(colorPrimary);

            mPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null and -1 both select a new comment, and any other id posts a reply to
                    // that comment.
                    if (mCommentId == null || mCommentId == -1) {
                        postComment();
                    } else {
                        postCommentReply();
                    }
                }
            });
        }
    }

    private void postComment() {
        // Blank or whitespace-only text shows an inline error and sends nothing. Text that passes
        // is sent untrimmed, so "  hi " goes out with its spaces.
        if (mComment.getText().toString().trim().isEmpty()) {
            mComment.setError("Please enter a comment");
        } else {
            // The dialog is kept in mDialog so whichever callback runs can dismiss it.
            mDialog = FansProgressDialog.show(getContext());

            DigitalPetitionCommentPost digitalPetitionCommentPost = new DigitalPetitionCommentPost();
            digitalPetitionCommentPost.setText(mComment.getText().toString());
            retrofit.Callback<DigitalPetitionCommentResp> callback = new retrofit.Callback<DigitalPetitionCommentResp>() {
                @Override
                public void success(DigitalPetitionCommentResp digitalPetitionCommentResp, Response response) {
                    FansProgressDialog.dismiss(mDialog);
                    mDialog = null;
                    // If the fragment has been detached by the time the response arrives,
                    // getActivity returns null, the check fails, and the posted comment is not
                    // forwarded.
                    if (getActivity() instanceof DigitalPetitionActivity) {
                        DigitalPetitionActivity digitalPetitionActivity = (DigitalPetitionActivity) getActivity();
                        digitalPetitionActivity.postedNewDigitalPetitionComment(digitalPetitionCommentResp);
                        digitalPetitionActivity.onBackPressed();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    FansProgressDialog.dismiss(mDialog);
                    mDialog = null;
                    // A failure only logs, and the typed text stays in the field.
                    Log.e(TAG, error.getMessage(), error);
                }
            };
            AuthorizedAPIClient.getInstance(getActivity()).getAPI(PetitionsAPI.class).postComment(mDigitalPetition.getId(), digitalPetitionCommentPost, callback);
        }
    }

    private void postCommentReply() {
        if (mCommentId == null) {
            if (getActivity() instanceof DigitalPetitionActivity) {
                getActivity().onBackPressed();
            }
        }

        // Unlike postComment, blank text here sets no error, so the tap does nothing.
        if (!mComment.getText().toString().trim().isEmpty()) {
            mDialog = FansProgressDialog.show(getContext());

            DigitalPetitionCommentPost digitalPetitionCommentPost = new DigitalPetitionCommentPost();
            digitalPetitionCommentPost.setText(mComment.getText().toString());
            retrofit.Callback<DigitalPetitionCommentResp> callback = new retrofit.Callback<DigitalPetitionCommentResp>() {
                @Override
                public void success(DigitalPetitionCommentResp digitalPetitionCommentResp, Response response) {
                    FansProgressDialog.dismiss(mDialog);
                    mDialog = null;
                    if (getActivity() instanceof DigitalPetitionActivity) {
                        DigitalPetitionActivity digitalPetitionActivity = (DigitalPetitionActivity) getActivity();
                        // Reply responses go to the activity's reply handler instead of the
                        // new-comment one, and then the form closes the same way.
                        digitalPetitionActivity.postedNewDigitalPetitionCommentReply(digitalPetitionCommentResp);
                        digitalPetitionActivity.onBackPressed();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    FansProgressDialog.dismiss(mDialog);
                    mDialog = null;
                    Log.e(TAG, error.getMessage(), error);
                }
            };
            // A reply is addressed by both the petition id and the parent comment id, and the
            // result arrives in the callback above.
            AuthorizedAPIClient.getInstance(getActivity()).getAPI(PetitionsAPI.class).postReply(mDigitalPetition.getId(), mCommentId, digitalPetitionCommentPost, callback);
        }
    }
}
