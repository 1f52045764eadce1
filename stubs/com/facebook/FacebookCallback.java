/* Stand-in for the Facebook Android SDK (not served here): no Facebook server is reached. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
