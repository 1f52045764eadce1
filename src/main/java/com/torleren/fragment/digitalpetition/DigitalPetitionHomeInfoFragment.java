/*
 * Shows one digital petition passed in the fragment arguments: a header in the club's colours with
 * background image and logo, a space-grouped supporter count, a progress bar toward the goal, the
 * HTML body in a WebView, and a button that either opens signing or a share sheet. onViewCreated
 * paints the parts known from the petition. If the host DigitalPetitionActivity already holds the
 * detailed info, onDigitalPetitionInfoReceived fills the bar and body; otherwise only the button
 * state is applied. Twitter and Facebook posting go through singleton presenters bound in
 * onResume, which report back through the view callbacks; mDialog is shared between the Twitter
 * click and those callbacks.
 */
package com.torleren.fragment.digitalpetition;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.torleren.R;
import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.core.presenters.FacebookPostPresenter;
import com.torleren.core.presenters.TwitterPostPresenter;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.views.FacebookPostView;
import com.torleren.core.views.TwitterPostView;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.FansWebViewClient;
import com.torleren.widget.FansBasicButton;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class DigitalPetitionHomeInfoFragment extends RoboFragment implements
        DigitalPetitionActivity.DigitalPetitionInfoReceivedListener, TwitterPostView, FacebookPostView
{
    public final static String TAG = "DigitalPetitionHomeInfoFragment";

    /**
     * Starts as the petition from the arguments and is replaced by the DigitalPetitionInfo once it
     * arrives, so signing and sharing use the latest data.
     */
    private DigitalPetition            mDigitalPetition;
    private TwitterPostPresenter       mTwitterPostPresenter;
    private FacebookPostPresenter      mFacebookPostPresenter;
    /**
     * Progress dialog shown while a tweet is posted; only the Twitter callbacks close and clear
     * it.
     */
    private FansProgressDialog         mDialog;

    @InjectView(R.id.header_container)
    ViewGroup mHeaderContainer;
    @InjectView(R.id.header_image)
    ImageView mHeaderImage;
    @InjectView(R.id.header_image_filter)
    View mHeaderImageFilter;
    @InjectView(R.id.header_title)
    TextView mHeaderTitle;
    @InjectView(R.id.club_logo)
    ImageView mClubLogo;
    @InjectView(R.id.club_name)
    TextView mClubName;

    @InjectView(R.id.petition_count)
    TextView mSupportersCount;
    @InjectView(R.id.supporters_bar)
    ProgressBar mSupportersBar;

    @InjectView(R.id.sign_button_container)
    ViewGroup mSignButtonContainer;
    @InjectView(R.id.sign_button)
    FansBasicButton mSignButton;
    @InjectView(R.id.interaction_message)
    TextView mInteractionMessage;

    @InjectView(R.id.content)
    WebView mContent;

    /**
     * The petition is stored under its class name, the same key onViewCreated reads back, so it
     * must be Serializable.
     */
    public static DigitalPetitionHomeInfoFragment newInstance(DigitalPetition digitalPetition)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DigitalPetition.class.getName(), digitalPetition);
        DigitalPetitionHomeInfoFragment digitalPetitionHomeInfoFragment = new DigitalPetitionHomeInfoFragment();
        digitalPetitionHomeInfoFragment.setArguments(bundle);
        return digitalPetitionHomeInfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_digital_petition_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Runs before any injected view field is read; the null checks below fall back to
        // findViewById for the few fields they cover.
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null)
        {
            mDigitalPetition = (DigitalPetition) bundle.getSerializable(DigitalPetition.class.getName());
        }

        // The presenters are fetched before the null-petition exit, so onResume can still call
        // bind on them after the activity is told to finish.
        mTwitterPostPresenter = TwitterPostPresenter.getInstance();
        mFacebookPostPresenter = FacebookPostPresenter.getInstance();

        // Nothing can be drawn without a petition, so the host activity is finished and setup
        // stops here.
        if(mDigitalPetition == null)
        {
            Log.e(TAG, "#finish() : null digital petition");
            getActivity().finish();
            return;
        }

        // Color.parseColor accepts strings such as "#1A2B3C" and throws IllegalArgumentException
        // for anything it cannot parse; the main colour paints the header and button area, the
        // secondary one the image filter and the bar.
        int mainColor = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor1());
        int secondaryColor = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor2());

        // Fallback lookup for when injection left the field unset.
        if(mHeaderTitle == null)
        {
            mHeaderTitle = (TextView) view.findViewById(R.id.header_title);
        }
        mHeaderTitle.setText(mDigitalPetition.getTitle());
        if(mHeaderContainer == null)
        {
            mHeaderContainer = (ViewGroup) view.findViewById(R.id.header_container);
        }
        mHeaderContainer.setBackgroundColor(mainColor);

        Glide.with(this)
                .load(mDigitalPetition.getBackgroundImage())
                .dontAnimate()
                .into(mHeaderImage);

        mHeaderImageFilter.setBackgroundColor(secondaryColor);

        Glide.with(this)
                .load(mDigitalPetition.getClub().getLogo())
                .dontAnimate()
                .into(mClubLogo);

        mClubName.setText(mDigitalPetition.getClub().getName());

        // Groups digits in threes and swaps the grouping separator for a space, so 1234567
        // signatures are shown as "1 234 567" inside the localized count string.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(dfs);
        mSupportersCount.setText(String.format(getString(R.string.digital_petition_supporters_count),
                                               formatter.format(mDigitalPetition.getSignatureNumber())));

        if(mSupportersBar == null)
        {
            mSupportersBar = (ProgressBar) view.findViewById(R.id.supporters_bar);
        }
        HandsomeProgrammerUtility.setProgressBarDrawable(mSupportersBar, Color.WHITE, secondaryColor);

        mContent.setWebViewClient(new FansWebViewClient(getContext()));
        // deactivate selection on content text
        mContent.setHapticFeedbackEnabled(false);
        // Consuming the long press by returning true keeps the WebView from starting text
        // selection.
        mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                return true;
            }
        });
        mContent.setLongClickable(false);

        // Base colours only; applyInteractedUI later overrides the container background and the
        // button text colour.
        mSignButtonContainer.setBackgroundColor(mainColor);
        mSignButton.setButtonColor(Color.WHITE);

        // Ensures applyInteractedUI runs on this path: either inside onDigitalPetitionInfoReceived
        // when the activity already has the info, or directly here.
        boolean isInteractedUIApplied = false;
        if(getActivity() instanceof DigitalPetitionActivity)
        {
            DigitalPetitionInfo digitalPetitionInfo = ((DigitalPetitionActivity)getActivity()).getDigitalPetitionInfo();
            if(digitalPetitionInfo != null)
            {
                onDigitalPetitionInfoReceived(digitalPetitionInfo);
                isInteractedUIApplied = true;
            }
        }
        if(!isInteractedUIApplied)
        {
            applyInteractedUI();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Binding happens on every resume; the Twitter presenter takes a context, the Facebook one
        // the activity.
        mTwitterPostPresenter.bind(getContext(), this);
        mFacebookPostPresenter.bind(getActivity(), this);
    }

    @Override
    public void onDigitalPetitionInfoReceived(DigitalPetitionInfo digitalPetitionInfo)
    {
        // DigitalPetitionInfo is assignable to DigitalPetition, so the detailed info becomes the
        // petition used from now on.
        mDigitalPetition = digitalPetitionInfo;
        // Float division, e.g. 250 signatures of a 1000 goal gives 0.25 and progress 25; a goal of
        // 0 gives Infinity (cast to Integer.MAX_VALUE) or, with 0 signatures too, NaN (cast to 0).
        float percentage = (float) digitalPetitionInfo.getSignatureNumber() / digitalPetitionInfo.getGoal();
        mSupportersBar.setProgress((int) (percentage * 100));
        loadContent(digitalPetitionInfo.getContent());
        applyInteractedUI();
    }

    /**
     * Sticky flag: it is only ever set to true, so once a petition reports interaction the button
     * stays in share mode even if a later petition reports false.
     */
    private boolean isInteracted = false;

    private void loadContent(String content)
    {
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits, so opaque
        // white 0xFFFFFFFF becomes "#FFFFFF" for the CSS.
        String bgColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getContext(), R.color.colorWhite)));
        String fontColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getContext(), R.color.textPrimary)));
        String defaultStyle = "body { margin: 0; padding: 0; font-family: TorleRenFont; background-color:" + bgColor + "; color:" + fontColor + "; }";

        // Wraps the content in a page whose CSS scales images to at most the view width, loads the
        // font from the app assets and applies the colours above; the content is inserted as HTML
        // without escaping.
        mContent.loadDataWithBaseURL("",
                "<html><head><style>img { display: inline;height: auto;max-width: 100%; }@font-face { font-family: TorleRenFont; src: url(\"file:///android_asset/fonts/apercu_regular_pro.otf\") }"+defaultStyle+"</style></head><body>"+content+"</body></html>",
                "text/html", "UTF-8" ,"");
    }

    /**
     * Picks share mode or sign mode from the petition and the sticky flag, replacing the button's
     * text and click listener on each call.
     */
    private void applyInteractedUI()
    {
        if(mDigitalPetition.isInteracted())
        {
            isInteracted = true;
        }
        int bgColor;
        if(isInteracted)
        {
            // Share mode uses a fixed interacted colour, shows the message and makes the button
            // open the share sheet.
            bgColor = ContextCompat.getColor(getContext(), R.color.petitionInteractedBg);
            mInteractionMessage.setVisibility(View.VISIBLE);
            mSignButton.setText(R.string.digital_petition_info_share_button);
            mSignButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openBottomSheet();
                }
            });
        }
        else
        {
            // Sign mode falls back to the club's main colour and hides the interaction message.
            bgColor = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor1());
            mInteractionMessage.setVisibility(View.GONE);
            mSignButton.setText(R.string.digital_petition_sign_button);
            mSignButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Signing is only possible inside DigitalPetitionActivity, which pushes
                    // DigitalPetitionSignFragment with the current petition under the same
                    // class-name key.
                    if(getActivity() instanceof DigitalPetitionActivity)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(DigitalPetition.class.getName(), mDigitalPetition);
                        ((DigitalPetitionActivity)getActivity()).addFragment(DigitalPetitionSignFragment.class, bundle);
                    }
                }
            });
        }
        // The same colour fills the container and the button text, while the button itself is
        // white.
        mSignButtonContainer.setBackgroundColor(bgColor);
        mSignButton.setTextColor(bgColor);
    }

    /**
     * Builds a cancelable full-width dialog pinned to the bottom of the window with four share
     * options; each option acts and then closes the dialog.
     */
    public void openBottomSheet()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_digital_petition_share, null);

        TextView shareMessage = (TextView) view.findViewById(R.id.share_message);
        TextView shareEmail = (TextView) view.findViewById(R.id.share_email);
        TextView shareTwitter = (TextView) view.findViewById(R.id.share_twitter);
        TextView shareFacebook = (TextView) view.findViewById(R.id.share_facebook);

        final Dialog mBottomSheetDialog = new Dialog(getContext(), R.style.FN_DialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        shareMessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // An "sms:" URI with no recipient plus the sms_body extra opens the messaging app
                // with the text prefilled.
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", getString(R.string.digital_petition_share_message));
                getActivity().startActivity(sendIntent);
                mBottomSheetDialog.dismiss();
            }
        });
        shareEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The HTML body is sent as a Spanned from Html.fromHtml, and the chooser lets the
                // user pick the mail app.
                share.setType("text/html");
                share.putExtra(Intent.EXTRA_SUBJECT,
                               getString(R.string.digital_petition_share_email_subject));
                share.putExtra(Intent.EXTRA_TEXT,
                                Html.fromHtml(getString(R.string.digital_petition_share_email_message)));
                startActivity(Intent.createChooser(share, getContext().getString(R.string.button_send_email_title)));
                mBottomSheetDialog.dismiss();
            }
        });
        shareTwitter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(mTwitterPostPresenter != null)
                {
                    // The progress dialog opens before posting and is closed by onTwitterPost or
                    // onTwitterPostFailed.
                    mDialog = FansProgressDialog.show(getContext());
                    mTwitterPostPresenter.post(getString(R.string.digital_petition_share_twitter));
                }
                // The sheet closes even when no presenter is available.
                mBottomSheetDialog.dismiss();
            }
        });
        shareFacebook.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(mFacebookPostPresenter != null)
                {
                    // Facebook sharing shows no progress dialog, so nothing needs closing in its
                    // callbacks.
                    mFacebookPostPresenter.post(getString(R.string.digital_petition_share_facebook_title),
                                                getString(R.string.digital_petition_share_facebook_description),
                                                getString(R.string.digital_petition_share_facebook_link));
                }
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /*******************************
     ** Twitter Post View override **
     *******************************/

    @Override
    public void onTwitterPost(@Nullable File imageFile, @NonNull String tweetMessage)
    {
        // Closing only a still-showing dialog and nulling it keeps a repeated callback from acting
        // twice.
        if(mDialog != null && mDialog.isShowing())
        {
            FansProgressDialog.dismiss(mDialog);
            mDialog = null;
        }
    }

    @Override
    public void onTwitterPostFailed(Throwable throwable)
    {
        if(mDialog != null && mDialog.isShowing())
        {
            FansProgressDialog.dismiss(mDialog);
            mDialog = null;
        }
        // The error toast appears after the progress dialog is closed.
        Toast.makeText(getContext(), R.string.digital_petition_sign_error_twitter_post,
                       Toast.LENGTH_LONG).show();
    }

    /***********************************
     ** Facebook Post View integration **
     ***********************************/

    @Override
    public void onFacebookShareSuccess(Sharer.Result result)
    {
    }

    @Override
    public void onFacebookShareCancel()
    {
    }

    @Override
    public void onFacebookShareError(FacebookException error)
    {
    }

    /******************************
     ** Permissions management **
     ******************************/

    @Override
    public int onCheckPermission(String permission)
    {
        // Lets the bound presenter check a permission against the host activity; returns
        // PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(getActivity(), permission);
    }

    @Override
    public void requestPermission(String[] permissions, int requestCode)
    {
        // Permission requests are raised through the host activity.
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // give the result back to the presenter
        if(mTwitterPostPresenter != null)
        {
            // Only the Twitter presenter receives the permission result.
            mTwitterPostPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
