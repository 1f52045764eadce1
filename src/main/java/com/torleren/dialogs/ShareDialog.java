/*
 * Offers four ways to share from a bottom sheet: SMS, email, Twitter and Facebook. The caller's
 * ShareDialogView supplies the text for each channel, read when a button is tapped. SMS and email
 * start other apps by intent. Twitter and Facebook go through shared presenter instances, which
 * the constructor binds to this dialog. Every button closes the sheet after its action, whether or
 * not anything was sent.
 */
package com.torleren.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.torleren.R;
import com.torleren.core.presenters.FacebookPostPresenter;
import com.torleren.core.presenters.TwitterPostPresenter;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.views.FacebookPostView;
import com.torleren.core.views.TwitterPostView;

import java.io.File;

public class ShareDialog extends Dialog implements TwitterPostView, FacebookPostView {

    private ViewGroup container;

    private TextView shareMessage;
    private TextView shareEmail;
    private TextView shareTwitter;
    private TextView shareFacebook;

    /**
     * Supplies the share texts; each click handler checks it for null before reading it.
     */
    private ShareDialogView view;

    private TwitterPostPresenter mTwitterPostPresenter;
    private FacebookPostPresenter mFacebookPostPresenter;

    // Show normal themed instance
    public static ShareDialog show(@NonNull Activity activity, @NonNull ShareDialogView viewCallback, @ColorInt int color, @ColorInt int themeColor) {
        // The colors are applied after the constructor has found the buttons and before the sheet
        // appears.
        ShareDialog dialog = new ShareDialog(activity, viewCallback);
        dialog.setColor(color, themeColor);
        dialog.show();
        return dialog;
    }

    // Shows default themed instance
    public static ShareDialog show(@NonNull Activity activity, @NonNull ShareDialogView viewCallback) {
        ShareDialog dialog = new ShareDialog(activity, viewCallback);
        dialog.show();
        return dialog;
    }

    public ShareDialog(Activity activity, ShareDialogView viewCallback) {
        // The dialog style, together with full width, wrapped height and bottom gravity, makes
        // this a sheet anchored to the bottom of the screen. Unlike the other dialogs here, it can
        // be cancelled.
        super(activity, R.style.FN_DialogSheet);

        setContentView(R.layout.dialog_digital_petition_share);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        container = (ViewGroup) findViewById(R.id.popup_window);
        shareMessage = (TextView) findViewById(R.id.share_message);
        shareEmail = (TextView) findViewById(R.id.share_email);
        shareTwitter = (TextView) findViewById(R.id.share_twitter);
        shareFacebook = (TextView) findViewById(R.id.share_facebook);

        view = viewCallback;


        mTwitterPostPresenter = TwitterPostPresenter.getInstance();
        mFacebookPostPresenter = FacebookPostPresenter.getInstance();

        // Both presenters come from getInstance and are bound to this dialog as their view, so
        // their callbacks land in the empty methods below. Facebook gets the Activity itself, and
        // Twitter gets the dialog's context.
        mTwitterPostPresenter.bind(getContext(), this);
        mFacebookPostPresenter.bind(activity, this);

        shareMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    // ACTION_VIEW on an empty "sms:" URI opens a messaging app with no recipient,
                    // and the sms_body extra pre-fills the text.
                    final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setData(Uri.parse("sms:"));
                    smsIntent.putExtra("sms_body", view.getSmsMessage());
                    try {
                        getContext().startActivity(smsIntent);
                    } catch (ActivityNotFoundException e) {
                        // No messaging app is available on this device.
                    }
                }

                dismiss();
            }
        });

        shareEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    // The body is converted from HTML to styled text and sent as text/html. The
                    // chooser, titled with button_send_email_title, lets the user pick the app to
                    // send with.
                    intent.setType("text/html");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, view.getEmailSubject());
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(view.getEmailBody()));
                    getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.button_send_email_title)));
                }

                dismiss();
            }
        });

        shareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    if (mTwitterPostPresenter != null) {
                        mTwitterPostPresenter.post(view.getTwitterMessage());
                    }
                }

                dismiss();
            }
        });

        shareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    if (mFacebookPostPresenter != null) {
                        // Facebook sharing is skipped when there is no link; a title and
                        // description alone are not posted.
                        if (view.getFacebookLink() != null) {
                            mFacebookPostPresenter.post(
                                    view.getFacebookTitle(),
                                    view.getFacebookDescription(),
                                    view.getFacebookLink());
                        }
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * Gives the container a white background and each button a rounded background in color, with
     * text in themeColor. The show overload without colors leaves the layout's own look untouched.
     */
    public void setColor(@ColorInt int color, @ColorInt int themeColor) {
        container.setBackgroundColor(Color.WHITE);

        shareMessage.setBackground(HandsomeProgrammerUtility.setRoundedButton(color));
        shareEmail.setBackground(HandsomeProgrammerUtility.setRoundedButton(color));
        shareTwitter.setBackground(HandsomeProgrammerUtility.setRoundedButton(color));
        shareFacebook.setBackground(HandsomeProgrammerUtility.setRoundedButton(color));

        shareMessage.setTextColor(themeColor);
        shareEmail.setTextColor(themeColor);
        shareTwitter.setTextColor(themeColor);
        shareFacebook.setTextColor(themeColor);
    }

    /**
     * The Twitter result callbacks are empty, so the success or failure of a post is not shown
     * from this dialog.
     */
    @Override
    public void onTwitterPost(@Nullable File imageFile, @NonNull String tweetMessage) {

    }

    @Override
    public void onTwitterPostFailed(Throwable throwable) {

    }

    @Override
    public int onCheckPermission(String permission) {
        // 0 equals PackageManager.PERMISSION_GRANTED, so any permission the presenters ask about
        // is reported as granted.
        return 0;
    }

    @Override
    public void requestPermission(String[] permission, int requestCode) {

    }

    /**
     * Facebook outcomes (success, cancel or error) are likewise not reported to the user.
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

    /**
     * Implemented by the caller of show. Each getter is read at click time, and a null from
     * getFacebookLink turns off the Facebook post.
     */
    public interface ShareDialogView {
        String getSmsMessage();

        String getEmailSubject();

        String getEmailBody();

        String getTwitterMessage();

        String getFacebookTitle();

        String getFacebookDescription();

        String getFacebookLink();

    }

}
