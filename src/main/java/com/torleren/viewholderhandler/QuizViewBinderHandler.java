/*
 * Binds a quiz feed module: the header, then either a result view (good, bad or timeout title and
 * image) or the default intro view, chosen by expiry and by whether the user has an interaction. A
 * start or view-results button opens QuizModuleActivity with the module and its adapter position.
 * The button is hidden whenever the expired flag is true or null.
 */
package com.torleren.viewholderhandler;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torleren.R;
import com.torleren.activities.QuizModuleActivity;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.Quiz;
import com.torleren.core.model.feeds.QuizInteraction;
import com.torleren.viewmodels.GenericBinderViewModel;

public class QuizViewBinderHandler extends GenericViewBinderHandler<Quiz> {

	public QuizViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
		super(adapter, fragment);
	}

    @Override
	public void bind(final GenericBinderViewModel<Quiz> vm) {
		vm.showHeaderIcon(R.string.icon_quiz);
		vm.showHeaderTitleCamelCase(R.string.feed_module_title_quiz);
		vm.showHeaderPoints(vm.getModule().getMaxPoints());
		final Quiz module = vm.getModule();
		String buttonText = "";
		// Four cases. Expired with interactions shows results. Expired without interactions shows
		// the intro. Active with interactions shows results under "view results". Active without
		// interactions shows the intro under "start". The text set in the expired cases is never
		// displayed, because the button is hidden below.
		if (Boolean.TRUE.equals(module.getExpired()) && module.getInteractions() != null && module.getInteractions().size() > 0) {
			buttonText = context.getString(R.string.button_view_results_title);
			showResults(vm);
		} else if (Boolean.TRUE.equals(module.getExpired())) {
			showDefaultUI(vm);
		} else if (module.getInteractions() != null && module.getInteractions().size() > 0) {
			buttonText = context.getString(R.string.button_view_results_title);
			showResults(vm);
		} else {
			buttonText = context.getString(R.string.quiz_button_start_title);
			showDefaultUI(vm);
		}
		// A null expired flag counts as expired here, so the button appears only when the flag is
		// explicitly false.
		if((module.getExpired() != null && module.getExpired()) || module.getExpired() == null) {
			vm.hideButton();
		} else {
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent quizIntent = new Intent(context, QuizModuleActivity.class);
					// The module and its bind-time position travel as extras, with the position
					// under EXTRAS_POSITION. The activity is started from the fragment's host with
					// request code 1001, so the result returns to that activity.
					quizIntent.putExtra(Quiz.class.getName(), module);
					quizIntent.putExtra("EXTRAS_POSITION", vm.getPosition());
					fragment.getActivity().startActivityForResult(quizIntent, 1001);
				}
			};
            vm.showButtonArrow(buttonText, onClickListener);
		}
	}

    private void showDefaultUI(GenericBinderViewModel<Quiz> vm) {
        Quiz module = vm.getModule();
        vm.showModuleTitle();
        vm.showExpiry();
        // The intro image is shown square and takes precedence over the video.
        if (module.getIntroImage() != null && !module.getIntroImage().isEmpty()) {
            vm.showSquareForegroundImage(module.getIntroImage());
        } else if (module.getYoutubeVideo() != null && !module.getYoutubeVideo().isEmpty()) {
            vm.showForegroundImage(module.getYoutubeVideo(), true);
        } else {
            vm.hideForegroundImage();
        }
    }

    private void showResults(GenericBinderViewModel<Quiz> vm) {
		Quiz module = vm.getModule();
        vm.hideExpiry();
        // Only the first interaction is read.
        QuizInteraction quizInteraction = (QuizInteraction) module.getInteractions().get(0);
        // Percentage is correct answers times 100 over the question count. For example, 3 of 5
        // gives 60, which counts as a good result (at least 60), while 2 of 5 gives 40, a bad one.
        float percentage = quizInteraction.getCorrectAnswers() * 100f / module.getQuestions().size();
        // Answering some but not all questions means the quiz timed out: the timeout image and
        // content are shown, but the title is still graded by percentage. A total of zero answers
        // takes the normal branch.
        if (quizInteraction.getTotalAnswers() > 0 && quizInteraction.getTotalAnswers() < module.getQuestions().size()) {
            // Timed out
            loadForegroundImage(vm, module.getTimeoutImage());
            vm.showModuleContent(module.getTimeoutTitle());
            if (percentage >= 60) {
                vm.showModuleTitle(module.getGoodResultTitle());
            } else {
                vm.showModuleTitle(module.getBadResultTitle());
            }
        } else {
            if (percentage >= 60) {
                vm.showModuleTitle(module.getGoodResultTitle());
                loadForegroundImage(vm, module.getGoodResultImage());
            } else {
                vm.showModuleTitle(module.getBadResultTitle());
                loadForegroundImage(vm, module.getBadResultImage());
            }
        }
	}

    /**
     * A null or empty URL hides the image instead of loading it.
     */
    private void loadForegroundImage(GenericBinderViewModel<Quiz> vm, String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            vm.hideForegroundImage();
        } else {
            vm.showSquareForegroundImage(imageUrl);
        }
    }
}
