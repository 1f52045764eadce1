/* Stand-in for Twitter Kit (not served here): no Twitter server is reached. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

/** Authorizes the one stand-in Twitter account of this machine, with no Twitter server. */
public class TwitterAuthClient {
    public static final String STAND_IN_TOKEN = "twitter-stand-in-token";
    public static final String STAND_IN_SECRET = "twitter-stand-in-secret";

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.success(new Result<>(new TwitterSession(new TwitterAuthToken(STAND_IN_TOKEN, STAND_IN_SECRET))));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
