/*
 * Groups the six RecyclerView view holders for the feed list. Each holder's constructor calls
 * findViewById once per child view and keeps the result in a public field, so binding code reads
 * widgets directly instead of searching the view tree on every bind. FeedsAdapterAdapterDelegator
 * inflates a layout and builds the matching holder; FeedsAdapterBinder overloads then fill the
 * fields. findViewById returns null for an id absent from the inflated layout, and a cast passes
 * null through, so such a field is null rather than an error at construction.
 */
package com.torleren.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.widget.FansBasicButton;
import com.torleren.widget.FansViewPager;
import com.torleren.widget.NumberPickerScore;
import com.torleren.widget.SquareImageView;
import com.torleren.widget.RoundedCompoundButtonLayout;
import com.torleren.widget.YoutubeReadyImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.LinkedList;

public class FeedsAdapterHolders {

    /**
     * Private constructor, so the outer class is never instantiated; only its nested static
     * holders are used.
     */
    private FeedsAdapterHolders() {}

    /***********************  View Holders ****************************/

    // ViewHolder for loading view
    @SuppressLint("ResourceType")
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for the card_feed-less loading row inflated from listitem_ranking_loading; it
         * only exposes the container and the soccerball image.
         */
        public ViewGroup background;
        public ImageView soccerball;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            background = (ViewGroup)itemView.findViewById(R.id.list_item_container);
            soccerball = (ImageView) itemView.findViewById(R.id.soccerball);
        }
    }

    /**
     * Holder for the card_feed layout, view type 1. Its fields cover the header, the image area,
     * the background pattern and the text body with a button and a link.
     */
    @SuppressLint("ResourceType")
    public static class GenericViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup header;
        public TextView icon;
        public ImageView iconImage;
        public TextView headerText;
        public TextView score;
        public ViewGroup foregroundContainer;
        /**
         * Both the YoutubeReadyImageView and the SquareImageView are looked up; the holder itself
         * does not decide which of them is shown.
         */
        public YoutubeReadyImageView foreground;
        public SquareImageView foregroundSquare;
        public ViewGroup patternContainer;
        public ImageView pattern;
        public ViewGroup bodyContainer;
        public TextView title;
        public TextView expiry;
        public TextView content;
        public FansBasicButton button;
        public TextView link;

        /**
         * Casts must match the classes declared in card_feed; a different widget under one of
         * these ids throws ClassCastException when the holder is created.
         */
        public GenericViewHolder(View v) {
            super(v);
            header = (ViewGroup)v.findViewById(R.id.feed_card_header);
            icon = (TextView)v.findViewById(R.id.card_item_icon);
            iconImage = (ImageView)v.findViewById(R.id.card_item_icon_img);
            headerText = (TextView)v.findViewById(R.id.card_item_cat_text);
            score = (TextView)v.findViewById(R.id.score);
            foregroundContainer = (ViewGroup)v.findViewById(R.id.image_container);
            foreground = (YoutubeReadyImageView)v.findViewById(R.id.feed_card_bg);
            foregroundSquare = (SquareImageView)v.findViewById(R.id.feed_card_bg_square);
            patternContainer = (ViewGroup)v.findViewById(R.id.feed_background_pattern);
            pattern = (ImageView)v.findViewById(R.id.pattern);
            bodyContainer = (ViewGroup)v.findViewById(R.id.feed_content);
            title = (TextView)v.findViewById(R.id.feed_text_announcement);
            expiry = (TextView)v.findViewById(R.id.feed_text_expiry);
            content = (TextView)v.findViewById(R.id.content);
            button = (FansBasicButton)v.findViewById(R.id.feed_card_button);
            link = (TextView)v.findViewById(R.id.feed_card_link);
        }
    }

    /**
     * Holder for card_feed_choices, view type 2, which adds a container for choice buttons to the
     * generic card fields.
     */
    @SuppressLint("ResourceType")
    public static class GenericChoicesViewHolder extends RecyclerView.ViewHolder {
        public View header;
        public TextView icon;
        public TextView headerText;
        public TextView score;
        public YoutubeReadyImageView foreground;
        public ViewGroup foregroundContainer;
        public ViewGroup patternContainer;
        public ImageView pattern;
        public ViewGroup bodyContainer;
        public TextView title;
        public TextView expiry;
        public TextView content;
        public ViewGroup choicesContainer;
        /**
         * buttons and buttonsPool are never assigned in the constructor, so both stay null until
         * binding code creates them.
         */
        public LinkedList<RoundedCompoundButtonLayout> buttons;
        public LinkedList<RoundedCompoundButtonLayout> buttonsPool;
        /**
         * submitted is a boxed Boolean that starts null, not false; unboxing it in a condition
         * before it is set throws NullPointerException.
         */
        public Boolean submitted;

        public GenericChoicesViewHolder(View v) {
            super(v);
            header               = (View)v.findViewById(R.id.feeds_header);
            icon                 = (TextView)v.findViewById(R.id.card_item_icon);
            headerText           = (TextView)v.findViewById(R.id.card_item_cat_text);
            score                = (TextView)v.findViewById(R.id.score);
            foreground           = (YoutubeReadyImageView)v.findViewById(R.id.feed_card_bg);
            foregroundContainer  = (ViewGroup)v.findViewById(R.id.image_container);
            patternContainer     = (ViewGroup)v.findViewById(R.id.feed_background_pattern);
            pattern              = (ImageView)v.findViewById(R.id.pattern);
            bodyContainer        = (ViewGroup)v.findViewById(R.id.feed_content);
            // title and expiry read the ids text_card_simple_quiz and
            // text_expiry_card_simple_quiz, the same ids SimpleQuizViewHolder reads for question
            // and expiryTime.
            title                = (TextView)v.findViewById(R.id.text_card_simple_quiz);
            expiry               = (TextView)v.findViewById(R.id.text_expiry_card_simple_quiz);
            content              = (TextView)v.findViewById(R.id.content);
            choicesContainer     = (ViewGroup)v.findViewById(R.id.feed_card_choice_buttons);
        }
    }


    /**
     * Holder for card_score_specific_prediction, view type 3, with home and away logos and a score
     * picker for each side.
     */
    @SuppressLint("ResourceType")
    public static class ScorePredictionViewHolder extends RecyclerView.ViewHolder {
        public View header;
        public TextView icon;
        public TextView name;
        public TextView score;
        public Button button;
        public ImageView homeLogo;
        public ImageView awayLogo;
        public TextView title;
        public TextView titleExpired;
        public NumberPickerScore homePicker;
        public NumberPickerScore awayPicker;
        public ImageView pattern;
        public ViewGroup imageContainer;
        /**
         * Boxed Boolean again: null until binding code assigns it.
         */
        public Boolean submitted;

        public ScorePredictionViewHolder(View v) {
            super(v);
            // header comes from the id layout1 and stays a plain View, so no cast is needed.
            header          = v.findViewById(R.id.layout1);
            icon            = (TextView)v.findViewById(R.id.card_item_icon);
            name            = (TextView)v.findViewById(R.id.card_item_cat_text);
            // score here reads prediction_score_text, not the score id the other card holders use.
            score           = (TextView)v.findViewById(R.id.prediction_score_text);
            // The id feed_card_button is cast to Button here but to FansBasicButton in
            // GenericViewHolder; each cast has to fit the widget declared in its own layout.
            button          = (Button)v.findViewById(R.id.feed_card_button);
            homeLogo        = (ImageView)v.findViewById(R.id.score_logo_home);
            awayLogo        = (ImageView)v.findViewById(R.id.score_logo_away);
            title           = (TextView)v.findViewById(R.id.title);
            titleExpired    = (TextView)v.findViewById(R.id.title_expired);
            homePicker      = (NumberPickerScore)v.findViewById(R.id.score_home_picker);
            awayPicker      = (NumberPickerScore)v.findViewById(R.id.score_away_picker);
            pattern         = (ImageView)v.findViewById(R.id.pattern);
            imageContainer  = (ViewGroup)v.findViewById(R.id.image_container);
        }

    }

   /**
    * Holder for card_simple_quiz, view type 4; choices can appear as buttons in choicesContainer
    * or as images in a pager.
    */
   @SuppressLint("ResourceType")
    public static class SimpleQuizViewHolder extends RecyclerView.ViewHolder {
        public View headerContainer;
        public TextView icon;
        public TextView title;
        public TextView score;
        public YoutubeReadyImageView headerImage;
        public ImageView pattern;
        public ViewGroup bodyContainer;
        public TextView question;
        public TextView expiryTime;
        public ViewGroup choicesContainer;
        public ViewGroup choicesPagerContainer;
        /**
         * Nothing here connects choicesPageIndicator to choicesPager; the holder only keeps both
         * references.
         */
        public FansViewPager choicesPager;
        public CirclePageIndicator choicesPageIndicator;

       public SimpleQuizViewHolder(View v) {
            super(v);
            headerContainer         = v.findViewById(R.id.feed_card_header);
            icon                    = (TextView)v.findViewById(R.id.card_item_icon);
            title                   = (TextView)v.findViewById(R.id.card_item_cat_text);
            score                   = (TextView)v.findViewById(R.id.score);
            headerImage             = (YoutubeReadyImageView)v.findViewById(R.id.feed_card_bg);
            pattern                 = (ImageView)v.findViewById(R.id.pattern);
            bodyContainer           = (ViewGroup)v.findViewById(R.id.feed_content);
            question                = (TextView)v.findViewById(R.id.text_card_simple_quiz);
            expiryTime              = (TextView)v.findViewById(R.id.text_expiry_card_simple_quiz);
            choicesContainer        = (ViewGroup)v.findViewById(R.id.feed_card_choice_buttons);
            choicesPagerContainer   = (ViewGroup)v.findViewById(R.id.simple_quiz_images_container);
            choicesPager            = (FansViewPager)v.findViewById(R.id.simple_quiz_images_view_pager);
            choicesPageIndicator    = (CirclePageIndicator)v.findViewById(R.id.simple_quiz_images_page_indicator);
        }
    }

    /**
     * Holder for card_feed_digital_petition, view type 5, which carries both a minimized and a
     * maximized layout inside one container.
     */
    @SuppressLint("ResourceType")
    public static class DigitalPetitionViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public ViewGroup minimizedView;
        /**
         * Both states are found up front; petitionTitle and petitionTitleMin are the titles inside
         * them, and minimizeButton sits alongside.
         */
        public ViewGroup maximizedView;
        public ImageView digitalPetitionImage;
        public View digitalPetitionImageFilter;
        public TextView digitalPetitionLabel;
        public ImageView minimizeButton;
        public TextView petitionTitle;
        public TextView petitionTitleMin;
        public Button petitionAccessButton;
        public Button petitionMoreButton;
        public ImageView clubLogo;
        public TextView clubName;
        public TextView petitionCount;

        public DigitalPetitionViewHolder(View v) {
            super(v);
            container                   = (ViewGroup)v.findViewById(R.id.digital_petition_container);
            minimizedView               = (ViewGroup)v.findViewById(R.id.minimized_view);
            maximizedView               = (ViewGroup)v.findViewById(R.id.maximized_view);
            digitalPetitionImage        = (ImageView)v.findViewById(R.id.digital_petition_image);
            // The image filter is kept as a plain View, so no cast is needed.
            digitalPetitionImageFilter  = v.findViewById(R.id.digital_petition_image_filter);
            digitalPetitionLabel        = (TextView)v.findViewById(R.id.digital_petition_label);
            minimizeButton              = (ImageView)v.findViewById(R.id.minimize);
            petitionTitle               = (TextView)v.findViewById(R.id.petition_title);
            petitionTitleMin            = (TextView)v.findViewById(R.id.petition_title_min);
            petitionAccessButton        = (Button)v.findViewById(R.id.petition_access_button);
            petitionMoreButton          = (Button)v.findViewById(R.id.petition_more_button);
            clubLogo                    = (ImageView)v.findViewById(R.id.club_logo);
            clubName                    = (TextView)v.findViewById(R.id.club_name);
            petitionCount               = (TextView)v.findViewById(R.id.petition_count);
        }
    }
}
