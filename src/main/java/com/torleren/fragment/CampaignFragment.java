/*
 * Shows one campaign: a header colored from the signed-in user's current club, the title, an
 * expiry and backer line, pledged and goal totals with a progress bar, an HTML description in a
 * WebView, and one inflated row per reward. onViewCreated reads the Campaign from the fragment
 * arguments and, when its rewards are null, fetches it by id through the authorized API client,
 * stores the reply back into the arguments and fills the info and reward rows again. colorBg and
 * colorText are set in onViewCreated and later read when the info and reward rows are drawn.
 * Tapping a reward opens the checkout fragment when its minimum exceeds 50, otherwise an alert.
 */
package com.torleren.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.Campaign;
import com.torleren.core.model.feeds.CampaignReward;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.CampaignAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.web.CampaignWebViewClient;
import com.torleren.widget.FansCampaignButton;
import com.torleren.widget.RoundedCompoundButtonLayout;

import java.io.Serializable;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class CampaignFragment extends AbstractChildFragment {
    private static final String TAG = "CampaignFragment";
    
    @InjectView(R.id.campaign_header)
    ViewGroup campaignHeader;
    @InjectView(R.id.expiry_backer_text)
    TextView expiryBackerText;
    @InjectView(R.id.campaign_layout)
    ScrollView campaignLayout;
    @InjectView(R.id.pledges_bar)
    RoundedCompoundButtonLayout pledgesBar;
    @InjectView(R.id.campaign_title)
    TextView campaignTitle;
    @InjectView(R.id.campaign_description)
    WebView campaignDescription;
    @InjectView(R.id.pledges_layout)
    ViewGroup pledgesLayout;
    @InjectView(R.id.pledges_total)
    TextView pledgesTotal;
    @InjectView(R.id.pledges_need)
    TextView pledgesNeed;
    @InjectView(R.id.donate_now)
    Button donateButton;
    @InjectView(R.id.campaign_lbl)
    TextView campaignLbl;
    @InjectView(R.id.pledges_title)
    TextView pledgesTitle;

    /**
     * Campaign being shown, taken from the arguments in onViewCreated and replaced by setCampaign
     * when the API reply arrives; populateCampaignRewards and the reward click handlers read it.
     */
    private Campaign campaign;

    /**
     * Progress dialog shown for the fetch; both callback branches dismiss it.
     */
    private FansProgressDialog dialog;

    /**
     * Header color and text color shared by every view this fragment tints; without a user or
     * current club they default to black and white.
     */
    private int colorBg, colorText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_campaign, container, false);
    }

    // TODO: handle null values
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        User user = UserObjectProvider.getInstance(getContext()).get();
        Club club = null;
        if (user != null && user.getCurrentClub() != null) {
            club = user.getCurrentClub();
            colorBg = Color.parseColor(club.getBackgroundColor1());
            // A "light" theme gives white text; any other value gives black.
            if (club.getColorTheme1().equals("light")) {
                colorText = Color.WHITE;
            } else {
                colorText = Color.BLACK;
            }
        } else {
            // default
            colorBg = Color.BLACK;
            colorText = Color.WHITE;
        }

        // The header background must be a LayerDrawable holding a GradientDrawable under
        // bg_10_color, or the casts throw; only that layer is recolored, so the other layers keep
        // their look.
        LayerDrawable layerDrawable = (LayerDrawable) campaignHeader.getBackground();
        GradientDrawable shapeDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.bg_10_color);
        shapeDrawable.setColor(colorBg);

        LayerDrawable pledgesLayoutLayerDrawable = (LayerDrawable) pledgesLayout.getBackground();
        GradientDrawable pledgesLayoutShapeDrawable = (GradientDrawable) pledgesLayoutLayerDrawable.findDrawableByLayerId(R.id.bg_10_color);
        pledgesLayoutShapeDrawable.setColor(colorBg);

        campaignLbl.setTextColor(colorText);
        campaignTitle.setTextColor(colorText);
        pledgesTitle.setTextColor(colorText);

        // donate button onClick listener
        donateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scroll is posted to the UI thread's queue rather than run inside the click,
                // and scrolls the ScrollView to the top edge of the pledges section.
                campaignLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        campaignLayout.scrollTo(0, pledgesLayout.getTop());
                    }
                });
            }
        });

        // populate campaign data
        campaignDescription.setWebViewClient(new CampaignWebViewClient(getContext()));
        campaignDescription.setHapticFeedbackEnabled(false);
        // Consuming the long press, with haptics and long-click turned off, keeps the WebView from
        // acting on long presses in the description.
        campaignDescription.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        campaignDescription.setLongClickable(false);
        campaign = getCampaign();
        if (campaign != null) {
            loadCampaignInfo(campaign, club);
            loadCampaignDescription(campaign.getDescription());

            // populate campaign pledges
            if (campaign.getRewards() == null) {
                getCampaignFromAPI(campaign.getId());
            } else {
                populateCampaignRewards();
            }
        }

        // pledges bar
        pledgesBar.getResultLayout().setBackground(HandsomeProgrammerUtility.setRoundedButton(ContextCompat.getColor(getContext(), R.color.campaignProgressBackground)));
        pledgesBar.setProgressLayoutAlpha(1f);
        pledgesBar.getProgressLayout().setBackground(null);
        pledgesBar.setTextColor(colorText);
        pledgesBar.setClickable(false);
        pledgesBar.setEnabled(false);
        pledgesBar.isCorrect(false);
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    private void loadCampaignInfo(Campaign campaign, Club club) {
        // populate data from campaign object
        campaignTitle.setText(campaign.getTitle());

        // build expiry/backer string
        StringBuilder expiryBackerString = new StringBuilder();
        // getExpiresAt holds seconds since the epoch as a decimal string; it is scaled to
        // milliseconds for Date, e.g. "60" gives 60000 ms. A null or non-numeric value makes
        // parseLong throw.
        expiryBackerString.append(HandsomeProgrammerUtility.getExpiry(new Date(), new Date(Long.parseLong(campaign.getExpiresAt()) * 1000), getContext()));
        expiryBackerString.append(" ");
        expiryBackerString.append(getString(R.string.hyphen));
        expiryBackerString.append(" ");
        expiryBackerString.append(getString(R.string.campaign_backers_label));
        // Only the backer count sits inside the bold tags, so after Html.fromHtml just the number
        // renders bold; a null count shows 0.
        expiryBackerString.append(" <b>");
        if (campaign.getNumberBackers() != null) {
            expiryBackerString.append(campaign.getNumberBackers());
        } else {
            expiryBackerString.append(0);
        }
        expiryBackerString.append("</b>");
        expiryBackerText.setText(Html.fromHtml(expiryBackerString.toString()));

        String currency =  "";
        // The API callback passes a null club, so the campaign's own club supplies the currency
        // there; a null or empty currency leaves the prefix empty.
        if (club == null) {
            club = campaign.getClub();
        }
        if (club != null && club.getCurrency() != null && !club.getCurrency().isEmpty()) {
            currency = club.getCurrency();
        }

        float amountPromised = 0f;
        if (campaign.getAmountPromised() != null)
            amountPromised = campaign.getAmountPromised();
        // Amounts arrive in hundredths, so 12345 is shown as the value of
        // getFansDecimalNumber(123.45).
        pledgesTotal.setText(" " + currency + HandsomeProgrammerUtility.getFansDecimalNumber(amountPromised / 100));

        float goal = 0f;
        if (campaign.getGoal() != null)
            goal = campaign.getGoal();
        pledgesNeed.setText(currency + HandsomeProgrammerUtility.getFansDecimalNumber(goal / 100) + " ");

        // Equal amounts, including both zero, show success without dividing. Otherwise 7500 of
        // 10000 gives 75 and a bar with no label, and 12000 of 10000 gives 120, which is shown as
        // 100 with the success text; a zero goal with a positive amount divides to Infinity and
        // also counts as success.
        if (amountPromised == goal) {
            pledgesBar.showResult(100f, getString(R.string.campaign_success), colorBg);
        } else {
            Log.e(TAG, "amountPromised: " + amountPromised);
            Log.e(TAG, "goal: " + goal);
            Log.e(TAG, "progress: " + (int)((amountPromised / goal) * 100));
            float progress = amountPromised / goal * 100;
            if (progress >= 100) {
                pledgesBar.showResult(100f, getString(R.string.campaign_success), colorBg);
            } else {
                pledgesBar.showResult(progress, "", colorBg);
            }
        }
    }

    private void loadCampaignDescription(String description) {
        // Masking with 0xFFFFFF drops the alpha byte so the color fits a six-digit CSS value, e.g.
        // 0xFF1A2B3C becomes "#1A2B3C".
        String campaignBg = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getContext(), R.color.campaignBackground)));
        String campaignText = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getContext(), R.color.textWhite)));

        String h = "@font-face { font-family: TorleRenFont; src: url(\"file:///android_asset/fonts/apercu_regular_pro.otf\") }";
        String s = "body { margin: 0; padding: 0; font-family: TorleRenFont; " +
                "background-color:" + campaignBg + "; " +
                "color:" + campaignText + "; " +
                "}";
        String css = h + s;

        // The img rule scales images down to the page width while keeping their aspect ratio.
        String head = "<head><style>img { display: inline;height: auto;max-width: 100%; }" + css + "</style></head>";
        String html = "<html>" + head + "<body>" + description + "</body></html>";

        // The description is inserted into the body unescaped, so its markup is rendered as HTML.
        campaignDescription.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    /**
     * Shows the progress dialog, then requests the campaign asynchronously; the result is handled
     * only in the callback below.
     */
    private void getCampaignFromAPI(@NonNull Long campaignId) {
        dialog = FansProgressDialog.show(getContext());
        Callback<Campaign> callback = new Callback<Campaign>() {
            @Override
            public void success(Campaign campaign, Response response) {
                // A fragment left before the reply has no context to fill its views with.
                if (!isAdded()) {
                    FansProgressDialog.dismiss(dialog);
                    return;
                }
                // setCampaign must run before populateCampaignRewards, which reads the field;
                // storing into the arguments also lets a recreated fragment read the full campaign
                // and skip the fetch.
                setCampaign(campaign);
                loadCampaignInfo(campaign, null);
                populateCampaignRewards();

                FansProgressDialog.dismiss(dialog);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the view keeps the info drawn from the arguments and shows no reward
                // rows.
                FansProgressDialog.dismiss(dialog);
            }
        };
        AuthorizedAPIClient.getInstance(getActivity()).getAPI(CampaignAPI.class).get(campaignId, callback);
    }

    @Nullable
    private Campaign getCampaign() {
        // The campaign is stored under its class name as key; a missing bundle, missing key or
        // other type yields null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable obj = bundle.getSerializable(Campaign.class.getName());
            if (obj instanceof Campaign) {
                return (Campaign)obj;
            }
        }

        return null;
    }

    private void setCampaign(Campaign campaign) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable(Campaign.class.getName(), campaign);
            this.campaign = campaign;
        }
    }

    private void populateCampaignRewards() {
        // Rows are appended to pledgesLayout without removing earlier children; a null or empty
        // list adds nothing.
        if (campaign != null && campaign.getRewards() != null && campaign.getRewards().size() > 0) {
            for (CampaignReward campaignReward : campaign.getRewards()) {
                addCampaignRewardView(campaignReward, pledgesLayout);
            }
        }
    }

    private void addCampaignRewardView(final CampaignReward campaignReward, ViewGroup parentView) {
        // The row is inflated without a parent and attached by addView at the end of this method.
        ViewGroup rewardView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_campaign_pledge_item, null);
        FansCampaignButton donate = (FansCampaignButton) rewardView.findViewById(R.id.pledge_donate);
        ImageView image = (ImageView) rewardView.findViewById(R.id.pledge_image);
        TextView description = (TextView) rewardView.findViewById(R.id.pledge_description);
        TextView backers = (TextView) rewardView.findViewById(R.id.pledge_backers);
        TextView points = (TextView) rewardView.findViewById(R.id.pledge_points);

        // Unlike loadCampaignInfo, the currency here comes only from the campaign's club, not the
        // user's.
        String currency = "";
        if (campaign != null && campaign.getClub() != null &&
                campaign.getClub().getCurrency() != null &&
                !campaign.getClub().getCurrency().isEmpty()) {
            currency = campaign.getClub().getCurrency();
        }

        // The minimum is in hundredths with null read as 0, so 2500 is formatted as 25.0 after the
        // currency.
        donate.setText(String.format(getString(R.string.campaign_reward_donate_amount),
                currency,
                HandsomeProgrammerUtility.getFansDecimalNumber((campaignReward.getMinAmount() != null ? campaignReward.getMinAmount() : 0) / 100f)));
        donate.setDrawCaret(true);
        donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimum must exceed 50 raw units (shown as 0.5); a null or smaller minimum
                // shows the alert instead. The checkout bundle uses the class names as keys,
                // matching getCampaign.
                if (campaignReward.getMinAmount() != null && campaignReward.getMinAmount() > 50) {
                    Activity a  = getActivity();
                    if (a != null && a instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity)a;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Campaign.class.getName(), campaign);
                        bundle.putSerializable(CampaignReward.class.getName(), campaignReward);
                        mainActivity.replaceFeedFragment(CampaignCheckoutFragment.class, bundle);
                    }
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.fans_nation)
                            .setMessage(R.string.error_checkout_amount_too_low)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        });

        // A null or empty image URL hides the view with GONE, so it takes no space.
        if (campaignReward.getImage() != null && !campaignReward.getImage().isEmpty()) {
            image.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(campaignReward.getImage()).dontAnimate().into(image);
        } else {
            image.setVisibility(View.GONE);
        }

        description.setTextColor(colorText);
        description.setText(campaignReward.getDescription());

        // The backer line appears only when a non-zero maximum is set; INVISIBLE keeps its space
        // in the row.
        if (campaignReward.getMaxBackers() != null && campaignReward.getMaxBackers() != 0) {
            backers.setVisibility(View.VISIBLE);
            backers.setTextColor(colorText);
            backers.setText(String.format(getString(R.string.campaign_reward_backers),
                    campaignReward.getNumberBackers(),
                    campaignReward.getMaxBackers()));
        } else {
            backers.setVisibility(View.INVISIBLE);
        }

        points.setTextColor(colorText);
        points.setText(String.format(getString(R.string.points_amount), campaignReward.getPoints()));

        parentView.addView(rewardView);
    }
}
