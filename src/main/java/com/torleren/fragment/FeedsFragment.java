package com.torleren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.Badge;
import com.torleren.core.model.Club;
import com.torleren.core.model.Reward;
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
import com.torleren.core.model.feeds.response.PointsEarned;
import com.torleren.core.model.notifications.NotificationResponse;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.NotificationsAPI;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.EarnedDialog;
import com.torleren.listeners.OnEndlessRecyclerScrollListener;
import com.torleren.managers.FansRecyclerLinearLayoutManager;
import com.torleren.util.FeedView;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansRefreshHeaderLayout;
import com.torleren.widget.FansSwipeRefreshLayout;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class FeedsFragment extends AbstractChildFragment implements FeedView,
		FeedsAdapter.AdapterUserUpdateListener {
	
	private static final String TAG = "FeedsFragment";

	/**
	 * Inject Views.
     */
	@InjectView(R.id.swipeRefreshLayout) FansSwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.appBar) AppBarLayout appBarLayout;
	@InjectView(R.id.headerContainer) ViewGroup headerContainer;
	@InjectView(R.id.headerOverlay) View headerOverlay;
	@InjectView(R.id.feeds_list) RecyclerView feedsList;
	@InjectView(R.id.club_name) TextView clubName;
	@InjectView(R.id.club_logo) ImageView clubLogo;
	@InjectView(R.id.points) TextView points;
	@InjectView(R.id.username) TextView username;

	/**
	 * Singleton FeedsLoading item.
     */
	public static final FeedsLoadingItem feedsLoadingItem = new FeedsLoadingItem();
	
	/**
	 * Publish time of the last loaded module.
     */
	private volatile Long currentTo = null;
	private Date currentDate;

	/**
	 * Adapter for feed content.
     */
	private FeedsAdapter adapter;

	/**
	 * The recycler view layout manager.
     */
	private FansRecyclerLinearLayoutManager manager;

	/**
	 * The scroll listener associated to the RecyclerView.
     */
	private FeedsEndlessRecyclerScrollListener feedsEndlessRecyclerScrollListener;

	/**
	 * Dynamic offsets and heights.
     */
	private final int firstLoadLoadingHeightPx = HandsomeProgrammerUtility.dpToPx(56);
	private final int toolbarStartHeightPx = HandsomeProgrammerUtility.dpToPx(56);
	private volatile int appBarStartHeightPx = HandsomeProgrammerUtility.dpToPx(192);
	private volatile int appBarViewableHeightPx = appBarStartHeightPx - toolbarStartHeightPx;
	private volatile float appBarVerticalOffsetPercent = 1F;
	private volatile int pullToRefreshOffset = 0;
	private volatile int firstLoadLoadingOffsetPx = HandsomeProgrammerUtility.dpToPx(56);

	/**
	 * Data list bound to adapter.
     */
	private List data;

	@Inject
	Activity activity;

	/**
	 * Current user.
     */
	private User user;

	private UsersAPI usersAPI;
	private NotificationsAPI notificationsAPI;

	public static FeedsFragment newInstance() {
		FeedsFragment feedsFragment = new FeedsFragment();
		feedsFragment.setArguments(new Bundle());
		return feedsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reference time for notification updates.
		currentDate = new Date();
		return inflater.inflate(R.layout.fragment_feeds, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		usersAPI = AuthorizedAPIClient.getInstance(activity).getAPI(UsersAPI.class);
		notificationsAPI = AuthorizedAPIClient.getInstance(activity).getAPI(NotificationsAPI.class);
		user = UserObjectProvider.getInstance(activity).get();
		// Duplicate module IDs are dropped and add returns false, so repeated or overlapping pages
		// never show a module twice. Anything that is not a Module, such as the loading cell, is
		// always appended. Each Module add scans the whole list.
		data = new ArrayList() {
			@Override
			public boolean add(Object object) {
				// Module IDs should be unique
				if (object instanceof Module) {
					for (Object dataObj : data) {
						if (dataObj instanceof Module) {
							if (((Module) dataObj).getId().equals(((Module) object).getId())) {
								return false;
							}
						}
					}
				}
				return super.add(object);
			}
		};

		// Setup AppBar
		initializeAppBarLayout();

		if (user != null) {
			onAdapterUserUpdate(user);
			Club club = user.getCurrentClub();
			if (club != null) {
				if (club.getLogo() != null && !club.getLogo().isEmpty()) {
					Glide.with(this).load(club.getLogo()).dontAnimate().into(clubLogo);
				}
				clubName.setText(club.getName());
			}
		}

		adapter = new FeedsAdapter(this, data, this);
		manager = new FansRecyclerLinearLayoutManager(activity);
		feedsList.setLayoutManager(manager);
		feedsList.setAdapter(adapter);

		// Pull to refresh and scroll methods
		initializeNewScrollListener();

		// Always reinitialize members.
		appBarVerticalOffsetPercent = 1F;
		appBarStartHeightPx = HandsomeProgrammerUtility.dpToPx(192);
		appBarViewableHeightPx = appBarStartHeightPx - toolbarStartHeightPx;
		pullToRefreshOffset = 0;
		firstLoadLoadingOffsetPx = HandsomeProgrammerUtility.dpToPx(56);

		initializePullToRefreshListeners();
		loadFeeds(null, null);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Get unseen badges
		getNotifications();
	}
	
	@Override
	protected void onToolbarInit(@NonNull Toolbar toolbar) {
		toolbar.setNavigationIcon(R.mipmap.ic_torleren_logo);
	}

	@Override
	public void onToolbarNavigationClick(View view) {
		appBarLayout.setExpanded(true, true);
		feedsList.smoothScrollToPosition(0);
	}

	/**
	 * Format Date from object to line up with epoch specs.
	 */
	private long resolveTime(Date date) {
		// Converts milliseconds to whole epoch seconds. For example, 1,500,000,000,999 ms becomes
		// 1,500,000,000.
		return date.getTime() / 1000;
	}

	/**
	 * Fetch notifications from API.
     */
	private void getNotifications() {
		notificationsAPI.update(resolveTime(currentDate), new Callback<NotificationResponse>() {
			@Override
			public void success(NotificationResponse notificationResponse, Response response) {
				// Rewards that are neither Badge nor PointsEarned are ignored.
				if (!notificationResponse.getNotifications().isEmpty()) {
					List<Badge> badges = new ArrayList<>();
					List<PointsEarned> points = new ArrayList<>();
					for (Reward reward : notificationResponse.getNotifications()) {
						if (reward instanceof Badge) {
							badges.add((Badge) reward);
						} else if (reward instanceof PointsEarned) {
							points.add((PointsEarned) reward);
						}
					}
					// The reference time moves forward only when notifications arrive. An empty
					// response or a failure keeps the old time for the next request.
					currentDate = new Date();
					// If the dialog throws, the follow-up user refresh inside handleEarnedBadges
					// is skipped too.
					try {
						handleEarnedBadges(badges, points);
					} catch (IllegalStateException e) {
						Log.e("success", e.getMessage());
						e.printStackTrace();
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	/**
	 * Implement with LinearLayoutManager instance.
     */
	@Override
	public FansRecyclerLinearLayoutManager getRecyclerLayoutManager() {
		return manager;
	}

	/**
	 * Handle earned badge alert dialogs.
     */
	protected void handleEarnedBadges(List<Badge> badges, List<PointsEarned> pointsEarned) {
		EarnedDialog.showDialog(getContext(), badges, pointsEarned);

		// Update earned badges
		Callback<User> cb = new Callback<User>() {
			@Override
			public void success(User user, Response response) {
				adapter.updateUserInfoItem(user);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				Log.e(TAG, retrofitError.getMessage(), retrofitError);
			}
		};
		// Reloads the user so the adapter's user info item shows the newly earned badges.
		AuthorizedAPIClient.getInstance(getActivity()).getAPI(UsersAPI.class).get(user.getId(), cb);
	}

	private void initializeNewScrollListener() {
		// The old listener is removed so two listeners never trigger loads at once. A fresh one
		// also restarts its paging counters.
		if (feedsEndlessRecyclerScrollListener != null) {
			feedsList.removeOnScrollListener(feedsEndlessRecyclerScrollListener);
		}
		feedsEndlessRecyclerScrollListener = new FeedsEndlessRecyclerScrollListener(manager) {
			@Override
			public void onLoadMore(int page) {
				Long from = null;
				if (currentTo != null) {
					// Each older page covers currentTo minus 604800 (7 × 24 × 3600) up to
					// currentTo. Before any page has set currentTo, both bounds are null, which
					// loads like a full refresh and clears the list.
					from = currentTo - 604800;
				}
				loadFeeds(from, currentTo);
			}
		};
		feedsList.addOnScrollListener(feedsEndlessRecyclerScrollListener);
	}

	/**
	 * When the appBar is "opened", it will have a dynamic height based on the header content.
	 *
	 * The total height of the app bar in pixels will be loaded into appBarStartHeightPx.
	 *
	 * As the recyclerView is scrolled, the app bar should retain this height until it cannot be seen.
	 * The offset percentage ranges from 1 when appBar is "opened," to 0 when appBar is "closed".
	 * (The closed state retains the height of the Toolbar.)
	 */
	private void initializeAppBarLayout() {

		ViewTreeObserver viewTreeObserver = appBarLayout.getViewTreeObserver();

		if (viewTreeObserver.isAlive()) {
			// The real height is known only after layout, so it is read in the first global layout
			// pass. The start margins are also captured here, before any offset has moved them.
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					/**
					 * Remove this listener.  Otherwise, we will always reference our app bar static startHeightPx value.
					 */
					appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					/**
					 * Get the total height offset on the app bar.
					 */
					appBarStartHeightPx = appBarLayout.getHeight();

					/**
					 * Collapsible height, excluding the toolbar.
					 */
					appBarViewableHeightPx = appBarStartHeightPx - toolbarStartHeightPx;

					/**
					 * Define static start and end positions of various elements for movement between
					 * app bar open and app bar closed states.
					 */
					final int officialNameStartTopMarginPx = ((ViewGroup.MarginLayoutParams) clubName.getLayoutParams()).topMargin;
					// When collapsed, the name sits 5dp and the points 29dp below the collapsible
					// part, which places them in the toolbar strip.
					final int officialNameEndTopMarginPx = appBarViewableHeightPx + HandsomeProgrammerUtility.dpToPx(5);

					final int memberPointsStartTopMarginPx = ((ViewGroup.MarginLayoutParams) points.getLayoutParams()).topMargin;
					final int memberPointsEndTopMarginPx = appBarViewableHeightPx + HandsomeProgrammerUtility.dpToPx(29);

					// Pull to refresh stays off until the bar is seen fully expanded with the
					// first-load offset gone.
					mSwipeRefreshLayout.setEnabled(false);

					appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

						int lastVerticalOffset = 0;

						@Override
						public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

							// lastVerticalOffset starts at 0, so a first callback at offset 0
							// changes nothing. The first-load animation enables refresh in that
							// case.
							if (verticalOffset != lastVerticalOffset) {

								lastVerticalOffset = verticalOffset;

								/**
								 * Retrieve vertical offset as a grounded percentage of viewable app bar height.
                                 */
								appBarVerticalOffsetPercent = (float) (appBarViewableHeightPx + verticalOffset) / (float) appBarViewableHeightPx;

								/**
								 * Inverse of the vertical offset percent.
								 */
								float verticalOffsetPercent = (1F - appBarVerticalOffsetPercent);

								ViewGroup.MarginLayoutParams officialNameLayoutParams =  (ViewGroup.MarginLayoutParams) clubName.getLayoutParams();
								// Linear interpolation between the start and end margins, driven
								// by how far the bar has collapsed.
								officialNameLayoutParams.topMargin = (int) ((float) officialNameStartTopMarginPx + ((float) (officialNameEndTopMarginPx - officialNameStartTopMarginPx)) * verticalOffsetPercent);
								clubName.setLayoutParams(officialNameLayoutParams);

								ViewGroup.MarginLayoutParams memberPointsLayoutParams = (ViewGroup.MarginLayoutParams) points.getLayoutParams();
								memberPointsLayoutParams.topMargin = (int) ((float) memberPointsStartTopMarginPx + ((float) (memberPointsEndTopMarginPx - memberPointsStartTopMarginPx)) * verticalOffsetPercent);
								points.setLayoutParams(memberPointsLayoutParams);

								// The overlay stays hidden above half, then fades in linearly to
								// fully opaque when collapsed. At 0.25 its alpha is 0.5.
								if (appBarVerticalOffsetPercent > .5F) {
									headerOverlay.setAlpha(0F);
								} else if (appBarVerticalOffsetPercent == 0F) {
									headerOverlay.setAlpha(1F);
								} else if (appBarVerticalOffsetPercent <= .5F) {
									float alpha = 1F - (appBarVerticalOffsetPercent / .5F);
									headerOverlay.setAlpha(alpha);
								}

								/**
								 * Apply alpha to some elements.
								 */
								clubLogo.setAlpha(appBarVerticalOffsetPercent);
								username.setAlpha(appBarVerticalOffsetPercent);

								/**
								 * Resize the header container to the visible part of the app bar plus
								 * the pull-to-refresh and first-load offsets.
								 */
								headerContainer.getLayoutParams().height = firstLoadLoadingOffsetPx + pullToRefreshOffset + toolbarStartHeightPx + (int) ((float) appBarViewableHeightPx * appBarVerticalOffsetPercent);

								// Refresh is enabled only when the bar is fully expanded and the
								// first-load animation has finished.
								if (firstLoadLoadingOffsetPx > 0) {
									mSwipeRefreshLayout.setEnabled(false);
								} else if (verticalOffset == 0 && firstLoadLoadingOffsetPx == 0) {
									mSwipeRefreshLayout.setEnabled(true);
								} else {
									mSwipeRefreshLayout.setEnabled(false);
								}
							}
						}
					});
				}
			});
		}
	}

	private void initializePullToRefreshListeners() {
		FansRefreshHeaderLayout.FansRefreshHeaderLayoutListener fansRefreshHeaderLayoutListener = new FansRefreshHeaderLayout.FansRefreshHeaderLayoutListener() {
			@Override
			public void onStateChange(FansSwipeRefreshLayout.State currentState, FansSwipeRefreshLayout.State lastOldState) {

				/**
				 * Apply the translation.
				 */
				pullToRefreshOffset = currentState.getHeaderTop();

				// A bar measured at zero height leaves the header untouched.
				if (appBarStartHeightPx != 0) {
					headerContainer.getLayoutParams().height = firstLoadLoadingOffsetPx + pullToRefreshOffset + toolbarStartHeightPx + (int) ((float) appBarViewableHeightPx * appBarVerticalOffsetPercent);
					headerContainer.requestLayout();
				}
			}
		};
		mSwipeRefreshLayout.setTriggerDistance(60);
		mSwipeRefreshLayout.setCustomHeadview(new FansRefreshHeaderLayout(getContext(), fansRefreshHeaderLayoutListener));
		mSwipeRefreshLayout.setOnRefreshListener(new FansSwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadFeeds(null, null);
				getNotifications();
			}
		});

		/**
		 * Complete any running refresh once the list is scrolled.
		 */
		feedsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int stateChanged) {
				super.onScrollStateChanged(recyclerView, stateChanged);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Any scroll ends a running refresh indicator.
				if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.refreshComplete();
				}
			}
		});
	}

	@Override
	public String getToolbarTitle() {
		return getString(R.string.feed_title);
	}

	private Club getClub() {
		return user.getCurrentClub();
	}

	private void loadFeeds(final Long from, final Long to) {
		if (user == null || getClub() == null) {
			return;
		}
		setLoading(true);
		Callback<List<? extends Module>> cb = new Callback<List<? extends Module>>() {
			@Override
			public void success(List<? extends Module> modules, Response response) {
				// Both bounds null means a full reload. It resets paging and clears the list,
				// including the loading cell.
				if (from == null && to == null) {
					initializeNewScrollListener();
					data.clear();
					adapter.notifyDataSetChanged();
				}
				if (!modules.isEmpty()) {
					// Appended modules start at this index. Rejected duplicates do not grow the
					// list, so the notified range counts only what was actually added.
					int lastIndex = data.size();
					for (Module module : modules) {
						// Only these module types are shown. Other types are skipped but still set
						// currentTo below.
						if (module instanceof Announcement || module instanceof ScorePrediction || module instanceof Prediction
								|| module instanceof SimpleQuiz || module instanceof PlayerRating || module instanceof LineUpPrediction
								|| module instanceof Survey || module instanceof ManOfTheMatch || module instanceof Quiz
								|| module instanceof Campaign || module instanceof Super6
								|| module instanceof DigitalPetition || module instanceof Article) {
							data.add(module);
						}
					}
					adapter.notifyItemRangeInserted(lastIndex, data.size() - lastIndex);
					// The next page is bounded by the publish date of the last module returned,
					// whether or not it was shown. The date text is parsed as a double and
					// truncated.
					currentTo = (long) Double.parseDouble(modules.get(modules.size() - 1).getPublishDate());
				}
				setLoading(false);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				Log.e("RETROFIT ERR", retrofitError.getMessage());
				retrofitError.printStackTrace();
				setLoading(false);
			}
		};

		usersAPI.getFeeds(user.getId(), getClub().getId(), from, to, cb);
	}

	private void setLoading(boolean loading) {
		if (loading) {
			// The loading cell is one shared instance with identity equality, so contains and
			// remove find the exact object.
			if (!data.contains(feedsLoadingItem)) {
				data.add(feedsLoadingItem);
				adapter.notifyItemInserted(data.size() - 1);
			}
		} else {
			int loadingIndex = data.indexOf(feedsLoadingItem);
			if (loadingIndex >= 0) {
				data.remove(loadingIndex);
				adapter.notifyItemRemoved(loadingIndex);
			}
			// The removed loading cell was counted in the scroll listener's previous total.
			// Decrementing keeps that count in step with the list.
			feedsEndlessRecyclerScrollListener.decrementPreviousTotal();
			mSwipeRefreshLayout.refreshComplete();
			// This runs only while the first-load offset is positive. Once it is animated to 0 it
			// stays there until the view is recreated, so the shrink happens once per view.
			if (firstLoadLoadingOffsetPx > 0) {
				Animation firstLoadLoadingAnimation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						/**
						 * The translation will resolve the percentage of progress towards the end
						 * animation frame (when the loading spinner is dismissed) from the firstLoadLoadingHeightPx.
						 *
						 * The ending point will be 0.
						 */
						firstLoadLoadingOffsetPx = (int) ((float) firstLoadLoadingHeightPx * (1F - interpolatedTime));
						// Over 500ms the offset shrinks from the full loading height to 0. At
						// interpolatedTime 0.5 it is half of firstLoadLoadingHeightPx.
						headerContainer.getLayoutParams().height = firstLoadLoadingOffsetPx + pullToRefreshOffset + toolbarStartHeightPx + (int) ((float)appBarViewableHeightPx * appBarVerticalOffsetPercent);
						headerContainer.requestLayout();
						if (firstLoadLoadingOffsetPx == 0 && appBarVerticalOffsetPercent == 1F) {
							mSwipeRefreshLayout.setEnabled(true);
						}
					}

					@Override
					public boolean willChangeBounds() {
						return true;
					}
				};

				firstLoadLoadingAnimation.setDuration(500);
				headerContainer.startAnimation(firstLoadLoadingAnimation);
			}
		}
	}

	public FeedsAdapter getFeedsAdapter() {
		return adapter;
	}

	@Override
	public void onAdapterUserUpdate(@NonNull User user) {
		// This is also called from onViewCreated and from the adapter, so views are touched only
		// while attached.
		if (isAdded()) {
			username.setText(user.getScreenName());
			// A null total is shown as 0 points.
			points.setText(String.format(getString(R.string.points_amount), user.getTotalPoints() == null ? 0L : user.getTotalPoints().longValue()));
		}
	}

	public abstract class FeedsEndlessRecyclerScrollListener extends OnEndlessRecyclerScrollListener {
		public FeedsEndlessRecyclerScrollListener(LinearLayoutManager manager) {
			super(manager);
		}

		/**
		 * Exposes the base listener's counter so it can be adjusted after the loading cell is
		 * removed.
		 */
		public void decrementPreviousTotal() {
			previousTotal--;
		}
	}

    /**
     * Simple empty class to represent loading bottom cell.
     */
	public static class FeedsLoadingItem {}

}
