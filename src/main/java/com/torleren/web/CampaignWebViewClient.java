package com.torleren.web;

import android.content.Context;

/**
 * The campaign description's WebView client: links open in the browser.
 */
public class CampaignWebViewClient extends FansWebViewClient {

    public CampaignWebViewClient(Context context) {
        super(context);
    }
}
