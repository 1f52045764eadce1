/*
 * Drives a RecyclerView feed whose list mixes feed modules, digital petitions and a loading
 * marker, mapping each element's class to one of six row layouts. The @ViewType fields declare
 * each layout with the views and extra fields its holder carries, and the holder classes in
 * FeedsAdapterHolders and the bindViewHolder overloads of FeedsAdapterBinder match them. Rendering
 * is handed to one handler object per content type, all built in the constructor with this
 * adapter, so handlers and adapter share the same list and current user. getItemViewType picks the
 * holder, then a bindViewHolder overload picks the handler, and onViewRecycled lets handlers
 * release what they attached.
 */
package com.torleren.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.torleren.R;
import com.torleren.adapters.FeedsAdapterHolders.DigitalPetitionViewHolder;
import com.torleren.adapters.FeedsAdapterHolders.GenericChoicesViewHolder;
import com.torleren.adapters.FeedsAdapterHolders.GenericViewHolder;
import com.torleren.adapters.FeedsAdapterHolders.LoadingViewHolder;
import com.torleren.adapters.FeedsAdapterHolders.ScorePredictionViewHolder;
import com.torleren.adapters.FeedsAdapterHolders.SimpleQuizViewHolder;
import com.torleren.core.model.User;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.feeds.Announcement;
import com.torleren.core.model.feeds.Article;
import com.torleren.core.model.feeds.Campaign;
import com.torleren.core.model.feeds.LineUpPrediction;
import com.torleren.core.model.feeds.ManOfTheMatch;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.PlayerRating;
import com.torleren.core.model.feeds.Prediction;
import com.torleren.core.model.feeds.Quiz;
import com.torleren.core.model.feeds.ScorePrediction;
import com.torleren.core.model.feeds.SimpleQuiz;
import com.torleren.core.model.feeds.Super6;
import com.torleren.core.model.feeds.Survey;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.UsersAPI;
import com.torleren.fragment.FeedsFragment;
import com.torleren.util.FeedView;
import com.torleren.viewholderhandler.AnnouncementViewBinderHandler;
import com.torleren.viewholderhandler.ArticleViewBinderHandler;
import com.torleren.viewholderhandler.CampaignViewBinderHandler;
import com.torleren.viewholderhandler.DigitalPetitionViewBinderHandler;
import com.torleren.viewholderhandler.LineUpPredictionViewBinderHandler;
import com.torleren.viewholderhandler.ManOfTheMatchViewBinderHandler;
import com.torleren.viewholderhandler.PredictionViewBinderHandler;
import com.torleren.viewholderhandler.QuizViewBinderHandler;
import com.torleren.viewholderhandler.RatingPlayerViewBinderHandler;
import com.torleren.viewholderhandler.ScorePredictionViewBinderHandler;
import com.torleren.viewholderhandler.SimpleQuizViewBinderHandler;
import com.torleren.viewholderhandler.Super6ViewBinderHandler;
import com.torleren.viewholderhandler.SurveyViewBinderHandler;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansBasicButton;
import com.torleren.widget.FansViewPager;
import com.torleren.widget.NumberPickerScore;
import com.torleren.widget.SquareImageView;
import com.torleren.widget.YoutubeReadyImageView;
import com.hannesdorfmann.annotatedadapter.annotation.Field;
import com.hannesdorfmann.annotatedadapter.annotation.ViewField;
import com.hannesdorfmann.annotatedadapter.annotation.ViewType;
import com.hannesdorfmann.annotatedadapter.support.recyclerview.SupportAnnotatedAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import hugo.weaving.DebugLog;

import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each row goes through two choices: the element's class picks the holder type in getItemViewType,
 * and inside the generic and choices overloads its getItemType string picks the handler.
 */
public class FeedsAdapter extends SupportAnnotatedAdapter implements FeedsAdapterBinder {
    /**
     * Raw list stored by reference, never copied, so the caller, the handlers and getObjects all
     * see the same elements. A null list reports zero rows, but every other method indexes it
     * directly.
     */
    private List objects;
    private Context context;
    /**
     * Supplies both the Context and the Fragment that most handlers are built with.
     */
    private FeedView feedView;
    /**
     * User exposed to handlers through getCurrentUser; updateUserInfoItem(User) replaces it.
     */
    private User currentUser;

    /**
     * One handler per content type, all assigned in initializeHandlers during construction; each
     * binds rows of its type and cleans up holders in onViewRecycled.
     */
    private LineUpPredictionViewBinderHandler lineUpPredictionViewBinderHandler;
    private ManOfTheMatchViewBinderHandler manOfTheMatchViewBinderHandler;
    private Super6ViewBinderHandler super6ViewBinderHandler;
    private QuizViewBinderHandler quizViewBinderHandler;
    private CampaignViewBinderHandler campaignViewBinderHandler;
    private RatingPlayerViewBinderHandler ratingPlayerViewBinderHandler;
    private AnnouncementViewBinderHandler announcementViewBinderHandler;
    private SurveyViewBinderHandler surveyViewBinderHandler;
    private PredictionViewBinderHandler predictionViewBinderHandler;
    private ScorePredictionViewBinderHandler scorePredictionViewBinderHandler;
    private SimpleQuizViewBinderHandler simpleQuizViewBinderHandler;
    private DigitalPetitionViewBinderHandler digitalPetitionViewBinderHandler;
    private ArticleViewBinderHandler articleViewBinderHandler;

    /**
     * May be null; updateUserInfoItem(User) checks before calling it.
     */
    private AdapterUserUpdateListener userUpdateListener;

    /**
     * Row for FeedsFragment.FeedsLoadingItem. The soccerball view is spun on bind and stopped on
     * recycle. Each view type value is what getItemViewType returns, so the six values must stay
     * distinct.
     */
    @ViewType(
        layout = R.layout.listitem_ranking_loading,
        views = {
            @ViewField(
                    id = R.id.list_item_container,
                    name = "background",
                    type = ViewGroup.class
            ),
            @ViewField(
                    id = R.id.soccerball,
                    name = "soccerball",
                    type = ImageView.class
            )
        }
    )
    public final int loading = 0;

    /**
     * Shared card used by eight content types (announcement, campaign, rating, quiz, man of the
     * match, super6, line-up prediction, article). It holds both a YouTube-ready foreground and a
     * square foreground, so each handler uses whichever fits its content.
     */
    @ViewType(
            layout = R.layout.card_feed,
            views = {
                @ViewField(
                        id = R.id.feed_card_header,
                        name = "header",
                        type = ViewGroup.class
                ),
                @ViewField(
                        id = R.id.card_item_icon,
                        name = "icon",
                        type = TextView.class
                ),
                @ViewField(
                        id = R.id.card_item_icon_img,
                        name = "iconImage",
                        type = ImageView.class
                ),
                @ViewField(
                        id = R.id.card_item_cat_text,
                        name = "headerText",
                        type = TextView.class
                ),
                @ViewField(
                        id = R.id.score,
                        name = "score",
                        type = TextView.class
                ),
                @ViewField(
                        id = R.id.image_container,
                        name = "foregroundContainer",
                        type = ViewGroup.class
                ),
                @ViewField(
                        id = R.id.feed_card_bg,
                        name = "foreground",
                        type = YoutubeReadyImageView.class
                ),
                @ViewField(
                        id = R.id.feed_card_bg_square,
                        name = "foregroundSquare",
                        type = SquareImageView.class
                ),
                @ViewField(
                        id = R.id.feed_background_pattern,
                        name = "patternContainer",
                        type = ViewGroup.class
                ),
                @ViewField(
                        id = R.id.pattern,
                        name = "pattern",
                        type = ImageView.class
                ),
                @ViewField(
                        id = R.id.feed_content,
                        name = "bodyContainer",
                        type = ViewGroup.class
                ),
                @ViewField(
                        id = R.id.feed_text_announcement,
                        name = "title",
                        type = TextView.class
                ),
                @ViewField(
                        id = R.id.feed_text_expiry,
                        name = "expiry",
                        type = TextView.class
                ),
                @ViewField(
                        id = R.id.content,
                        name = "content",
                        type = TextView.class
                ),
                @ViewField(
                        id = R.id.feed_card_button,
                        name = "button",
                        type = FansBasicButton.class
                ),
                @ViewField(
                        id = R.id.feed_card_link,
                        name = "link",
                        type = TextView.class
                )
        }
    )
    public final int generic = 1;

    /**
     * Card for Survey and Prediction rows. The submitted flag and the two LinkedList fields live
     * on the holder itself, so their contents stay with the holder object as it is reused for
     * other positions.
     */
    @ViewType(
            layout = R.layout.card_feed_choices,
            views = {
                    @ViewField(
                            id = R.id.feeds_header,
                            name = "header",
                            type = View.class
                    ),
                    @ViewField(
                            id = R.id.card_item_icon,
                            name = "icon",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.card_item_cat_text,
                            name = "headerText",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.score,
                            name = "score",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.feed_card_bg,
                            name = "foreground",
                            type = YoutubeReadyImageView.class
                    ),
                    @ViewField(
                            id = R.id.image_container,
                            name = "foregroundContainer",
                            type = ViewGroup.class
                    ),
                    @ViewField(
                            id = R.id.feed_background_pattern,
                            name = "patternContainer",
                            type = ViewGroup.class
                    ),
                    @ViewField(
                            id = R.id.pattern,
                            name = "pattern",
                            type = ImageView.class
                    ),
                    @ViewField(
                            id = R.id.feed_content,
                            name = "bodyContainer",
                            type = ViewGroup.class
                    ),
                    @ViewField(
                            id = R.id.text_card_simple_quiz,
                            name = "title",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.text_expiry_card_simple_quiz,
                            name = "expiry",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.content,
                            name = "content",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.feed_card_choice_buttons,
                            name = "choicesContainer",
                            type = ViewGroup.class
                    )
            },
            fields = {
                    @Field(
                            name = "submitted",
                            type = Boolean.class
                    ),
                    @Field(
                            name = "buttonsPool",
                            type = LinkedList.class
                    ),
                    @Field(
                            name = "buttons",
                            type = LinkedList.class
                    )
            }
    )
    public final int genericChoices = 2;

    /**
     * Card for ScorePrediction rows, with home and away score pickers and a submitted flag kept on
     * the holder.
     */
    @ViewType(
            layout = R.layout.card_score_specific_prediction,
            views = {
                    @ViewField(
                            id = R.id.layout1,
                            name = "header",
                            type = View.class
                    ),
                    @ViewField(
                            id = R.id.card_item_icon,
                            name = "icon",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.card_item_cat_text,
                            name = "name",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.prediction_score_text,
                            name = "score",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.feed_card_button,
                            name = "button",
                            type = Button.class
                    ),
                    @ViewField(
                            id = R.id.score_logo_home,
                            name = "homeLogo",
                            type = ImageView.class
                    ),
                    @ViewField(
                            id = R.id.score_logo_away,
                            name = "awayLogo",
                            type = ImageView.class
                    ),
                    @ViewField(
                            id = R.id.title,
                            name = "title",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.title_expired,
                            name = "titleExpired",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.score_home_picker,
                            name = "homePicker",
                            type = NumberPickerScore.class
                    ),
                    @ViewField(
                            id = R.id.score_away_picker,
                            name = "awayPicker",
                            type = NumberPickerScore.class
                    ),
                    @ViewField(
                            id = R.id.pattern,
                            name = "pattern",
                            type = ImageView.class
                    ),
                    @ViewField(
                            id = R.id.image_container,
                            name = "imageContainer",
                            type = ViewGroup.class
                    )
            },
            fields = {
                    @Field(
                            name = "submitted",
                            type = Boolean.class
                    )
            }
    )
    public final int scorePrediction = 3;

    /**
     * Card for SimpleQuiz rows. It offers both a button container and a paged image area with a
     * page indicator for the choices.
     */
    @ViewType(
            layout = R.layout.card_simple_quiz,
            views = {
                    @ViewField(
                            id = R.id.feed_card_header,
                            name = "headerContainer",
                            type = View.class
                    ),
                    @ViewField(
                            id = R.id.card_item_icon,
                            name = "icon",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.card_item_cat_text,
                            name = "title",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.score,
                            name = "score",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.feed_card_bg,
                            name = "headerImage",
                            type = YoutubeReadyImageView.class
                    ),
                    @ViewField(
                            id = R.id.pattern,
                            name = "pattern",
                            type = ImageView.class
                    ),
                    @ViewField(
                            id = R.id.feed_content,
                            name = "bodyContainer",
                            type = ViewGroup.class
                    ),
                    @ViewField(
                            id = R.id.text_card_simple_quiz,
                            name = "question",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.text_expiry_card_simple_quiz,
                            name = "expiryTime",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.feed_card_choice_buttons,
                            name = "choicesContainer",
                            type = ViewGroup.class
                    ),
                    @ViewField(
                            id = R.id.simple_quiz_images_container,
                            name = "choicesPagerContainer",
                            type = ViewGroup.class
                    ),
                    @ViewField(
                            id = R.id.simple_quiz_images_view_pager,
                            name = "choicesPager",
                            type = FansViewPager.class
                    ),
                    @ViewField(
                            id = R.id.simple_quiz_images_page_indicator,
                            name = "choicesPageIndicator",
                            type = CirclePageIndicator.class
                    )
            }
    )
    public final int simpleQuiz = 4;

    /**
     * Card for DigitalPetition rows, with separate minimized and maximized view groups inside one
     * container.
     */
    @ViewType(
            layout = R.layout.card_feed_digital_petition,
            views = {
                    @ViewField(
                            id = R.id.digital_petition_container,
                            name = "container",
                            type = ViewGroup.class
                    ),
                    @ViewField(
                            id = R.id.minimized_view,
                            name = "minimizedView",
                            type = ViewGroup.class
                    ),
                    @ViewField(
                            id = R.id.maximized_view,
                            name = "maximizedView",
                            type = ViewGroup.class
                    ),
                    @ViewField(
                            id = R.id.digital_petition_image,
                            name = "digitalPetitionImage",
                            type = ImageView.class
                    ),
                    @ViewField(
                            id = R.id.digital_petition_image_filter,
                            name = "digitalPetitionImageFilter",
                            type = View.class
                    ),
                    @ViewField(
                            id = R.id.digital_petition_label,
                            name = "digitalPetitionLabel",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.minimize,
                            name = "minimizeButton",
                            type = ImageView.class
                    ),
                    @ViewField(
                            id = R.id.petition_title,
                            name = "petitionTitle",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.petition_title_min,
                            name = "petitionTitleMin",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.petition_access_button,
                            name = "petitionAccessButton",
                            type = Button.class
                    ),
                    @ViewField(
                            id = R.id.petition_more_button,
                            name = "petitionMoreButton",
                            type = Button.class
                    ),
                    @ViewField(
                            id = R.id.club_logo,
                            name = "clubLogo",
                            type = ImageView.class
                    ),
                    @ViewField(
                            id = R.id.club_name,
                            name = "clubName",
                            type = TextView.class
                    ),
                    @ViewField(
                            id = R.id.petition_count,
                            name = "petitionCount",
                            type = TextView.class
                    )
            }
    )
    public final int digitalPetition = 5;

    /**
     * Told about a user only after updateUserInfoItem(User) has saved it and stored it in this
     * adapter.
     */
    public interface AdapterUserUpdateListener {
        void onAdapterUserUpdate(@NonNull User user);
    }

    /**
     * The caller's list becomes the adapter's data directly, and feedView must already be able to
     * return a Context, because both the super call and the handlers need it.
     */
    public FeedsAdapter(FeedView feedView, List objects, AdapterUserUpdateListener userUpdateListener) {
        super(feedView.getContext());
        this.objects = objects;
        this.context = feedView.getContext();
        this.feedView = feedView;
        // Read once here. Saving a user later through updateUserInfoItem(User) stores it and
        // replaces this field, so getCurrentUser() returns the latest user.
        this.currentUser = UserObjectProvider.getInstance(context).get();
        this.userUpdateListener = userUpdateListener;
        // Glide.get returns the application-wide Glide instance, so raising the memory category
        // here affects every image load in the app, not only this feed.
        Glide.get(context).setMemoryCategory(MemoryCategory.HIGH);

        // Runs last because the handlers are built from feedView, context and this adapter, all of
        // which must be assigned by then.
        this.initializeHandlers();
    }

    @Override
    public int getItemCount() {
        // With a null list the RecyclerView sees an empty feed and never calls the binding
        // methods.
        return this.objects == null ? 0 : this.objects.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A generic holder does not record which of its eight content types it last showed, so it
        // goes to every generic handler's onRecycle. For example, a holder last bound to an
        // Article still reaches the announcement, campaign and other handlers. Each return stops
        // the holder from also being tested against the later holder types.
        if (holder instanceof GenericViewHolder) {
            if (this.announcementViewBinderHandler != null) {
                this.announcementViewBinderHandler.onRecycle((GenericViewHolder) holder);
            }
            if (this.campaignViewBinderHandler != null) {
                this.campaignViewBinderHandler.onRecycle((GenericViewHolder) holder);
            }
            if (this.ratingPlayerViewBinderHandler != null) {
                this.ratingPlayerViewBinderHandler.onRecycle((GenericViewHolder) holder);
            }
            if (this.quizViewBinderHandler != null) {
                this.quizViewBinderHandler.onRecycle((GenericViewHolder) holder);
            }
            if (this.super6ViewBinderHandler != null) {
                this.super6ViewBinderHandler.onRecycle((GenericViewHolder) holder);
            }
            if (this.lineUpPredictionViewBinderHandler != null) {
                this.lineUpPredictionViewBinderHandler.onRecycle((GenericViewHolder) holder);
            }
            if (this.manOfTheMatchViewBinderHandler != null) {
                this.manOfTheMatchViewBinderHandler.onRecycle((GenericViewHolder) holder);
            }
            if (this.articleViewBinderHandler != null) {
                this.articleViewBinderHandler.onRecycle((GenericViewHolder) holder);
            }
            return;
        }
        // Choices holders likewise go to both the survey and the prediction handlers, whichever
        // one bound them.
        if (holder instanceof GenericChoicesViewHolder) {
            if (this.surveyViewBinderHandler != null) {
                this.surveyViewBinderHandler.onRecycle((GenericChoicesViewHolder) holder);
            }
            if (this.predictionViewBinderHandler != null) {
                this.predictionViewBinderHandler.onRecycle((GenericChoicesViewHolder) holder);
            }
            return;
        }
        // Score prediction, simple quiz and petition holders each have exactly one handler that
        // can have bound them.
        if (holder instanceof ScorePredictionViewHolder) {
            if (this.scorePredictionViewBinderHandler != null) {
                this.scorePredictionViewBinderHandler.onRecycle((ScorePredictionViewHolder) holder);
            }
            return;
        }
        if (holder instanceof SimpleQuizViewHolder) {
            if (this.simpleQuizViewBinderHandler != null) {
                this.simpleQuizViewBinderHandler.onRecycle((SimpleQuizViewHolder) holder);
            }
            return;
        }
        if (holder instanceof DigitalPetitionViewHolder) {
            if (this.digitalPetitionViewBinderHandler != null) {
                this.digitalPetitionViewBinderHandler.onRecycle((DigitalPetitionViewHolder) holder);
            }
            return;
        }
        // Stops the rotation started in bindViewHolder(LoadingViewHolder) so a reused loading row
        // does not keep animating.
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder h = (LoadingViewHolder) holder;
            h.soccerball.clearAnimation();
        }
    }

    /**
     * The branches are tested in order and the first match wins. For example, a Survey returns
     * genericChoices (2) and a FeedsLoadingItem returns loading (0). Only the class decides the
     * holder here; the generic and choices bind methods then test getItemType, so a class and its
     * type string must agree for the row to be filled.
     */
    @DebugLog
    @Override
    public int getItemViewType(int position) {
        Object obj = objects.get(position);
        if (obj instanceof Announcement || obj instanceof Campaign || obj instanceof PlayerRating
                || obj instanceof Quiz || obj instanceof ManOfTheMatch || obj instanceof Super6
                || obj instanceof LineUpPrediction || obj instanceof Article) {
            return generic;
        } else if (obj instanceof Survey || obj instanceof Prediction) {
            return genericChoices;
        } else if (obj instanceof FeedsFragment.FeedsLoadingItem) {
            return loading;
        } else if (obj instanceof ScorePrediction) {
            return scorePrediction;
        } else if (obj instanceof SimpleQuiz) {
            return simpleQuiz;
        } else if (obj instanceof DigitalPetition) {
            return digitalPetition;
        }
        // Classes outside the listed ones fall back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    /**
     * Every handler receives this adapter; the announcement handler gets the Context, while all
     * the others get the Fragment from feedView.
     */
    private void initializeHandlers() {
        Fragment fragment = feedView.getFragment();

        this.announcementViewBinderHandler = new AnnouncementViewBinderHandler(this, context);
        this.scorePredictionViewBinderHandler = new ScorePredictionViewBinderHandler(this, fragment);
        this.predictionViewBinderHandler = new PredictionViewBinderHandler(this, fragment);
        this.simpleQuizViewBinderHandler = new SimpleQuizViewBinderHandler(this, fragment);
        this.ratingPlayerViewBinderHandler = new RatingPlayerViewBinderHandler(this, fragment);
        this.surveyViewBinderHandler = new SurveyViewBinderHandler(this, fragment);
        this.manOfTheMatchViewBinderHandler = new ManOfTheMatchViewBinderHandler(this, fragment);
        this.lineUpPredictionViewBinderHandler = new LineUpPredictionViewBinderHandler(this, fragment);
        this.quizViewBinderHandler = new QuizViewBinderHandler(this, fragment);
        this.campaignViewBinderHandler = new CampaignViewBinderHandler(this, fragment);
        this.super6ViewBinderHandler = new Super6ViewBinderHandler(this, fragment);
        this.digitalPetitionViewBinderHandler = new DigitalPetitionViewBinderHandler(this, fragment);
        this.articleViewBinderHandler = new ArticleViewBinderHandler(this, fragment);
    }

    /**
     * A fresh rotate animation is loaded on every bind; onViewRecycled clears it when the row
     * leaves the screen.
     */
    @Override
    public void bindViewHolder(LoadingViewHolder vh, int i) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        vh.soccerball.startAnimation(animation);
    }

    /**
     * getItemViewType has already matched one of the eight classes; here the getItemType string
     * chooses the handler, and the cast expects the class that belongs to that string. For
     * example, "rating" sends the module to the player rating handler as a PlayerRating. If no
     * string matches, nothing is bound and the reused holder keeps whatever it showed before.
     */
    @Override
    public void bindViewHolder(GenericViewHolder vh, int i) {
        Module module = (Module) objects.get(i);
        if (this.announcementViewBinderHandler != null && module.getItemType().equals("announcement")) {
            this.announcementViewBinderHandler.bind(i, vh, (Announcement) module);
        } else if (this.campaignViewBinderHandler != null && module.getItemType().equals("campaign")) {
            this.campaignViewBinderHandler.bind(i, vh, (Campaign) module);
        } else if (this.ratingPlayerViewBinderHandler != null && module.getItemType().equals("rating")) {
            this.ratingPlayerViewBinderHandler.bind(i, vh, (PlayerRating) module);
        } else if (this.quizViewBinderHandler != null && module.getItemType().equals("quiz")) {
            this.quizViewBinderHandler.bind(i, vh, (Quiz) module);
        } else if (this.manOfTheMatchViewBinderHandler != null && module.getItemType().equals("man_of_the_match")) {
            this.manOfTheMatchViewBinderHandler.bind(i, vh, (ManOfTheMatch) module);
        } else if (this.super6ViewBinderHandler != null && module.getItemType().equals("super6")) {
            this.super6ViewBinderHandler.bind(i, vh, (Super6) module);
        } else if (this.lineUpPredictionViewBinderHandler != null && module.getItemType().equals("line_up_prediction")) {
            this.lineUpPredictionViewBinderHandler.bind(i, vh, (LineUpPrediction) module);
        } else if (this.articleViewBinderHandler != null && module.getItemType().equals("article")) {
            this.articleViewBinderHandler.bind(i, vh, (Article) module);
        }
    }

    /**
     * Same string dispatch as the generic card, limited to "survey" and "prediction"; any other
     * string leaves the holder unbound.
     */
    @Override
    public void bindViewHolder(GenericChoicesViewHolder vh, int position) {
        Module module = (Module) objects.get(position);
        if (this.surveyViewBinderHandler != null && module.getItemType().equals("survey")) {
            this.surveyViewBinderHandler.bind(position, vh, (Survey) module);
        } else if (this.predictionViewBinderHandler != null && module.getItemType().equals("prediction")) {
            this.predictionViewBinderHandler.bind(position, vh, (Prediction) module);
        }
    }

    @Override
    public void bindViewHolder(ScorePredictionViewHolder vh, int position) {
        // The element at this position must be a ScorePrediction; getItemViewType only routes that
        // class here.
        ScorePrediction module = (ScorePrediction) objects.get(position);
        if (this.scorePredictionViewBinderHandler != null) {
            this.scorePredictionViewBinderHandler.bind(position, vh, module);
        }
    }

    @Override
    public void bindViewHolder(SimpleQuizViewHolder vh, int position) {
        // The cast relies on getItemViewType having sent only SimpleQuiz elements to this holder
        // type.
        if (this.simpleQuizViewBinderHandler != null) {
            this.simpleQuizViewBinderHandler.bind(position, vh, (SimpleQuiz)objects.get(position));
        }
    }

    @Override
    public void bindViewHolder(DigitalPetitionViewHolder vh, int position) {
        // Only DigitalPetition elements reach this holder type, so the cast holds for rows routed
        // by getItemViewType.
        if (this.digitalPetitionViewBinderHandler != null) {
            this.digitalPetitionViewBinderHandler.bind(position, vh, (DigitalPetition)objects.get(position));
        }
    }

    /**
     * Reads the shared list directly, so a position outside it raises the list's own exception.
     */
    @DebugLog
    public Object getObjectAt(int position) {
        return objects.get(position);
    }

    /**
     * Replaces an element and asks the RecyclerView to rebind that row, which runs getItemViewType
     * and a bindViewHolder overload again. Positions at or past the end are ignored: with 5
     * elements, position 5 does nothing, while a negative position still reaches List.set.
     */
    public void setObjectAt(int position, Module object) {
        if (position < objects.size()) {
            objects.set(position, object);
            notifyItemChanged(position);
        }
    }

    /**
     * Looks the item up through indexOf, which compares with equals and takes the first match, so
     * the returned element can be a different instance that is equal to item. An item absent from
     * the list gives index -1, which getObjectAt passes to the list.
     */
    @DebugLog
    public Object getModule(Module item) {
        return this.getObjectAt(objects.indexOf(item));
    }

    public User getCurrentUser() {
        return this.currentUser;
    }

    /**
     * Hands out the live list. Changes made through it are not reported to the RecyclerView unless
     * the caller notifies it, as setObjectAt does.
     */
    public List getObjects() {
        return this.objects;
    }

    /**
     * Saves the user first, then replaces the field, then notifies, so a listener that calls
     * getCurrentUser or reads the stored user sees the new one.
     */
    public void updateUserInfoItem(@NonNull User user) {
        UserObjectProvider.getInstance(context).save(user);
        this.currentUser = user;
        if (this.userUpdateListener != null) {
            this.userUpdateListener.onAdapterUserUpdate(user);
        }
    }

    /**
     * Reloads the user by the id of the current user, so currentUser must be non-null. A
     * successful response flows into updateUserInfoItem(User); the adapter's own list
     * is not touched.
     */
    public void updateUserInfoItem() {
        // The request is asynchronous, so this method returns before any user is stored. The
        // current user stays in place until the response arrives.
        AuthorizedAPIClient.getInstance(this.context).getAPI(UsersAPI.class).get(
                this.currentUser.getId(),
                new Callback<User>() {
                    @Override
                    public void success(User user, Response response) {
                        // A successful response with no body leaves the current user and the
                        // listener untouched.
                        if (user != null) {
                            updateUserInfoItem(user);
                        }
                    }

                    // Failures are ignored, leaving the previously stored user in place.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                }
        );
    }
}
