/*
 * Once the view exists, reads the current club from the stored user and fills the logo, texts and
 * buttons from it; all three buttons share one invite message. E-mail opens a mail app through a
 * mailto intent, Twitter opens the tweet composer, and Facebook goes through the shared
 * FacebookPostPresenter, which this fragment binds to as its view. Only a Facebook error is
 * reported to the user.
 */
package com.torleren.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.inject.Inject;
import com.torleren.R;
import com.torleren.core.model.Club;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.presenters.FacebookPostPresenter;
import com.torleren.core.views.FacebookPostView;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * The feed tab of a fan whose club is not on the service yet: how many fans wait for it, and
 * buttons to ask the club to join by e-mail, tweet or Facebook post.
 */
public class NonMemberClubFragment extends RoboFragment implements View.OnClickListener, FacebookPostView {

    /**
     * Injected host activity, used as the context for the presenter, composer, toast and
     * permission check.
     */
    @Inject
    Activity activity;

    @InjectView(R.id.non_club_bg)
    ImageView nonClubBg;
    @InjectView(R.id.logo_non_club)
    ImageView logoNonClub;
    @InjectView(R.id.name_non_club)
    TextView nameNonClub;
    @InjectView(R.id.name_fan_non_club)
    TextView nameFanNonClub;
    @InjectView(R.id.non_name_fans)
    TextView nonNameFans;
    @InjectView(R.id.support_text_non_club)
    TextView supportTextNonClub;
    @InjectView(R.id.button_email)
    Button buttonEmail;
    @InjectView(R.id.button_twitter)
    Button buttonTwitter;
    @InjectView(R.id.button_facebook)
    Button buttonFacebook;

    /**
     * Set in onViewCreated; onClick reads it, so clicks depend on the view having been set up.
     */
    private Club club;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_non_member_club, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the stored user and its current club to be present when this screen is shown.
        club = UserObjectProvider.getInstance(activity).get().getCurrentClub();
        // Glide ties the load to this fragment's lifecycle; a failed load shows the default club
        // icon.
        Glide.with(this).load(club.getLogo()).error(R.mipmap.ic_profile_club).into(logoNonClub);
        nameNonClub.setText(club.getName());
        nameFanNonClub.setText(getString(R.string.non_member_club_fan, club.getName()));
        // A null waiting count is shown as 0 instead of failing on unboxing.
        long waiting = club.getWaitingUsers() == null ? 0 : club.getWaitingUsers();
        nonNameFans.setText(getString(R.string.non_member_club_waiting, waiting));
        supportTextNonClub.setText(getString(R.string.non_member_club_support, club.getName()));
        buttonEmail.setOnClickListener(this);
        buttonTwitter.setOnClickListener(this);
        buttonFacebook.setOnClickListener(this);
        // Without a club e-mail the button is disabled, so the mailto branch only runs when an
        // address exists.
        buttonEmail.setEnabled(club.getEmail() != null);
        // Binding here sends share results to this fragment, replacing whatever view was bound
        // before.
        FacebookPostPresenter.getInstance().bind(activity, this);
    }

    @Override
    public void onClick(View v) {
        // The club's own text takes priority; otherwise a default is built around its Twitter
        // handle, so a handle of club is inserted as @club.
        String message = club.getNonTorlerenTweet() != null ? club.getNonTorlerenTweet()
                : getString(R.string.register_club_other_tweet, "@" + club.getTwitter());
        switch (v.getId()) {
            case R.id.button_email:
                // ACTION_SENDTO with a mailto uri limits the choice to e-mail apps; startActivity
                // throws ActivityNotFoundException if no app can handle it.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + club.getEmail()))
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.non_member_club_email_subject))
                        .putExtra(Intent.EXTRA_TEXT, message));
                break;
            case R.id.button_twitter:
                new TweetComposer.Builder(activity).text(message).show();
                break;
            case R.id.button_facebook:
                // The club name becomes the title and the message the description of the shared
                // link.
                FacebookPostPresenter.getInstance().post(club.getName(), message, getString(R.string.share_link));
                break;
        }
    }

    @Override
    public void onFacebookShareSuccess(Sharer.Result result) {
    }

    @Override
    public void onFacebookShareError(FacebookException error) {
        // A long toast with a generic text; the error itself is not shown.
        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFacebookShareCancel() {
    }

    @Override
    public void requestPermission(String[] permissions, int code) {
        // Requested through the fragment, so the answer comes back to this fragment's
        // onRequestPermissionsResult rather than to the activity's.
        requestPermissions(permissions, code);
    }

    @Override
    public int onCheckPermission(String permission) {
        // Checks against the host activity and returns PackageManager.PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(activity, permission);
    }
}
