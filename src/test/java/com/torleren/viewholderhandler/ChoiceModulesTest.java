/*
 * Robolectric tests of the feed's choice cards: announcement link, survey vote, closed survey,
 * prediction, simple quiz and score prediction. Each test opens the feed with openFeed, finds a
 * module's card by its id through card or cardOnScreen, and clicks a button on it. It then waits
 * with await, from AppTest, until the module held by the feed adapter or the card's text shows the
 * answer. The helpers are public and static, so other tests can find cards the same way.
 */
package com.torleren.viewholderhandler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.ScorePrediction;
import com.torleren.core.model.feeds.Survey;
import com.torleren.core.model.feeds.SurveyChoice;
import com.torleren.dialogs.EarnedDialog;
import com.torleren.fragment.FeedsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.torleren.fragment.FeedsFragmentTest.moduleIds;
import static com.torleren.fragment.FeedsFragmentTest.openFeed;
import static org.junit.Assert.assertEquals;

public class ChoiceModulesTest extends AppTest {

    /** The card of the module, laid out, once the feed holds the seeded weeks. */
    public static View card(final FeedsFragment feeds, final long moduleId) throws Exception {
        final RecyclerView list = (RecyclerView) feeds.getView().findViewById(R.id.feeds_list);
        // The list is given a 1080-wide, 100000-tall layout so every card can be laid out at once.
        // The wait repeats this layout until the feed holds at least ten module ids.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            return moduleIds(feeds).size() >= 10;
        });
        // Walks the adapter from position 0 to the first item that is a Module with the given id,
        // skipping items of other types.
        int position = 0;
        while (!(feeds.getFeedsAdapter().getObjectAt(position) instanceof Module)
                || ((Module) feeds.getFeedsAdapter().getObjectAt(position)).getId() != moduleId) {
            position++;
        }
        // Lays the list out again so the view holder at the found position is bound to the data
        // the adapter holds after the wait.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The card of the module scrolled to the top of the feed in the window, where the window's own
     * layout keeps it bound.
     */
    public static View cardOnScreen(FeedsFragment feeds, long moduleId) throws Exception {
        // Called only for its wait until the feed has loaded; the view it returns is not used.
        card(feeds, moduleId);
        RecyclerView list = (RecyclerView) feeds.getView().findViewById(R.id.feeds_list);
        // module() returns the adapter's own object, so indexOf finds that same item's position.
        int position = feeds.getFeedsAdapter().getObjects().indexOf(module(feeds, moduleId));
        list.requestLayout();
        list.scrollToPosition(position);
        // Runs the pending layout and scroll on the main looper before the holder is looked up.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Gives null when no Module with the id is in the adapter, so the casts in the tests would
     * fail on a missing id.
     */
    private static Module module(FeedsFragment feeds, long moduleId) {
        for (Object item : feeds.getFeedsAdapter().getObjects()) {
            if (item instanceof Module && ((Module) item).getId() == moduleId) return (Module) item;
        }
        return null;
    }

    @Test
    public void announcementButtonOpensItsLink() throws Exception {
        final FeedsFragment feeds = openFeed();
        card(feeds, 101).findViewById(R.id.feed_card_button).performClick();
        android.content.Intent link = org.robolectric.Shadows.shadowOf(feeds.getActivity()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost:8089/tickets", link.getDataString());
    }

    @Test
    public void surveyVoteShowsEveryChoiceShareAndEarnsPoints() throws Exception {
        final FeedsFragment feeds = openFeed();
        ViewGroup choices = (ViewGroup) card(feeds, 103).findViewById(R.id.feed_card_choice_buttons);
        choices.getChildAt(0).performClick();
        // The survey counts as answered once its interactions list is no longer empty; only then
        // are the choice shares read.
        await(() -> !((Survey) module(feeds, 103)).getInteractions().isEmpty());
        Survey survey = (Survey) module(feeds, 103);
        // The expected shares are 80 for the first choice and 20 for the second.
        assertEquals(Long.valueOf(80), survey.getChoices().get(0).getVotePercentage());
        assertEquals(Long.valueOf(20), survey.getChoices().get(1).getVotePercentage());
        // Advances the main looper's clock by two seconds so that an earned-points dialog posted
        // with a delay can open.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        await(() -> ShadowDialog.getLatestDialog() instanceof EarnedDialog);
    }

    @Test
    public void voteOnAClosedSurveyShowsTheExpiredAlert() throws Exception {
        final FeedsFragment feeds = openFeed();
        ((ViewGroup) card(feeds, 109).findViewById(R.id.feed_card_choice_buttons)).getChildAt(0).performClick();
        await(() -> feeds.getString(R.string.feed_module_expired).equals(dialogMessage()));
    }

    @Test
    public void predictionTakesTheChosenText() throws Exception {
        final FeedsFragment feeds = openFeed();
        ((ViewGroup) card(feeds, 104).findViewById(R.id.feed_card_choice_buttons)).getChildAt(0).performClick();
        // The card is looked up again on each check, so the text is read from the view bound at
        // that moment.
        await(() -> "You picked our striker".equals(
                ((TextView) card(feeds, 104).findViewById(R.id.text_card_simple_quiz)).getText().toString()));
    }

    @Test
    public void simpleQuizRightAnswerShowsTheGoodResult() throws Exception {
        final FeedsFragment feeds = openFeed();
        ((ViewGroup) card(feeds, 105).findViewById(R.id.feed_card_choice_buttons)).getChildAt(0).performClick();
        await(() -> "Right!".equals(((TextView) card(feeds, 105).findViewById(R.id.text_card_simple_quiz)).getText().toString()));
        // A right answer is expected to leave the quiz's image container visible.
        assertEquals(View.VISIBLE, card(feeds, 105).findViewById(R.id.simple_quiz_images_container).getVisibility());
    }

    @Test
    public void simpleQuizWrongAnswerShowsTheBadResult() throws Exception {
        final FeedsFragment feeds = openFeed();
        ((ViewGroup) card(feeds, 105).findViewById(R.id.feed_card_choice_buttons)).getChildAt(1).performClick();
        await(() -> "Wrong!".equals(((TextView) card(feeds, 105).findViewById(R.id.text_card_simple_quiz)).getText().toString()));
    }

    @Test
    public void scorePredictionStoresThePickedScores() throws Exception {
        final FeedsFragment feeds = openFeed();
        // On screen, as a fan picks: the card answers from its pickers when the reply comes.
        View card = cardOnScreen(feeds, 108);
        com.torleren.widget.NumberPickerScore home = (com.torleren.widget.NumberPickerScore) card.findViewById(R.id.score_home_picker);
        // Two clicks on the home picker's add button give a home score of 2; the away picker is
        // left at 0.
        home.scoreAdd.performClick();
        home.scoreAdd.performClick();
        card.findViewById(R.id.feed_card_button).performClick();
        // Interactions are checked for null before emptiness while the server's reply is awaited.
        await(() -> ((ScorePrediction) module(feeds, 108)).getInteractions() != null
                && !((ScorePrediction) module(feeds, 108)).getInteractions().isEmpty());
        assertEquals(Long.valueOf(2), ((ScorePrediction) module(feeds, 108)).getInteractions().get(0).getClub1Score());
        assertEquals(Long.valueOf(0), ((ScorePrediction) module(feeds, 108)).getInteractions().get(0).getClub2Score());
    }
}
