/*
 * A lazily made single APIClient whose RestAdapter keeps the base setup and points at the
 * hoko_host string. The Context of the first getInstance call is the one kept; later calls get the
 * same client whatever Context they pass.
 */
package com.torleren.web.hokolinks;

import android.content.Context;

import com.torleren.R;
import com.torleren.core.web.APIClient;

import retrofit.RestAdapter;

/**
 * The client of the smart-link service, whose address is the hoko_host setting.
 */
public class HokoLinkAPIClient extends APIClient {

    /**
     * AppTest clears this field after each test, so every test builds a new client.
     */
    private static HokoLinkAPIClient hokoLinkAPIClient;

    protected HokoLinkAPIClient(Context context) {
        super(context);
    }

    @Override
    protected RestAdapter.Builder setupRestAdapter(RestAdapter.Builder builder) {
        // Calls super first so its settings stay, then replaces only the endpoint.
        return super.setupRestAdapter(builder).setEndpoint(context.getString(R.string.hoko_host));
    }

    public static HokoLinkAPIClient getInstance(Context context) {
        if (hokoLinkAPIClient == null) {
            hokoLinkAPIClient = new HokoLinkAPIClient(context);
        }
        return hokoLinkAPIClient;
    }
}
