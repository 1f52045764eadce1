/*
 * Forwards each page-load start and finish of the WebView to the SocialView it was built with,
 * after WebViewClient's own handling. shouldOverrideUrlLoading is not overridden, so tapped links
 * load inside this WebView rather than in the browser.
 */
package com.torleren.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torleren.core.views.SocialView;

/**
 * Tells the social post screen when its page starts and finishes loading.
 */
public class SocialItemWebViewClient extends WebViewClient {

    private final SocialView socialView;

    public SocialItemWebViewClient(SocialView socialView) {
        this.socialView = socialView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        socialView.onPageLoadStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        socialView.onPageLoadFinished(view, url);
    }
}
