/*
 * Inflates the thank-you layout, then reads the pledge response from the arguments under its class
 * name and, on first creation only, shows a dialog with the badges and points earned. The button
 * reuses the toolbar's navigation handler.
 */
package com.torleren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torleren.R;
import com.torleren.core.model.feeds.response.CampaignPledgeResp;
import com.torleren.dialogs.EarnedDialog;

import roboguice.inject.InjectView;

/**
 * Thanks the user for a pledge and shows what it earned; the button goes back to the feed.
 */
public class CampaignThankYouFragment extends AbstractChildFragment {

    @InjectView(R.id.button)
    Button button;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_campaign_thank_you, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CampaignPledgeResp pledge = (CampaignPledgeResp) getArguments().getSerializable(CampaignPledgeResp.class.getName());
        // With savedInstanceState present the dialog is skipped, so it does not show again after
        // rotation or restore; a missing pledge shows nothing.
        if (pledge != null && savedInstanceState == null) {
            EarnedDialog.showDialog(getContext(), pledge.getBadgesEarned(), pledge.getPointsEarned());
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same thing as the toolbar navigation button, so the two always agree.
                onToolbarNavigationClick(v);
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.campaign_thank_you_title);
    }
}
