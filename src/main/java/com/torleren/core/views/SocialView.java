/*
 * Notified when a WebView starts and finishes loading a page, with the page URL.
 */
package com.torleren.core.views;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface SocialView {
    void onPageLoadFinished(WebView view, String url);

    void onPageLoadStarted(WebView view, String url, Bitmap favicon);
}
