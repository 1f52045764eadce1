/*
 * Keeps one lazily created shared instance, which a screen binds to with an activity and a view
 * before posting. post builds a new share dialog on each call, wires its outcome callbacks to
 * whichever view is bound when they fire, and shows a link share built from the given title,
 * description and url.
 */
package com.torleren.core.presenters;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.torleren.core.views.FacebookPostView;

/**
 * Shares a link on Facebook through the share dialog and reports the outcome to the bound view.
 */
public class FacebookPostPresenter {

    private static FacebookPostPresenter instance = null;

    /**
     * The null check and the assignment are not synchronised, so the single instance relies on
     * every call coming from one thread.
     */
    public static FacebookPostPresenter getInstance() {
        if (instance == null) {
            instance = new FacebookPostPresenter();
        }
        return instance;
    }

    /**
     * Created once per presenter and registered with every dialog that post creates.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private Activity mActivity;
    private FacebookPostView mView;

    /**
     * A new bind replaces the previous activity and view, so the last screen to bind gets all
     * later results; post needs an activity here first.
     */
    public void bind(Activity activity, FacebookPostView view) {
        mActivity = activity;
        mView = view;
    }

    public void post(String title, String description, String link) {
        ShareDialog shareDialog = new ShareDialog(mActivity);
        // Each callback reads mView when it fires, not when post ran, and does nothing while no
        // view is bound.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (mView != null) mView.onFacebookShareSuccess(result);
            }

            @Override
            public void onCancel() {
                if (mView != null) mView.onFacebookShareCancel();
            }

            @Override
            public void onError(FacebookException error) {
                if (mView != null) mView.onFacebookShareError(error);
            }
        });
        // The title and description go straight into the builder, while the link string becomes a
        // Uri through Uri.parse.
        shareDialog.show(new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(description)
                .setContentUrl(Uri.parse(link))
                .build());
    }
}
