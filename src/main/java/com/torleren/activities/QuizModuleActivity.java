package com.torleren.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torleren.R;
import com.torleren.core.model.Badge;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.Quiz;
import com.torleren.core.model.feeds.QuizInteraction;
import com.torleren.core.model.feeds.QuizQuestion;
import com.torleren.core.model.feeds.QuizQuestionChoice;
import com.torleren.core.model.feeds.post.QuizCancelPost;
import com.torleren.core.model.feeds.post.QuizPost;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.torleren.core.model.feeds.response.QuizCancelResp;
import com.torleren.core.model.feeds.response.QuizResp;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.FansCountDownTimer;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.QuizAPI;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.EarnedDialog;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.fragment.feeds.quiz.QuizQuestionFragment;
import com.torleren.fragment.feeds.quiz.QuizResultFragment;
import com.torleren.viewholderhandler.ViewHolderBinderHandler;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.ModuleExpiredAlertDialog;
import com.torleren.widget.ProgressIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that displays a Quiz module from the activity timeline using
 * fragments.
 */
public class QuizModuleActivity extends RoboFragmentActivity {

	/**
	 * Request code for intent call, use when to start activity instance using
	 * {@code startActivityForResult(...)}
	 */
	public static final int QUIZ_MODULE_REQUEST_CODE = 1001;
	/** Argument key for the position */
	public static final  String EXTRAS_POSITION = "EXTRAS_POSITION";
	private static final String TAG = "QuizModuleActivity";
	private static final String STATE_REMAINING_TIME = "STATE_REMAINING_TIME";

	@InjectView( R.id.card_item_cat_text ) TextView name;
	@InjectView( R.id.score ) TextView score;
	@InjectView( R.id.timer ) ProgressIndicator timer;
	@InjectView( R.id.quiz_quit ) TextView quit;

	private FansCountDownTimer countDownTimer;
	private FansProgressDialog fansProgressDialog;
	private Quiz module;
	private boolean isAnimate = false;
	private boolean isTakingQuiz = false;
	private boolean isStateSaved = false;
	private QuizResp pendingQuizResp;
	/**
	 * Seconds left for the whole quiz. -1 means not set yet, and computeTotalTime() replaces it
	 * once with the total. The timer callbacks read and change it, so access goes through the
	 * synchronized accessors.
	 */
	private volatile int remainingTime = -1;
	private int position; // the position of the quiz module in the timeline list 

	@Override
	protected void attachBaseContext( Context newBase ) {
		super.attachBaseContext( CalligraphyContextWrapper.wrap( newBase ) );
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		isStateSaved = true;
		outState.putSerializable( Quiz.class.getName(), module );
		outState.putInt( STATE_REMAINING_TIME, getRemainingTime() );
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		isStateSaved = false;
		if ( pendingQuizResp != null ) {
			QuizResp resp = pendingQuizResp;
			pendingQuizResp = null;
			handleQuizResponse( resp );
		}
	}

	@Override
	protected void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_quiz_module );

		Intent intent = getIntent();

		if ( intent != null ) {
			Bundle extras = intent.getExtras();
			if ( extras != null ) {
				module = ( Quiz ) extras.getSerializable( Quiz.class.getName() );
				// Stays -1 when the caller passed no position. It is handed back unchanged in the
				// result intent.
				position = extras.getInt( EXTRAS_POSITION, -1 );
			}
		}

		// Without a quiz there is nothing to show, so the activity closes without setting a
		// result.
		if ( module == null ) {
			Log.e( TAG, "Quiz module object is null" );
			finish(); // error !!

			return;
		}

		score.setText( String.format( getString( R.string.points_amount ), module.getMaxPoints() ) );

		// initialize quiz display
		if ( savedInstanceState == null ) {
			// On first creation the display is built from the module passed in the intent.
			initDisplay();
		} else {
			// On re-creation the saved module and remaining time replace the intent's copy, and
			// the display is rebuilt from them.
			Quiz savedModule = ( Quiz ) savedInstanceState.getSerializable( Quiz.class.getName() );
			if ( savedModule != null ) {
				module = savedModule;
			}
			remainingTime = savedInstanceState.getInt( STATE_REMAINING_TIME, -1 );
			initDisplay();
		}

		quit.setOnClickListener( new View.OnClickListener() {
			@Override public void onClick( View v ) {
				alertQuitQuiz();
			}
		} );
	}

	/**
	 * While a quiz is running, back goes through the quit confirmation, which cancels the quiz on
	 * the server first.
	 */
	@Override public void onBackPressed() {
		if ( isTakingQuiz ) {
			alertQuitQuiz();
		} else {
			setResult( RESULT_OK, getReturnIntent() );
			super.onBackPressed();
		}
	}

	/**
	 * The result carries the possibly updated module plus its timeline position, so the caller can
	 * refresh that entry.
	 */
	private Intent getReturnIntent() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra( Quiz.class.getName(), module );
		returnIntent.putExtra( EXTRAS_POSITION, position );
		return returnIntent;
	}

	private void quitQuiz() {
		setResult( RESULT_OK, getReturnIntent() );
		finish();
	}

	/**
	 * Initial display of the module, this method initiate the display correctly
	 * when activity is visited for the first time, or when the activity is
	 * re-created due to configuration changes.
	 */
	public void initDisplay() {

		// Reset on every call; only the in-progress branch below sets it again.
		isTakingQuiz = false;

		// The order of checks matters. Expiry wins over an unfinished question, and existing
		// interactions win over the done flag. An expired quiz with no interactions only gets its
		// title and no fragment.
		if ( module.getExpired() ) {

			// 1. we check whether module has expired

			if ( module.getInteractions() != null && !module.getInteractions().isEmpty() ) {
				name.setText( HandsomeProgrammerUtility.capitalizeEachWord( getString( R.string.quiz_result_label ) ) );
				timer.setVisibility( View.GONE );
				score.setVisibility( View.VISIBLE );
				quit.setVisibility( View.GONE );

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace( R.id.activity_fragment_container, QuizResultFragment.newInstance( module, isAnimate, true ) ).commit();

			} else {
				name.setText( HandsomeProgrammerUtility.capitalizeEachWord( getString( R.string.feed_module_title_quiz ) ) );
			}

		} else if ( module.getCurrentQuizQuestion() != null && !module.isDone() ) {

			// 2. we check whether we are still taking the quiz

			isTakingQuiz = true;

			// The title shows a 1-based question number; the third question in the list shows "3".
			name.setText( String.format( "%s %s", HandsomeProgrammerUtility.capitalizeEachWord( getString( R.string.quiz_question_label ) ), module.getQuestions().indexOf( module.getCurrentQuizQuestion() ) + 1 ) );
			score.setVisibility( View.GONE );
			timer.setVisibility( View.VISIBLE );
			quit.setVisibility( View.VISIBLE );

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations( R.anim.quiz_question_fade_in, R.anim.quiz_question_fade_out );
			ft.replace( R.id.activity_fragment_container, QuizQuestionFragment.newInstance( module.getCurrentQuizQuestion() ) );
			ft.commit();

		} else if ( module.getInteractions() != null && !module.getInteractions().isEmpty() ) {

			// 3. we check whether user has already take the quiz!

			name.setText( HandsomeProgrammerUtility.capitalizeEachWord( getString( R.string.quiz_result_label ) ) );
			timer.setVisibility( View.GONE );
			score.setVisibility( View.VISIBLE );
			quit.setVisibility( View.GONE );

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace( R.id.activity_fragment_container, QuizResultFragment.newInstance( module, isAnimate, true ) ).commit();

		} else if ( module.isDone() ) {

			// 4. we display the results page!
			name.setText( HandsomeProgrammerUtility.capitalizeEachWord( getString( R.string.quiz_result_label ) ) );
			timer.setVisibility( View.GONE );
			score.setVisibility( View.VISIBLE );
			quit.setVisibility( View.GONE );

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace( R.id.activity_fragment_container, QuizResultFragment.newInstance( module, isAnimate, false ) ).commit();

		} else {

			// 5. need to start the quiz!!

			name.setText( HandsomeProgrammerUtility.capitalizeEachWord( getString( R.string.feed_module_title_quiz ) ) );
			// start with the first question
			module.setCurrentQuizQuestion( module.getQuestions().get( 0 ) );
			// The current question is now set and the quiz is not done, so this recursion always
			// lands in the in-progress branch. An empty question list makes get(0) above throw.
			initDisplay();
		}
	}

	public synchronized void startTimer() {
		// computeTotalTime() must run before getRemainingTime(), because on first use it also sets
		// remainingTime. For three 10-second questions this gives 30000 ms here, and remainingTime
		// becomes 30.
		final float totalTime = ( new BigDecimal( computeTotalTime() * 1000 ) ).floatValue();
		// we get the remaining time, if we are continuing any time that was
		// saved up, if we are creating a new instance, the default will be the
		// totaltime from computeTotalTime()
		final long answerTime = ( new BigDecimal( getRemainingTime() * 1000 ) ).longValue();
		// specify tick = once every 1 second
		this.countDownTimer = new FansCountDownTimer( answerTime, 1000L );
		this.countDownTimer.setListener( new FansCountDownTimer.FansCountDownTimerListener() {
			@Override public void onTick( long millisUntilFinished ) {

				// Fraction of the total time left; 15000 ms of 30000 shows 0.5.
				timer.setValue( ( millisUntilFinished ) / totalTime );
				// One second per tick, matching the 1000 ms interval passed to the timer.
				decrementRemainingTime( 1 );

				// current: ( 1 ) = ( 10 ) - ( 10 - 1 ) + 1
				// indicates that we are currently considering the last second,
				// 9 seconds have been consumed so far, hence, 1 seconds remain
				timer.setText( "" + ( getRemainingTime() + 1 ) );

				Log.i( TAG, "Quiz[" + module.getId() + "] #onTick() : " + getRemainingTime() );
			}

			// On timeout, whatever choices were made so far are posted as the final answers.
			@Override public void onFinish() {

				// DISPLAY PROGRESS DIALOG
				fansProgressDialog = FansProgressDialog.show( QuizModuleActivity.this );

				// POST END RESULTS TO THE SERVER
				postAnswers( createCallback() );

				timer.setValue( 0.0f );
				timer.setText( "0" );
			}
		} );

		this.countDownTimer.start();
	}

	/**
	 * "Running" just means a timer object exists; cancelTimer() clears it.
	 */
	public synchronized boolean isTimerRunning() {
		return countDownTimer != null;
	}

	public synchronized void cancelTimer() {
		if ( this.countDownTimer != null ) {
			this.countDownTimer.cancel();
			this.countDownTimer = null;
		}
	}

	/**
	 * Answer times are summed in seconds, since startTimer() multiplies by 1000.
	 */
	private int computeTotalTime() {
		int totalTime = 0;
		for ( QuizQuestion question : module.getQuestions() ) {
			totalTime += question.getAnswerTime();
		}

		// DO THIS ONLY WHEN INITIALIZING
		if ( remainingTime == -1 ) {
			this.remainingTime = totalTime;
		}

		return totalTime;
	}

	private synchronized int getRemainingTime() {
		return remainingTime;
	}

	private synchronized void decrementRemainingTime( int seconds ) {
		remainingTime -= seconds;
	}

	private void postAnswers( retrofit.Callback<QuizResp> callback ) {

		QuizPost post = new QuizPost();
		post.setQuizId( module.getId() );

		// Choice ids are sent in the order the questions were answered.
		List<String> choices = new ArrayList<String>();
		for ( QuizQuestionChoice quizQuestionChoice : module.getUserChoices() ) {
			choices.add( quizQuestionChoice.getId() );
		}
		post.setChoices( choices );

		QuizAPI quizAPI = AuthorizedAPIClient.getInstance( QuizModuleActivity.this ).getAPI( QuizAPI.class );
		quizAPI.answer( post, callback );
	}

	private retrofit.Callback<QuizResp> createCallback() {
		return new retrofit.Callback<QuizResp>() {
			@Override public void success( QuizResp resp, Response response ) {

				if ( fansProgressDialog != null ) {
					FansProgressDialog.dismiss( fansProgressDialog );
				}

				// CANCEL TIMER
				cancelTimer();

				// user made request successfully, allow animation
				isAnimate = true;

				QuizInteraction interaction = new QuizInteraction();
				interaction.setAverage( resp.getAverage() );
				interaction.setCorrectAnswers( resp.getCorrectAnswers() );
				interaction.setTopPercent( resp.getTopPercent() );
				interaction.setTotalAnswers( resp.getTotalAnswers() );

				List<PointsEarned> pointsEarned = resp.getPointsEarned();
				// Points that are null count as zero; entries of 5, null and 10 give 15.
				long _pointsEarned = 0;
				if ( pointsEarned != null && pointsEarned.size() > 0 ) {
					for ( PointsEarned pe : pointsEarned ) {
						_pointsEarned += ( pe.getPoints() == null ? 0 : pe.getPoints() );
					}
				}
				interaction.setPointsEarned( _pointsEarned );

				// add this interaction
				// we are doing this, just in case the interactions are null,
				// this might happen if the back-end failed to provide the
				// interactions, so need to prevent a null pointer exception from
				// here.
				if ( module.getInteractions() == null ) {
					module.setInteractions( new LinkedList<QuizInteraction>() );
				}

				// replace the existing result if there is one, otherwise add it
				if ( module.getInteractions().size() > 0 ) {
					module.getInteractions().set( 0, interaction );
				} else {
					module.getInteractions().add( interaction );
				}

				// The interaction is stored before this call, so initDisplay() in there shows the
				// results page.
				if ( isStateSaved ) {
					pendingQuizResp = resp;
				} else {
					handleQuizResponse( resp );
				}
			}

			@Override public void failure( RetrofitError retrofitError ) {
				// yes we will do this, should be logged for UI issues
				Log.e( "failure", retrofitError.toString() );
				retrofitError.printStackTrace();

				if ( fansProgressDialog != null ) {
					FansProgressDialog.dismiss( fansProgressDialog );
				}

				// CANCEL TIMER
				cancelTimer();

				// Only HTTP errors reach the handler. Network or conversion errors only dismiss
				// the dialog and stop the timer.
				resolveRetrofitError( retrofitError, new ViewHolderBinderHandler.ErrorHandler() {
					@Override public void onForbidden( int errorCode, Response errorResponse ) {
						// TODO: show error UI
					}

					@Override public void onBadRequest( int errorCode, Response errorResponse ) {
						// The response can arrive after the activity has started finishing, so no
						// dialog or UI update is done then.
						if ( !isFinishing() ) {
							ModuleExpiredAlertDialog.show( QuizModuleActivity.this );

							// update instance, this will allow any UI to
							// display it appropriately when needed
							module.setExpired( true );
							// With expired set, initDisplay() takes its first branch.
							initDisplay(); // try displaying alternative UI
						}
					}

					@Override public void onAuthenticationFailed( int errorCode, Response errorResponse ) {
						// TODO: show error UI
					}

					@Override public void onClientError( int errorCode, Response errorResponse ) {
						Toast.makeText( QuizModuleActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG ).show();
						finish();
					}
				} );
			}
		};
	}

	/**
	 * Done must be set before initDisplay() so the results branch is chosen over the question
	 * branch.
	 */
	private void handleQuizResponse( QuizResp quizResp ) {
		// record that user has completed the quiz
		module.setDone( true );

		// store the response on the module
		module.setQuizResp( quizResp );

		// update UI
		initDisplay();

		// handle any badges earned
		handleEarnedBadges( quizResp.getBadgesEarned(), quizResp.getPointsEarned() );

		// update reference
		updateModule( module );
	}

	private void handleEarnedBadges( List<Badge> badgeList, final List<PointsEarned> earnedList ) {

		final User user = UserObjectProvider.getInstance( QuizModuleActivity.this ).get();
		Log.i( TAG, "#handleEarnedBadges(): score: " + user.getTotalPoints() );

		if ( getSupportFragmentManager() != null ) {
			EarnedDialog.showDialog( QuizModuleActivity.this, badgeList, earnedList );
		}

		/*
		 * DO UPDATE ON THE USER INSTANCE, TO FETCH THE NEW SCORE!!
		 */
		retrofit.Callback<User> callback = new retrofit.Callback<User>() {

			@Override public void success( User user, Response response ) {

				Log.i( TAG, "getUser() status: " + response.getStatus() );
				if ( response.getStatus() == 200 ) {
					if ( user != null ) {
						Log.i( TAG, "getUser() success : score: " + user.getTotalPoints() );
					}
				}
			}

			@Override public void failure( RetrofitError error ) {
				Log.e( TAG, "#getUser() failure", error );
			}
		};

		// Fetches the user again after earning points; the answer is only logged and not stored
		// here.
		AuthorizedAPIClient.getInstance( QuizModuleActivity.this ).getAPI( UsersAPI.class ).get( user.getId(), callback );
	}

	protected void updateModule( Quiz module ) {
		this.module = module;
	}

	public void resolveRetrofitError( RetrofitError error, ViewHolderBinderHandler.ErrorHandler handler ) {
		// For HTTP errors a response exists. Every status other than 400, 401 and 403, including
		// server errors, goes to onClientError.
		if ( error.getKind().equals( RetrofitError.Kind.HTTP ) ) {
			switch ( error.getResponse().getStatus() ) {
				case 400:
					handler.onBadRequest( error.getResponse().getStatus(), error.getResponse() );
					break;
				case 401:
					handler.onAuthenticationFailed( error.getResponse().getStatus(), error.getResponse() );
					break;
				case 403:
					handler.onForbidden( error.getResponse().getStatus(), error.getResponse() );
					break;
				default:
					handler.onClientError( error.getResponse().getStatus(), error.getResponse() );
					break;
			}
		}
	}

	public void nextQuestion( QuizQuestionChoice quizQuestionChoice ) {

		if ( module != null ) {

			// The choice is recorded before moving on, so the list ends up with one entry per
			// answered question.
			module.getUserChoices().add( quizQuestionChoice );
			int nextQuestionPosition = module.getQuestions().indexOf( module.getCurrentQuizQuestion() ) + 1;

			if ( ( nextQuestionPosition < module.getQuestions().size() && nextQuestionPosition != -1 ) ) {

				// set the next current question
				module.setCurrentQuizQuestion( module.getQuestions().get( nextQuestionPosition ) );

				// update display
				initDisplay();
			}

			// The next question does not exists, this indicates the
			// end, hence, post answers to the server for validation
			else {
				cancelTimer();
				// DISPLAY PROGRESS DIALOG
				fansProgressDialog = FansProgressDialog.show( QuizModuleActivity.this );
				// POST END RESULTS TO THE SERVER
				postAnswers( createCallback() );
			}
		}
	}

	public void alertQuitQuiz() {
		// Confirming cancels the quiz on the server and then leaves; dismissing keeps the quiz
		// running.
		new AlertDialog.Builder( QuizModuleActivity.this ).setTitle( null ).setMessage( R.string.quiz_quiz_message ).setCancelable( true ).setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override public void onClick( DialogInterface dialog, int which ) {
				// DISPLAY PROGRESS DIALOG
				fansProgressDialog = FansProgressDialog.show( QuizModuleActivity.this );

				AuthorizedAPIClient.getInstance( QuizModuleActivity.this )
					.getAPI( QuizAPI.class )
					.cancel( new QuizCancelPost( module.getId() ), new retrofit.Callback<QuizCancelResp>() {

						@Override public void success( QuizCancelResp quizCancelResp, Response response ) {

							FansProgressDialog.dismiss( fansProgressDialog );
							fansProgressDialog = null;

							// After a cancel, the server's result replaces any earlier
							// interactions, leaving exactly one.
							if ( module.getInteractions() == null ) {
								module.setInteractions( new LinkedList<QuizInteraction>() );
							} else {
								module.getInteractions().clear();
							}

							QuizInteraction interaction = new QuizInteraction();
							interaction.setAverage( quizCancelResp.getAverage() );
							interaction.setCorrectAnswers( quizCancelResp.getCorrectAnswers() );

							List<PointsEarned> pointsEarned = quizCancelResp.getPointsEarned();
							long _pointsEarned = 0;
							if ( pointsEarned != null && pointsEarned.size() > 0 ) {
								for ( PointsEarned pe : pointsEarned ) {
									_pointsEarned += ( pe.getPoints() == null ? 0 : pe.getPoints() );
								}
							}
							interaction.setPointsEarned( _pointsEarned );
							interaction.setTopPercent( quizCancelResp.getTopPercent() );
							interaction.setTotalAnswers( quizCancelResp.getTotalAnswers() );

							// PERSIST INTERACTION!
							module.getInteractions().add( interaction );
							module.setDone( true );

							// SHOW BADGES
							EarnedDialog.showDialog( getApplicationContext(), quizCancelResp.getBadgesEarned(), quizCancelResp.getPointsEarned() );

							quitQuiz();
						}

						@Override public void failure( RetrofitError error ) {
							FansProgressDialog.dismiss( fansProgressDialog );
							fansProgressDialog = null;

							// The activity still quits when the cancel fails, returning the module
							// without a new interaction.
							quitQuiz();

							Log.e( TAG, error.getMessage(), error );
						}
					} );
			}
		} ).setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override public void onClick( DialogInterface dialog, int which ) {
				dialog.dismiss();
			}
		} ).create().show();
	}
}
