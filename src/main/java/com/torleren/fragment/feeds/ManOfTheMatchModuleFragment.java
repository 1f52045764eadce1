/*
 * Shows a man-of-the-match vote card. initDisplay fills the header, points and expiry text and
 * builds a pager of candidate players, whose adapter calls onManOfMatchSelected when a player is
 * chosen. A vote posts the player and module ids; on success the local counts are updated, the
 * whole card is rebuilt on the voted page with animation for that one rebuild, earned badges are
 * handled and the module is written back to the feed adapter. A 400 response marks the module
 * expired and rebuilds the card. pagerPosition and isAnimate carry state from the callbacks into
 * the next initDisplay.
 */
package com.torleren.fragment.feeds;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torleren.R;
import com.torleren.adapters.ManOfTheMatchPagerAdapter;
import com.torleren.core.model.feeds.ManOfTheMatch;
import com.torleren.core.model.feeds.ManOfTheMatchPlayer;
import com.torleren.core.model.feeds.post.ManOfTheMatchPost;
import com.torleren.core.model.feeds.response.ManOfTheMatchResp;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.ManOfTheMatchAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.viewholderhandler.ViewHolderBinderHandler;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansViewPager;
import com.torleren.widget.ModuleExpiredAlertDialog;
import com.viewpagerindicator.CirclePageIndicator;

import hugo.weaving.DebugLog;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class ManOfTheMatchModuleFragment extends AbstractModuleFragment<ManOfTheMatch>
        implements ManOfTheMatchPagerAdapter.ManOfTheMatchHandlerInterface {

    @InjectView(R.id.card_item_cat_text)
    TextView name;

    @InjectView(R.id.feed_text_man_of_the_match)
    TextView title;

    @InjectView(R.id.card_item_icon)
    TextView icon;

    @InjectView(R.id.man_of_the_match_image_view_pager)
    FansViewPager manMatchPager;

    @InjectView(R.id.score)
    TextView score;

    @InjectView(R.id.man_of_the_match_images_page_indicator)
    CirclePageIndicator manMatchPageIndicator;

    @InjectView(R.id.pattern)
    ImageView pattern;

    @InjectView(R.id.headerContainer)
    View headerContainer;

    @InjectView(R.id.content)
    TextView contentExpiry;

    private Context context;
    /**
     * Loaded once in onViewCreated and then changed by the vote callbacks, so each rebuild shows
     * the updated votes or expiry.
     */
    private ManOfTheMatch module;
    private FansProgressDialog dialog;
    private int pagerPosition = 0;
    private boolean isAnimate = false;

    @Override
    public int getModuleLayout() {
        return R.layout.card_man_of_the_match;
    }

    @Override
    public Class<ManOfTheMatch> getModuleClass() {
        return ManOfTheMatch.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured before initDisplay because both it and the callbacks use it.
        this.context = getContext();
        module = getModule();
        initDisplay();
    }

    private void initDisplay() {
        final int colorTheme = getColorTheme();
        icon.setText(R.string.icon_man_of_the_game);
        icon.setTextColor(colorTheme);
        score.setText(String.format(context.getString(R.string.points_amount), module.getPoints()));
        score.setTextColor(colorTheme);

        name.setText(HandsomeProgrammerUtility.capitalizeEachWord(context.getString(R.string.feed_module_title_man_of_the_match)));
        name.setTextColor(colorTheme);

        applyColorTintToImageView(pattern, getColor());
        headerContainer.setBackgroundColor(getColor());

        // The normal title is replaced below when the module has expired.
        title.setText(module.getTitle());
        if (module.getExpired()) {
            title.setText(module.getExpiredTitle());
            contentExpiry.setText(R.string.feed_module_expired);
        } else {
            // expiresAt holds seconds as a string and Date needs milliseconds, so "60" becomes
            // 60000; a non-numeric value makes parseLong throw NumberFormatException.
            contentExpiry.setText(Html.fromHtml(HandsomeProgrammerUtility.getExpiry(new Date(),
                    new Date(Long.parseLong(module.getExpiresAt()) * 1000), context)));
        }

        // A new adapter is made on every rebuild so the pages show current counts; it receives
        // isAnimate before the flag is reset.
        final ManOfTheMatchPagerAdapter pagerAdapter =
                new ManOfTheMatchPagerAdapter(getContext(), this, module, getColor(), getColorTheme());
        pagerAdapter.setIsAnimate(isAnimate);
        manMatchPager.setAdapter(pagerAdapter);
        // The page change is posted to run later on the UI thread, after the new adapter has been
        // set, so the pager returns to the voted player.
        manMatchPager.post(new Runnable() {
            @Override
            public void run() {
                manMatchPager.setCurrentItem(pagerPosition);
            }
        });

        manMatchPageIndicator.setViewPager(manMatchPager);
        // Resetting the flag here means only the rebuild right after a successful vote animates.
        isAnimate = false;
    }

    @Override
    @DebugLog
    public void onManOfMatchSelected(final ManOfTheMatch module, final ManOfTheMatchPlayer player, final int currentItemPosition) {
        // Both callbacks dismiss this dialog, on success and on failure.
        dialog = FansProgressDialog.show(context);
        ManOfTheMatchPost post = new ManOfTheMatchPost();
        post.setPlayerId(player.getId());
        post.setModuleId(module.getId());

        final Callback<ManOfTheMatchResp> callback = new Callback<ManOfTheMatchResp>() {
            @Override
            public void success(ManOfTheMatchResp manOfTheMatchResp, Response response) {
                module.setInteractions(player.getId());
                isAnimate = true;
                pagerPosition = currentItemPosition;
                // A null count counts as 0, so a first vote gives 1 and a count of 4 becomes 5.
                long newCount = player.getCount() != null ? player.getCount() + 1 : 1;
                player.setCount(newCount);

                FansProgressDialog.dismiss(dialog);
                // The card is rebuilt before the badge dialog is shown and before the module is
                // written back.
                notifyUIChanged();
                handleEarnedBadges(manOfTheMatchResp.getBadgesEarned(), manOfTheMatchResp.getPointsEarned());
                updateAdapterModule(module);
            }

            @Override
            public void failure(RetrofitError error) {
                FansProgressDialog.dismiss(dialog);
                // 401 and 403 are ignored apart from dismissing the dialog.
                resolveRetrofitError(error, new ViewHolderBinderHandler.ErrorHandler() {
                    @Override
                    public void onAuthenticationFailed(int status, Response response) {
                    }

                    @Override
                    public void onForbidden(int status, Response response) {
                    }

                    @Override
                    public void onBadRequest(int status, Response response) {
                        ModuleExpiredAlertDialog.show(getContext());
                        module.setExpired(true);
                        notifyUIChanged();
                    }

                    @Override
                    public void onClientError(int status, Response response) {
                        // Any other HTTP status shows a generic toast; non-HTTP errors only close
                        // the dialog.
                        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
            }
        };

        ManOfTheMatchAPI api = AuthorizedAPIClient.getInstance(context).getAPI(ManOfTheMatchAPI.class);
        api.choose(post, callback);
    }

    private void notifyUIChanged() {
        // Rebuilds the whole card, including a new pager adapter, rather than updating single
        // views.
        initDisplay();
    }
}
