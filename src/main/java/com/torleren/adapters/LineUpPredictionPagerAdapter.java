/*
 * Builds one ViewPager page for each usable lineup prediction: the user's own pick, the averaged
 * pick and the trainer's final lineup, in that order. A lineup is skipped unless it has attackers,
 * defenders and midfielders. The constructor fills lineUps once. instantiateItem then inflates a
 * page for an index and sets a header by source. It shows the chosen organization's logo with a
 * check or cross against the final organization, and lists goalkeeper, defenders, midfielders and
 * attackers through makeHeaderLabel and makePlayerLayout. finalLineUp is kept apart so non-final
 * pages can mark each player that also appears in the same group of the final lineup.
 */
package com.torleren.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.LineUpPrediction;
import com.torleren.core.model.feeds.LineUpPredictionLineUp;
import com.torleren.core.model.feeds.LineUpPredictionOrganization;
import com.torleren.core.model.feeds.LineUpPredictionPlayer;
import com.torleren.core.persistence.UserObjectProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LineUpPredictionPagerAdapter extends PagerAdapter {
    private Context context;
    private User user;
    private LineUpPrediction module;
    private LineUpPredictionLineUp finalLineUp;
    /**
     * Ordered pages; pager position i maps to element i, pairing a lineup with the source that
     * picks its header and decides whether it is graded.
     */
    private List<Pair<LineUpSource, LineUpPredictionLineUp>> lineUps;
    /**
     * Color applied to the organization text and to every section header label.
     */
    private int color;

    /**
     * Pages are appended in the fixed order INTERACTION, AVERAGE, FINAL, each only if valid, so
     * with no interaction but both other lineups valid, position 0 is AVERAGE and position 1 is
     * FINAL. Only the first interaction in the list is considered.
     */
    public LineUpPredictionPagerAdapter(Context context, int color, @NonNull LineUpPrediction module) {
        this.context = context;
        this.color = color;
        // The user is read once here; the INTERACTION page loads its avatar.
        this.user = UserObjectProvider.getInstance(context).get();
        this.module =module;
        this.lineUps = new LinkedList<>();

        if (this.module.getInteractions() != null
                && this.module.getInteractions().size() > 0
                && isLineUpInitialized(this.module.getInteractions().get(0))) {
            lineUps.add(new Pair<>(LineUpSource.INTERACTION, this.module.getInteractions().get(0)));
        }

        if (isLineUpInitialized(this.module.getAverage())) {
            lineUps.add(new Pair<>(LineUpSource.AVERAGE, this.module.getAverage()));
        }

        // finalLineUp is stored even when it fails isLineUpInitialized, so other pages are still
        // graded against it while no FINAL page exists.
        finalLineUp = module.getFinalLineup();
        if (isLineUpInitialized(finalLineUp)) {
            lineUps.add(new Pair<>(LineUpSource.FINAL, this.module.getFinalLineup()));
        }
    }

    @Override
    public int getCount() {
        // Equals the number of valid lineups found by the constructor, from zero to three.
        return lineUps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; it is attached to the container only after all rows are
        // added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_up_prediction_result_page, null);
        TextView title = (TextView) view.findViewById(R.id.text_title);
        ImageView titleImg = (ImageView) view.findViewById(R.id.image_title);
        TextView org = (TextView) view.findViewById(R.id.text_organization);
        ViewGroup feedContent = (ViewGroup) view.findViewById(R.id.feed_content);
        ImageView orgImg = (ImageView) view.findViewById(R.id.image_organization);
        TextView orgChk = (TextView) view.findViewById(R.id.organization_check_icon);

        // The position indexes lineUps directly, so it must be below getCount.
        Pair<LineUpSource, LineUpPredictionLineUp> source = lineUps.get(position);
        LineUpPredictionLineUp lineUp = source.second;

        int titleStringRes;
        boolean isFinalLineUpPage = false;
        if (source.first == LineUpSource.INTERACTION) {
            // Header with user image and "Your choice" title
            titleStringRes = R.string.feed_line_up_prediction_your_choice_title;
            Glide.with(context)
                    .load(user.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.mipmap.ic_profile_pic_default)
                    .error(R.mipmap.ic_profile_pic_default)
                    .into(titleImg);
        } else if (source.first == LineUpSource.AVERAGE) {
            // Header with TorleRen image and "User choice" title
            titleStringRes = R.string.feed_line_up_prediction_user_choice_title;
            Glide.with(context).load(R.mipmap.ic_launcher).dontAnimate().into(titleImg);
        } else {
            // Header with trainer image and "Trainer choice" title
            isFinalLineUpPage = true;
            titleStringRes = R.string.feed_line_up_prediction_trainer_choice_title;
            Log.i("LineUpPredictionPagerAdapter", "trainer_picture: " + lineUp.getTrainerPicture());

            // A null or empty trainer URL sets the placeholder directly instead of starting a
            // Glide request.
            if (lineUp.getTrainerPicture() != null && !lineUp.getTrainerPicture().isEmpty()) {
                Glide.with(context)
                        .load(lineUp.getTrainerPicture())
                        .dontAnimate()
                        .placeholder(R.drawable.shape_coach_player_rating_placeholder)
                        .error(R.drawable.shape_coach_player_rating_placeholder)
                        .into(titleImg);
            } else {
                titleImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_coach_player_rating_placeholder));
            }

        }
        title.setText(titleStringRes);
        org.setTextColor(color);

        // Load organization icon
        LineUpPredictionOrganization lineUpOrg = getOrganizationByName(module, lineUp.getOrganization());

        // getOrganizationByName returns null when no choice has this name, which leaves orgImg as
        // inflated.
        if(lineUpOrg != null) {
            Glide.with(context).load(lineUpOrg.getPicture()).dontAnimate().into(orgImg);
        }

        // Setup the check icon
        if (isFinalLineUpPage || finalLineUp == null || finalLineUp.getOrganization() == null) {
            // The final page and a final lineup without an organization hide the icon; INVISIBLE
            // keeps its space in the layout.
            orgChk.setVisibility(View.INVISIBLE);
        } else {
            // Organizations are compared with equals, giving a check on a match and a cross
            // otherwise.
            if (finalLineUp.getOrganization().equals(lineUp.getOrganization())) {
                orgChk.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_org_check_circle_bg));
                orgChk.setText(R.string.icon_check);
            } else {
                orgChk.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_org_cross_circle_bg));
                orgChk.setText(R.string.icon_cross);
            }
            orgChk.setVisibility(View.VISIBLE);
        }

        // Setup GK layout
        feedContent.addView(makeHeaderLabel(R.string.feed_line_up_prediction_gk, false));
        // The goalkeeper counts as correct only on a non-final page whose goalkeeper equals the
        // final one.
        boolean isCorrect = !isFinalLineUpPage && finalLineUp != null &&
                finalLineUp.getGoalKeeper() != null && finalLineUp.getGoalKeeper().equals(lineUp.getGoalKeeper());
        // The GK header is added even when this lineup has no goalkeeper, leaving the section
        // empty.
        if (lineUp.getGoalKeeper() != null) {
            makePlayerLayout(feedContent, module, lineUp.getGoalKeeper(), isCorrect);
        }

        // Setup DEF layout
        feedContent.addView(makeHeaderLabel(R.string.feed_line_up_prediction_def, true));
        // These lists are non-null because the page passed isLineUpInitialized.
        for (Long playerId : lineUp.getDefensivePlayers()) {
            // Grading checks only the same group: a player picked as a defender but placed in the
            // final midfield gets no check here.
            isCorrect = !isFinalLineUpPage && finalLineUp != null
                    && finalLineUp.getDefensivePlayers() != null
                    && finalLineUp.getDefensivePlayers().size() > 0
                    && finalLineUp.getDefensivePlayers().contains(playerId);
            makePlayerLayout(feedContent, module, playerId, isCorrect);
        }

        // Setup MID layout
        feedContent.addView(makeHeaderLabel(R.string.feed_line_up_prediction_mid, true));
        for (Long playerId : lineUp.getMidfieldPlayers()) {
            isCorrect = !isFinalLineUpPage && finalLineUp != null
                    && finalLineUp.getMidfieldPlayers() != null
                    && finalLineUp.getMidfieldPlayers().size() > 0
                    && finalLineUp.getMidfieldPlayers().contains(playerId);
            makePlayerLayout(feedContent, module, playerId, isCorrect);
        }

        // Setup ATK layout
        feedContent.addView(makeHeaderLabel(R.string.feed_line_up_prediction_atk, true));
        for (Long playerId : lineUp.getAttackers()) {
            isCorrect = !isFinalLineUpPage && finalLineUp != null
                    && finalLineUp.getAttackers() != null
                    && finalLineUp.getAttackers().size() > 0
                    && finalLineUp.getAttackers().contains(playerId);
            makePlayerLayout(feedContent, module, playerId, isCorrect);
        }

        // Attached last, after every header and player row is in feedContent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Nullable
    public LineUpPredictionOrganization getOrganizationByName(@NonNull LineUpPrediction module, @NonNull String organizationName) {
        for (LineUpPredictionOrganization organization : module.getOrganizationChoices()) {
            if (organization.getName().equals(organizationName)) {
                return organization;
            }
        }

        return null;
    }

    /**
     * Creates a full-width section label in the adapter color and a bold font. The first section
     * (GK) passes false, so only later sections get the top margin.
     */
    public TextView makeHeaderLabel(int stringResId, boolean addMarginTop) {

        String text = context.getString(stringResId);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if(addMarginTop) {
            params.setMargins(0, (int) context.getResources().getDimension(R.dimen.vertical_margin), 0, 0);
        }
        textView.setLayoutParams(params);
        textView.setTextColor(color);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_default));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(text);
        // The bold font is loaded from assets by the path held in a string resource and spans the
        // whole text.
        CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), context.getString(R.string.font_default_bold)));
        stringBuilder.setSpan(typefaceSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(stringBuilder, TextView.BufferType.SPANNABLE);

        return textView;
    }

    /**
     * Finds the player by id in the module's player list, builds one result row and appends it to
     * container.
     */
    public void makePlayerLayout(ViewGroup container, LineUpPrediction module, long playerId, boolean isCorrect) {
        LineUpPredictionPlayer player = null;
        for (LineUpPredictionPlayer p : module.getPlayers()) {
            // The first match wins; a player id missing from the list leaves player null.
            if (playerId == p.getId()) {
                player = p;
                break;
            }
        }

        // If the player cannot be found in the list of players then you set the player id to null, the name to
        // "unlisted player" and the player picture to null
        if (player == null) {
            player = new LineUpPredictionPlayer();
            player.setId(null);
            player.setName(context.getString(R.string.feed_line_up_prediction_unlisted_player));
            player.setPicture(null);
            player.setPlayerType(null);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_up_prediction_result_player, null);
        CircleImageView playerImage = (CircleImageView) view.findViewById(R.id.player_image);
        TextView playerName = (TextView) view.findViewById(R.id.player_name);
        TextView checkIcon = (TextView) view.findViewById(R.id.check_icon);

        // Unlisted players have a null picture and rely on the default profile image given as
        // placeholder and error.
        Glide.with(context).load(player.getPicture())
                .placeholder(R.mipmap.ic_profile_pic_default)
                .error(R.mipmap.ic_profile_pic_default)
                .dontAnimate()
                .into(playerImage);
        playerName.setText(player.getName());

        if(isCorrect) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so rows without a check take no space for the icon.
            checkIcon.setVisibility(View.GONE);
        }

        container.addView(view);
    }

    /**
     * All three outfield groups must be non-null and non-empty; the goalkeeper is not required.
     */
    private boolean isLineUpInitialized(LineUpPredictionLineUp lineUp) {
        return lineUp != null &&
                lineUp.getAttackers() != null && !lineUp.getAttackers().isEmpty() &&
                lineUp.getDefensivePlayers() != null && !lineUp.getDefensivePlayers().isEmpty() &&
                lineUp.getMidfieldPlayers() != null && !lineUp.getMidfieldPlayers().isEmpty();
    }

    /**
     * Identifies where a page's lineup came from, which decides its header, image and grading.
     */
    private enum LineUpSource {
        INTERACTION, AVERAGE, FINAL
    }
}
