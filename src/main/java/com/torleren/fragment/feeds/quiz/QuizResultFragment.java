/*
 * Shows the final quiz result: a header title and image chosen by score and timeout, the points
 * earned against the maximum, and two bar graphs. The graphs compare the user's correct answers
 * with the average, and a line below gives the top-percent rank. Everything comes from the Quiz in
 * the arguments. When isInteracted is set, the first QuizInteraction supplies the scores;
 * otherwise the Quiz's QuizResp does, with its PointsEarned entries summed. Depending on
 * isAnimate, the bars are either set at once or animated for one second with
 * ResultBarGraphAnimation. init must run before any step that writes to the views.
 */
package com.torleren.fragment.feeds.quiz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.animations.ResultBarGraphAnimation;
import com.torleren.core.model.feeds.Quiz;
import com.torleren.core.model.feeds.QuizInteraction;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.torleren.core.model.feeds.response.QuizResp;
import com.torleren.widget.ResultBarGraph;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

import roboguice.fragment.RoboFragment;

public class QuizResultFragment extends RoboFragment {

    private static final String TAG = "QuizResultFragment";

    private static final String EXTRAS_IS_ANIMATE = "EXTRAS_IS_ANIMATE";
    private static final String EXTRAS_IS_INTERACTED = "EXTRAS_IS_INTERACTED";

    private static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

    /**
     * Two significant digits, truncated. For 7 of 9, 0.777… becomes 0.77, so the overlay shows 77
     * percent, not 78.
     */
    private static final MathContext mc = new MathContext(2, RoundingMode.DOWN); // 2 precision

    private Quiz module;

    private ImageView resultImage;
    private TextView resultPoints;
    private ResultBarGraph quizResult;
    private ResultBarGraph averageResult;
    private TextView resultTitle;
    private TextView resultDescription;

    private boolean isAnimate = false;
    private boolean isInteracted = false;

    public static QuizResultFragment newInstance(Quiz quiz, boolean isAnimate,boolean isInteracted) {
        Bundle args = new Bundle();
        args.putSerializable(Quiz.class.getName(), quiz);
        args.putBoolean(EXTRAS_IS_ANIMATE,isAnimate);
        args.putBoolean(EXTRAS_IS_INTERACTED,isInteracted);

        QuizResultFragment fragment = new QuizResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_quiz_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are looked up first because every display step below writes into them.
        init(view);

        Bundle bundle = getArguments();
        if(bundle != null){
            module = (Quiz)bundle.getSerializable(Quiz.class.getName());
            isAnimate = bundle.getBoolean(EXTRAS_IS_ANIMATE);
            isInteracted = bundle.getBoolean(EXTRAS_IS_INTERACTED);
        }

        if(null == module){
            Log.e(TAG, "module is null!");
            getActivity().finish();
        }else{

            // The header uses the response when the quiz is done; otherwise it uses the first
            // interaction, and if neither exists the layout defaults stay. A timeout means fewer
            // answers than questions, for example 7 answers on 10 questions. In the interaction
            // branch, zero answers does not count as a timeout.
            if(module.isDone() && module.getQuizResp() != null){
                QuizResp quizResp = module.getQuizResp();
                Long correctAnswersCount = quizResp.getCorrectAnswers();
                boolean isTimeOut = quizResp.getTotalAnswers()<module.getQuestions().size();
                displayHeaderImage(correctAnswersCount,isTimeOut);
            }else if(module.getInteractions() != null && !module.getInteractions().isEmpty()){
                QuizInteraction quizInteraction = module.getInteractions().get(0);
                Long correctAnswersCount = quizInteraction.getCorrectAnswers();
                boolean isTimeOut = quizInteraction.getTotalAnswers()>0 && quizInteraction.getTotalAnswers()<module.getQuestions().size();
                displayHeaderImage(correctAnswersCount,isTimeOut);
            }

            // The score source is chosen by the isInteracted flag, independently of the isDone
            // check that chose the header source above.
            if (isInteracted) {
                //quiz result will base on interactions
                List<QuizInteraction> interactions = module.getInteractions();
                if (interactions != null && interactions.size() > 0) {
                    QuizInteraction interaction = interactions.get(0);

                    //interaction has points
                    setResultPoints(interaction.getPointsEarned(),module.getMaxPoints());
                    setQuizResult(interaction, module, isAnimate);
                }
            } else if (module.getQuizResp() != null) {
                //otherwise use the module's quiz response
                List<PointsEarned> pointsEarned = module.getQuizResp().getPointsEarned();
                Long totalPointsEarned = 0L;
                if (pointsEarned != null && pointsEarned.size() > 0) {
                    for (PointsEarned pe : pointsEarned) {
                        // Null points count as zero. A null or empty list leaves the total at 0.
                        totalPointsEarned += pe.getPoints() == null ? 0 : pe.getPoints();
                    }
                }

                setResultPoints(totalPointsEarned,module.getMaxPoints());
                setQuizResult(module.getQuizResp(),module, isAnimate);
            }
        }
    }

    private void init(View view){
        resultImage = (ImageView)view.findViewById(R.id.result_image);
        resultPoints = (TextView)view.findViewById(R.id.result_points);
        quizResult = (ResultBarGraph)view.findViewById(R.id.quizzes_score);
        averageResult = (ResultBarGraph)view.findViewById(R.id.quizzes_average_score);
        resultTitle = (TextView)view.findViewById(R.id.result_title);
        resultDescription = (TextView)view.findViewById(R.id.result_notes);
    }

    private void displayHeaderImage(Long correctAnswersCount, boolean isTimeOut){
        String title;
        String resultImageUrl ;

        // A null count is treated as 0. The good result needs at least 60 percent: 6 of 10 gives
        // 60.0 and is good, while 5 of 10 is bad.
        correctAnswersCount = correctAnswersCount == null?0:correctAnswersCount;
        if((correctAnswersCount*100f/module.getQuestions().size()) >= 60f){
            title = module.getGoodResultTitle();
            resultImageUrl = module.getGoodResultImage();

            resultPoints.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_quiz_choice_correct));
        }else{
            title = module.getBadResultTitle();
            resultImageUrl = module.getBadResultImage();

            resultPoints.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_quiz_choice_wrong));
        }

        // Timeout replaces the title and the image each on its own, and only where the quiz
        // defines one. The points background keeps its score-based style.
        if(isTimeOut){
            //if user no more time, then display timeout image
            title = module.getTimeoutTitle()!=null?module.getTimeoutTitle():title;
            resultImageUrl = module.getTimeoutImage()!=null?module.getTimeoutImage():resultImageUrl;
        }

        if(title != null) {
            resultTitle.setText(title);
        }else{
            resultTitle.setText("");
        }

        if(resultImageUrl != null) {
            Glide.with(getContext()).load(resultImageUrl).dontAnimate().into(resultImage);
        }else{
            // INVISIBLE keeps the image's space in the layout, so the rest of the screen does not
            // move.
            resultImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each overlay shows the count, the total and a truncated percent, which is 0 when the count
     * is zero. The average is shown rounded down to one decimal, so 6.47 shows as 6.4. The bar
     * fill first rounds the count up to one decimal: an average of 6.41 on 10 questions becomes
     * 6.5/10 = 0.65.
     */
    private void setQuizResult(BigDecimal correctAnswers,BigDecimal totalQuestions,BigDecimal averageAnswers,Long topPercent){
        quizResult.setText(getResources().getString(R.string.result_graph_text_overlay, correctAnswers, totalQuestions,(correctAnswers.floatValue()!=0)?correctAnswers.divide(totalQuestions, mc).multiply(ONE_HUNDRED).intValue():0));
        averageResult.setText(getResources().getString(R.string.result_graph_text_overlay, averageAnswers.setScale(1, RoundingMode.FLOOR), totalQuestions,(averageAnswers.floatValue()!=0)?averageAnswers.divide(totalQuestions, mc).multiply(ONE_HUNDRED).intValue():0));

        quizResult.setPercent(correctAnswers.setScale(1, RoundingMode.CEILING).divide(totalQuestions, mc).floatValue());
        averageResult.setPercent(averageAnswers.setScale(1, RoundingMode.CEILING).divide(totalQuestions, mc).floatValue());

        setDescription(String.format(getResources().getString(R.string.quiz_top_ladder), topPercent.toString()));

        // Forces a redraw so the new percent values are drawn at once.
        quizResult.invalidate();
        averageResult.invalidate();
    }

    /**
     * Writes the same texts as the direct setQuizResult. The bar values, computed the same
     * ceiling-then-truncate way, are reached through a 1000 ms ResultBarGraphAnimation on each
     * graph instead of being set at once.
     */
    private void animateQuizResult(BigDecimal correctAnswers,BigDecimal totalQuestions,BigDecimal averageAnswers,Long topPercent){
        quizResult.setText(getResources().getString(R.string.result_graph_text_overlay, correctAnswers, totalQuestions,(correctAnswers.floatValue()!=0)?correctAnswers.divide(totalQuestions, mc).multiply(ONE_HUNDRED).intValue():0));
        averageResult.setText(getResources().getString(R.string.result_graph_text_overlay, averageAnswers.setScale(1, RoundingMode.FLOOR), totalQuestions,(averageAnswers.floatValue()!=0)?averageAnswers.divide(totalQuestions, mc).multiply(ONE_HUNDRED).intValue():0));

        setDescription(String.format(getResources().getString(R.string.quiz_top_ladder), topPercent.toString()));

        // quizResult
        Animation quizResultAnimation = new ResultBarGraphAnimation(quizResult, correctAnswers.setScale(1, RoundingMode.CEILING).divide(totalQuestions, mc).floatValue());
        quizResultAnimation.setDuration(1000);
        quizResult.startAnimation(quizResultAnimation);

        // averageResult
        Animation averageResultAnimation = new ResultBarGraphAnimation(averageResult, averageAnswers.setScale(1, RoundingMode.CEILING).divide(totalQuestions, mc).floatValue());
        averageResultAnimation.setDuration(1000);
        averageResult.startAnimation(averageResultAnimation);
    }

    public void setQuizResult(QuizResp object, Quiz quiz, boolean isAnimate) {
        BigDecimal correctAnswers = new BigDecimal(object.getCorrectAnswers());
        // The divisor is the quiz's question count, not the number answered, so questions left
        // unanswered at a timeout lower the percentage.
        BigDecimal totalAnswers = new BigDecimal(quiz.getQuestions().size());
        BigDecimal averageAnswers = new BigDecimal(object.getAverage());

        if(isAnimate){
            animateQuizResult(correctAnswers,totalAnswers,averageAnswers,object.getTopPercent());
        }else{
            setQuizResult(correctAnswers,totalAnswers,averageAnswers,object.getTopPercent());
        }
    }

    /**
     * Same computation as the QuizResp overload; only the source type of the counts differs.
     */
    public void setQuizResult(QuizInteraction object, Quiz quiz, boolean isAnimate) {
        BigDecimal correctAnswers = new BigDecimal(object.getCorrectAnswers());
        BigDecimal totalAnswers = new BigDecimal(quiz.getQuestions().size());
        BigDecimal averageAnswers = new BigDecimal(object.getAverage());

        if(isAnimate){
            animateQuizResult(correctAnswers,totalAnswers,averageAnswers,object.getTopPercent());
        }else{
            setQuizResult(correctAnswers,totalAnswers,averageAnswers,object.getTopPercent());
        }
    }

    public void setDescription(String description) {
        // The description is parsed as HTML so markup in the top-ladder string is shown as styled
        // text.
        resultDescription.setText(Html.fromHtml(description), TextView.BufferType.SPANNABLE);
    }

    public void setResultPoints(Long correctPoints,Long totalPoints) {
        // Null values are shown as 0. For example, 30 points with no maximum are shown as 30 and
        // 0.
        correctPoints = (correctPoints == null)?0:correctPoints;
        totalPoints = (totalPoints == null)?0:totalPoints;

        resultPoints.setText(String.format(getContext().getString(R.string.quiz_result_points),correctPoints,totalPoints));
    }
}
