/* Stand-in for the Facebook Android SDK (not served here): no Facebook server is reached. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** Signs in the one stand-in Facebook account of this machine, with no Facebook server. */
public class LoginManager {
    public static final String STAND_IN_TOKEN = "facebook-stand-in-token";
    public static final String STAND_IN_USER_ID = "facebook-stand-in-user";
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken(STAND_IN_TOKEN, STAND_IN_USER_ID));
        if (callback != null) {
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
