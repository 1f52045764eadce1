/* Stand-in for the Facebook SDK's login screen (not served here): signs in the one stand-in account of this machine at once. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, LoginManager.STAND_IN_TOKEN)
                .putExtra(LoginManager.EXTRA_USER_ID, LoginManager.STAND_IN_USER_ID));
        finish();
    }
}
