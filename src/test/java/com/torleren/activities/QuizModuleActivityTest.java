/*
 * Drives the quiz screen in Robolectric. quizController opens the signed-in feed, waits for module
 * 110, takes the Quiz object from the feed adapter and starts QuizModuleActivity with it, the way
 * the card's start button would. The tests then answer through pick, which waits for each question
 * and advances the main looper so the activity can move on. Results are read from the
 * QuizResultFragment that replaces the question in the activity's fragment container. Other tests
 * let the timer expire, quit through the confirm dialog and reopen with the returned quiz, or
 * recreate the activity in the middle of a quiz.
 */
package com.torleren.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.core.model.feeds.Quiz;
import com.torleren.fragment.FeedsFragment;
import com.torleren.fragment.feeds.quiz.QuizResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.torleren.fragment.FeedsFragmentTest.moduleIds;
import static com.torleren.fragment.FeedsFragmentTest.openFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizModuleActivityTest extends AppTest {

    /** The quiz as its card's start button hands it to QuizModuleActivity. */
    private static QuizModuleActivity startQuiz() throws Exception {
        return quizController().get();
    }

    /**
     * Returns the controller rather than the activity so that a test can call recreate() on it
     * later; setup() takes the activity to its resumed, visible state.
     */
    private static ActivityController<QuizModuleActivity> quizController() throws Exception {
        final FeedsFragment feeds = openFeed();
        // The feed loads asynchronously, so the adapter may not hold module 110 until some time
        // after openFeed returns.
        await(() -> moduleIds(feeds).contains(110L));
        Quiz quiz = null;
        // The loop keeps the last Quiz it finds, not the first. If the adapter has no Quiz at all,
        // quiz stays null and a null extra is passed.
        for (Object item : feeds.getFeedsAdapter().getObjects()) {
            if (item instanceof Quiz) quiz = (Quiz) item;
        }
        // The Quiz class name is the extra key; the quit test reads the returned quiz from the
        // result intent under the same key.
        Intent intent = new Intent().putExtra(Quiz.class.getName(), quiz).putExtra("EXTRAS_POSITION", 0);
        return Robolectric.buildActivity(QuizModuleActivity.class, intent).setup();
    }

    /** Waits till the question shows: its image loaded, its timer running. */
    private static void awaitQuestion(final QuizModuleActivity quiz) throws Exception {
        await(() -> quiz.isTimerRunning() && quiz.findViewById(R.id.quiz_question).getVisibility() == View.VISIBLE);
    }

    private static void pick(QuizModuleActivity quiz, int choiceId) throws Exception {
        // Pending transactions run first so the question fragment is attached before the wait
        // checks its view.
        quiz.getSupportFragmentManager().executePendingTransactions();
        awaitQuestion(quiz);
        quiz.findViewById(choiceId).performClick();
        // Three seconds of main-looper time let callbacks posted with a delay after the click run,
        // such as showing the next question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void answersAreScoredAndTheResultShown() throws Exception {
        // Another user's answer to quiz 110 is recorded first, so the result screen has a second
        // fan to rank this one against.
        call("POST", "/quiz_answers/", "token-rival-3", "{\"quiz\":110,\"choices\":[\"1102\"]}");
        final QuizModuleActivity quiz = startQuiz();
        assertEquals("Who is our record scorer?", ((TextView) quiz.findViewById(R.id.quiz_question)).getText().toString());
        pick(quiz, R.id.quiz_choice_1);
        assertEquals("What is our stadium's name?", ((TextView) quiz.findViewById(R.id.quiz_question)).getText().toString());
        pick(quiz, R.id.quiz_choice_2);
        await(() -> quiz.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container) instanceof QuizResultFragment);
        quiz.getSupportFragmentManager().executePendingTransactions();
        // The expected text is built from the same format resource, so only the numbers are
        // pinned: 15 of 30 after one of the two answers counts.
        assertEquals(String.format(quiz.getString(R.string.quiz_result_points), 15, 30),
                ((TextView) quiz.findViewById(R.id.result_points)).getText().toString());
        assertEquals("Keep trying!", ((TextView) quiz.findViewById(R.id.result_title)).getText().toString());
        // One right of two, above the other fan's none.
        assertEquals("You are in the top 50%", ((TextView) quiz.findViewById(R.id.result_notes)).getText().toString());
    }

    @Test
    public void timeRunningOutShowsTheTimeUpResult() throws Exception {
        final QuizModuleActivity quiz = startQuiz();
        // The first question is answered so that the timeout happens on the second question.
        pick(quiz, R.id.quiz_choice_1);
        awaitQuestion(quiz);
        // No answer is given, and 40 seconds of looper time pass, which is enough for the question
        // timer to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        await(() -> quiz.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container) instanceof QuizResultFragment);
        quiz.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Time is up!", ((TextView) quiz.findViewById(R.id.result_title)).getText().toString());
    }

    @Test
    public void quittingConfirmsThenCancelsTheQuiz() throws Exception {
        final QuizModuleActivity quiz = startQuiz();
        quiz.findViewById(R.id.quiz_quit).performClick();
        // This is the dialog the quit click just showed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(quiz.getString(R.string.quiz_quiz_message),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming finishes the activity with a result intent that carries the quiz back.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(quiz::isFinishing);
        Quiz returned = (Quiz) shadowOf(quiz).getResultIntent().getSerializableExtra(Quiz.class.getName());
        // The first interaction of the returned quiz holds the score of the cancelled run, which
        // is zero correct answers.
        assertEquals(Long.valueOf(0), returned.getInteractions().get(0).getCorrectAnswers());
        // Opened again, the cancelled quiz shows its result instead of going on.
        QuizModuleActivity reopened = Robolectric.buildActivity(QuizModuleActivity.class,
                new Intent().putExtra(Quiz.class.getName(), returned)).setup().get();
        reopened.getSupportFragmentManager().executePendingTransactions();
        assertTrue(reopened.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container) instanceof QuizResultFragment);
    }

    @Test
    public void aRecreatedQuizGoesOnAtTheQuestionReached() throws Exception {
        ActivityController<QuizModuleActivity> controller = quizController();
        pick(controller.get(), R.id.quiz_choice_1);
        // recreate() destroys the activity and builds it again from its saved state. Afterwards
        // the second question is expected, not the first.
        final QuizModuleActivity recreated = controller.recreate().get();
        awaitQuestion(recreated);
        assertEquals("What is our stadium's name?", ((TextView) recreated.findViewById(R.id.quiz_question)).getText().toString());
        // A back press asks for the same confirmation that the quit button shows.
        recreated.onBackPressed();
        assertEquals(recreated.getString(R.string.quiz_quiz_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
