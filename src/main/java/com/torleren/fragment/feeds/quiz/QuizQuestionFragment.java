/*
 * Displays one quiz question from the fragment arguments, fills up to four choice buttons and
 * drives the host QuizModuleActivity's countdown. The enter-animation listener and the Glide image
 * callbacks share two volatile flags. Whichever of the two events finishes second calls
 * startTimer, which also fades in the text and buttons that were hidden while waiting. A click on
 * a choice cancels the timer, stops further clicks and marks the correct and wrong answers. After
 * BUFFER milliseconds it passes the picked choice to the activity's nextQuestion.
 */
package com.torleren.fragment.feeds.quiz;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torleren.R;
import com.torleren.activities.QuizModuleActivity;
import com.torleren.core.model.feeds.QuizQuestion;
import com.torleren.core.model.feeds.QuizQuestionChoice;

import java.util.LinkedList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Shows one quiz question with up to four choice buttons. The host activity's timer starts only
 * after the enter animation has ended and, when there is a question image, after that image has
 * loaded or failed to load.
 */
public class QuizQuestionFragment extends RoboFragment implements View.OnClickListener{

    private static final String TAG = "QuizQuestionFragment";

    /**
     * Milliseconds the answer marking stays on screen before the activity is asked for the next
     * question.
     */
    private static final long BUFFER = 2000;

    @InjectView(R.id.quiz_question)
    TextView mQuestionText;

    @InjectView(R.id.quiz_question_image)
    ImageView mQuestionImage;

    /**
     * Buttons that received a choice label, in the order they were found. getChoiceButtonByIndex
     * reads them with the same index as the choice list. onViewCreated fills this list, and the
     * animation listener and the click handler iterate over it.
     */
    List<Button> mChoices;

    private QuizQuestion mQuizQuestion;

    /**
     * Set once the question image has loaded or failed to load. onAnimationEnd reads it to decide
     * whether to start the timer now or to hide the content and wait.
     */
    private volatile boolean isQuestionImageReady = false;

    /**
     * Set when the enter animation ends. The Glide callbacks read it, so an image that arrives
     * later starts the timer itself.
     */
    private volatile boolean isAnimationEnd = false;

    /**
     * Stores the question as a Serializable under the class-name key that onViewCreated reads
     * back.
     */
    public static QuizQuestionFragment newInstance(QuizQuestion quizQuestion){
        Bundle args = new Bundle();
        args.putSerializable(QuizQuestion.class.getName(), quizQuestion);

        QuizQuestionFragment fragment = new QuizQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_quiz_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are absent when the fragment was not built through newInstance. mQuizQuestion
        // then stays null and the activity is finished.
        Bundle bundle = getArguments();
        if(bundle != null){
            mQuizQuestion = (QuizQuestion) bundle.getSerializable(QuizQuestion.class.getName());
        }

        if(null == mQuizQuestion){
            Log.e(TAG, "QuizQuestion is null! close the activity!");
            getActivity().finish();
        }else{
            // A null title is shown as empty text rather than the string "null".
            mQuestionText.setText(mQuizQuestion.getTitle() == null ? "":mQuizQuestion.getTitle());


            if(isHasImage()){
                //when have biggest image as question, we must smallest text
                mQuestionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.feeds_quiz_question_text_size_2));
                mQuestionImage.setVisibility(View.VISIBLE);

                // The listener only records that the image is ready. It returns false, so Glide
                // still puts the drawable into mQuestionImage itself.
                Glide.with(this).load(mQuizQuestion.getBackgroundImage()).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Log.e(TAG,e.getMessage(),e);
                        // The quiz goes on without the image, so a failed load counts as ready.
                        if(isAnimationEnd && !isQuestionImageReady){
                            startTimer();
                        }
                        isQuestionImageReady = true;
                        // Returning false leaves failure handling to Glide.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Log.i(TAG, "QuestionImage #onResourceReady()");
                        //animating first, then we receive ready signal --> start timer immediately
                        if(isAnimationEnd && !isQuestionImageReady){
                            startTimer();
                        }
                        isQuestionImageReady = true;
                        return false;
                    }
                }).into(mQuestionImage);
            }else{
                //when no image, we must biggest text
                mQuestionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.feeds_quiz_question_text_size_1));
                mQuestionImage.setVisibility(View.GONE);
            }

            // There are only four button slots. With three choices, buttons 1–3 get labels and
            // button 4 is set GONE. Choices past the fourth never get a button.
            int[] choiceIds = new int[]{R.id.quiz_choice_1,R.id.quiz_choice_2,R.id.quiz_choice_3,R.id.quiz_choice_4};

            mChoices = new LinkedList<>();
            List<QuizQuestionChoice> choices = mQuizQuestion.getChoices();
            if(choices == null){
                Log.e(TAG, "QuizQuestion#getChoices() is null! close the activity!");
                getActivity().finish();
            }else{
                Button choiceBtn;
                for(int i=0;i<choiceIds.length;i++){
                    choiceBtn = (Button)view.findViewById(choiceIds[i]);
                    if(choiceBtn != null){
                        choiceBtn.setOnClickListener(this);
                        if(i<choices.size()){
                            choiceBtn.setText(choices.get(i).getTitle());
                            mChoices.add(choiceBtn);
                        }else{
                            choiceBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the superclass supplies no animation, the transition's nextAnim resource is loaded
        // so a listener can still be attached. If there is no animation at all, null is returned
        // and isAnimationEnd stays false.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        if(anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if(anim != null) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    //disable all clickable button
                    for(Button button:mChoices){
                        button.setEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The flag is set before the image check so that a Glide callback arriving
                    // after this point starts the timer.
                    isAnimationEnd = true;
                    //no image or image already loaded --> start timer immediately
                    if(!isHasImage() || isQuestionImageReady){
                        startTimer();
                    }else{
                        //hidden the text and answer
                        mQuestionText.setVisibility(View.INVISIBLE);
                        for(Button choiceBtn:mChoices){
                            choiceBtn.setVisibility(View.INVISIBLE);
                        }
                    }

                    //enable all clickable button
                    for(Button button:mChoices){
                        button.setEnabled(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        return anim;
    }

    @Override
    public void onStop() {
        // The same cancel is also issued from onDestroyView and onDestroy, so it can run several
        // times while the fragment is torn down.
        cancelTimer();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        cancelTimer();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Maps the button ids to choice indices 0–3, in the same order as the choiceIds array in
        // onViewCreated.
        switch (v.getId()){
            case R.id.quiz_choice_1:
                onChoiceClick(0);
                break;
            case R.id.quiz_choice_2:
                onChoiceClick(1);
                break;
            case R.id.quiz_choice_3:
                onChoiceClick(2);
                break;
            case R.id.quiz_choice_4:
                onChoiceClick(3);
                break;
            default:
                break;
        }
    }

    private boolean isHasImage(){
        return mQuizQuestion != null
                && mQuizQuestion.getBackgroundImage() != null
                && !mQuizQuestion.getBackgroundImage().isEmpty();
    }

    @Nullable
    private Button getChoiceButtonByIndex(int index){
        // Returns null for indices past the labelled buttons, for example the fifth entry of a
        // five-choice list.
        return index<mChoices.size()?mChoices.get(index):null;
    }

    private void onChoiceClick(int index){

        // Stops the countdown as soon as an answer is picked, so it does not keep running while
        // the result is shown.
        cancelTimer();

        //disable by set null listener
        for(Button button:mChoices){
            // Removing the listeners blocks a second answer during the BUFFER delay.
            button.setOnClickListener(null);
        }

        final List<QuizQuestionChoice> choices = mQuizQuestion.getChoices();
        // The index comes from a clicked button, and a button is only visible when its index is
        // below the choice count.
        final QuizQuestionChoice userChoice = choices.get(index);

        // Every correct choice blinks and gets the correct style. The picked choice gets the wrong
        // style only when it is wrong. So a wrong pick shows both the marked pick and the right
        // answer.
        for(int a=0;a<choices.size();a++){
            QuizQuestionChoice choice = choices.get(a);
            Button choiceBtn = getChoiceButtonByIndex(a);
            if (choiceBtn != null) {

                if (choice.getIsCorrect() != null && choice.getIsCorrect()) {
                    // the correct button blinks to show the user the correct answer
                    Animation blink = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
                    choiceBtn.startAnimation(blink);

                    choiceBtn.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.button_quiz_choice_correct));
                    choiceBtn.setTextColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
                }

                // The picked choice is matched by id, not by reference. A picked choice with a
                // null id or null isCorrect is never marked wrong.
                if (userChoice.getId() != null && userChoice.getId().equals(choice.getId()) && userChoice.getIsCorrect() != null && !userChoice.getIsCorrect()) {
                    //if user choice and it's wrong, then red it
                    choiceBtn.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.button_quiz_choice_wrong));
                    choiceBtn.setTextColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
                }
            }
        }

        if(getActivity() instanceof QuizModuleActivity){
            // The Handler is built in the click callback on the main thread, so the delayed task
            // runs there too. The activity is checked again inside run, because the fragment may
            // be detached during the delay; getActivity is then null and nothing happens.
            Handler mHandler = new Handler();
            // let the user view the result for a moment
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() instanceof QuizModuleActivity) {
                        ((QuizModuleActivity)getActivity()).nextQuestion(userChoice);
                    }
                }
            }, BUFFER);
        }
    }

    private void startTimer(){

        // The text is INVISIBLE only when onAnimationEnd hid the content to wait for the image.
        // One shared animation makes the text and buttons fade together, and fillAfter keeps them
        // at the end state.
        if (mQuestionText.getVisibility() == View.INVISIBLE) {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.quiz_question_fade_in);
            fadeInAnimation.setFillAfter(true);

            mQuestionText.setVisibility(View.VISIBLE);
            mQuestionText.startAnimation(fadeInAnimation);

            for (Button choiceBtn : mChoices) {
                choiceBtn.setVisibility(View.VISIBLE);
                choiceBtn.startAnimation(fadeInAnimation);
            }
        }

        if(getActivity() instanceof QuizModuleActivity) {
            QuizModuleActivity activity = (QuizModuleActivity) getActivity();
            // The running check stops the activity timer from being restarted when startTimer is
            // reached again.
            if (!activity.isTimerRunning()) {
                activity.startTimer();
            }
        }
    }

    /**
     * Does nothing when the host is not a QuizModuleActivity or the fragment is detached, because
     * instanceof is false for null.
     */
    private void cancelTimer(){
        if(getActivity() instanceof QuizModuleActivity) {
            ((QuizModuleActivity) getActivity()).cancelTimer();
        }
    }
}
