/*
 * Shows one ViewPager page per man-of-the-match candidate, each with the player's picture and a
 * rounded button. After the user has voted, the button shows results and marks the player correct
 * or wrong. Once voting expired without a vote, it shows a result with the value 100 and marks
 * every player wrong. Otherwise it is an active vote button. Clicks go to the handler with the
 * module, player and position. playerImages holds each live page's image view so its Glide request
 * is cleared when the page is rebuilt or destroyed.
 */
package com.torleren.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torleren.R;
import com.torleren.core.model.feeds.ManOfTheMatch;
import com.torleren.core.model.feeds.ManOfTheMatchPlayer;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.widget.RoundedCompoundButtonLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import hugo.weaving.DebugLog;

import java.util.List;

public class ManOfTheMatchPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ManOfTheMatchPlayer> manOfTheMatchList;
    private ManOfTheMatchHandlerInterface handler;
    private ManOfTheMatch module;
    private int colorPosition;
    private int colorThemePosition;
    /**
     * Set through setIsAnimate; read only when a page is built, so it affects pages instantiated
     * afterwards.
     */
    private boolean isAnimate;
    private CircleImageView[] playerImages;
    /**
     * Holds the first player whose page is instantiated and is kept for the adapter's life; only
     * that player's percentage is rounded up.
     */
    private ManOfTheMatchPlayer roundedOffPlayer = null;

    @DebugLog
    public ManOfTheMatchPagerAdapter(Context context, ManOfTheMatchHandlerInterface handler, ManOfTheMatch module, int colorPosition, int colorThemePosition) {
        isAnimate = false;
        this.context = context;
        manOfTheMatchList = module.getPlayers();
        this.handler = handler;
        this.module = module;
        this.colorPosition = colorPosition;
        this.colorThemePosition = colorThemePosition;
        // One slot per player, sized once from the list at construction time.
        playerImages = new CircleImageView[manOfTheMatchList.size()];
    }

    @Override
    @DebugLog
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container
                .getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemPage = inflater.inflate(R.layout.item_man_of_the_match, null, false);
        // Clears a request left on this slot before the slot gets the new page's image view.
        if (playerImages[position] != null) {
            Glide.clear(playerImages[position]);
            playerImages[position] = null;
        }

        playerImages[position] = (CircleImageView) itemPage.findViewById(R.id.image_man_of_the_match);

        LinearLayout buttonLayout = (LinearLayout) itemPage.findViewById(R.id.feed_card_choice_button);
        final RoundedCompoundButtonLayout button = new RoundedCompoundButtonLayout(context);
        buttonLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonLayout.setPadding(HandsomeProgrammerUtility.dpToPx(15), 0, HandsomeProgrammerUtility.dpToPx(15), 0);

        button.getOriginalLayout().setBackground(HandsomeProgrammerUtility.setRoundedButton(colorPosition));
        button.setTextColor(colorThemePosition);

        String playerNotVotedString;
        float votePercentage;

        // Whichever page the pager builds first decides the player, so it need not be position 0.
        if(roundedOffPlayer == null) {
            roundedOffPlayer = manOfTheMatchList.get(position);
        }

        // The first player instantiated gets his percentage rounded up.
        votePercentage = module.getPlayerPercentage(manOfTheMatchList.get(position));
        // Reference comparison with the stored player; for example 33.2 becomes 34 for that
        // player, while others are formatted with no decimals, so 33.2 shows as 33.
        if(roundedOffPlayer == manOfTheMatchList.get(position)) {
            votePercentage = (float) Math.ceil(module.getPlayerPercentage(manOfTheMatchList.get(position)));
        }
        playerNotVotedString = getButtonFormattedText(manOfTheMatchList.get(position).getName(), votePercentage);

        // getInteractions holds the voted player's id; non-null means the user has voted, so the
        // button is disabled and shows results. Both ids are unboxed with longValue, so values are
        // compared, not Long references.
        if(module.getInteractions() != null) {

            Log.e("" + String.format("%.0f", votePercentage), "percentage");

            //result might not be updated when this page is visited, so do animation of the result
            //when the data is updated i,e. isAnimate is true

            button.setClickable(false);
            button.setEnabled(false);

            if(isAnimate) {
                button.animateResultManOfTheMatch(votePercentage, playerNotVotedString, colorPosition);
            } else {
                button.showResultManOfTheMatch(votePercentage, playerNotVotedString, colorPosition);
            }

            //Set if the vote is correct or wrong only
            if(module.getInteractions().longValue() == manOfTheMatchList.get(position).getId().longValue())
                button.isCorrect(true);
            else
                button.isCorrect(false);

        } else if(module.getExpired()) {
            // Expired with no vote: the result is shown with 100 and the player marked wrong,
            // since the user picked no one.
            button.showResultManOfTheMatch(100, playerNotVotedString, colorPosition);
            //current user is not voted on any player, so all the players
            //received not correct answer
            button.isCorrect(false);
            button.setClickable(false);
            button.setEnabled(false);
        } else {
            // Voting is still open: the button reads "vote for" with the player's name and accepts
            // clicks.
            button.getOriginalLayout().setBackground(HandsomeProgrammerUtility.setRoundedButton(colorPosition));
            button.setText(context.getString(R.string.button_vote_for_title, manOfTheMatchList.get(position).getName()));
            button.setClickable(true);
        }

        // A null or empty picture hides the image view instead of loading anything.
        if( manOfTheMatchList.get(position).getPicture() != null
                && !manOfTheMatchList.get(position).getPicture().isEmpty()){
            playerImages[position].setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(manOfTheMatchList.get(position).getPicture())
                    .dontAnimate()
                    .centerCrop()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Both callbacks return false, so Glide keeps its default handling and
                        // updates the target itself.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(playerImages[position]);


        }else {
            playerImages[position].setVisibility(View.GONE);
        }

        buttonLayout.addView(button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the player at this page's position; the handler decides what a vote does.
                handler.onManOfMatchSelected(module, manOfTheMatchList.get(position), position);
            }
        });

        container.addView(itemPage);
        return itemPage;
    }

    @Override
    public int getCount() {
        return manOfTheMatchList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view returned by instantiateItem.
        return object != null && view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Cancels the image request and frees the slot so the next instantiateItem finds it empty.
        Glide.clear(playerImages[position]);
        playerImages[position] = null;
    }

    public void setIsAnimate(boolean isAnimate) {
        this.isAnimate = isAnimate;
    }

    private String getButtonFormattedText(String name, float percentage) {
        // Wraps the name in bold tags and prints the percentage with no decimals, for example a
        // name with 33.6 gives the name in bold followed by " 34%".
        return "<b>" + name + "</b> " + String.format("%.0f", percentage) + "%";
    }

    public interface ManOfTheMatchHandlerInterface {
        void onManOfMatchSelected(ManOfTheMatch module, ManOfTheMatchPlayer manOfTheMatchPlayer, int position);
    }
}
