/* Stand-in for the Facebook Android SDK (not served here): no Facebook sign-in or sharing happens. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
