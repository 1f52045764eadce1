/*
 * Shows one feed article on a screen with a header image, title, summary, a date and source line,
 * and an HTML body in a WebView. onCreate finds the article id in one of four places in the launch
 * intent: a serialized Article extra, an id extra, a smart-link deep link on the app's deep-link
 * host, or an article_id query parameter. requestArticle then fetches the module from the server,
 * and loadArticle fills the views. mDialog is the progress dialog shared across these asynchronous
 * callbacks, and isFromMainActivity decides what the back arrow does.
 */
package com.torleren.activities.feeds;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.core.model.feeds.Article;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.web.AuthorizedAPIClient;
import com.torleren.core.web.ModuleAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.FansWebViewClient;
import com.torleren.web.hokolinks.HokoLinkAPI;
import com.torleren.web.hokolinks.HokoLinkAPIClient;
import com.torleren.web.hokolinks.HokoLinkPost;
import com.torleren.web.hokolinks.HokoLinkResp;
import com.torleren.web.hokolinks.HokoRoute;
import com.torleren.web.hokolinks.HokoSmartLinkResp;
import com.hokolinks.model.Deeplink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ArticleModuleActivity extends Activity
{
	/**
	 * Intent extra keys read in onCreate. The two color keys are read with getInt, so callers must
	 * put ints; a missing color reads as 0, which setThemeColor treats as transparent.
	 */
	public static final String EXTRAS_ARTICLE_ID = "EXTRAS_ARTICLE_ID";
	public static final String EXTRAS_COLOR = "EXTRAS_COLOR";
	public static final String EXTRAS_COLOR_THEME = "EXTRAS_COLOR_THEME";

	private static final String TAG = "ArticleModuleActivity";
	/**
	 * Name of the query parameter that holds the id in plain deep links, also used as the route
	 * key when sharing.
	 */
	private static final String URL_PARAM_ARTICLE_ID = "article_id";

	private Toolbar mToolBar;
	private TextView mToolBarTitle;
	private ImageView mImage;
	private TextView mTitle;
	private TextView mDescription;
	private TextView mDateAndSource;
	private WebView mArticleContent;
	private FloatingActionButton mShare;

	private String mArticleId;
	private FansProgressDialog mDialog;

	/**
	 * True by default and set to false whenever the article arrives by id, deep link or query
	 * parameter, so the toolbar arrow then starts MainActivity instead of just finishing.
	 */
	private boolean isFromMainActivity = true;

	@Override
	protected void attachBaseContext(Context newBase)
	{
		// Wrapping the base context lets the Calligraphy library apply its custom fonts to views
		// inflated by this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_module);

		mToolBar = (Toolbar)findViewById(R.id.toolbar);
		mToolBarTitle = (TextView)findViewById(R.id.toolbar_title);

		mImage = (ImageView)findViewById(R.id.article_image);
		mDateAndSource = (TextView)findViewById(R.id.article_date_and_source);
		mTitle = (TextView)findViewById(R.id.article_title);
		mDescription = (TextView)findViewById(R.id.article_description);
		mArticleContent = (WebView)findViewById(R.id.article_content);
		mShare = (FloatingActionButton)findViewById(R.id.share);

		mToolBar.setNavigationIcon(R.mipmap.ic_arrow_left);
		mToolBar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (isFromMainActivity)
					finish();
				else
					startActivity(new Intent(ArticleModuleActivity.this, MainActivity.class));
			}
		});

		Intent intent = getIntent();
		if (intent != null)
		{
			isFromMainActivity = true;

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// The Article is stored under its class name as key; when present it takes
				// priority over EXTRAS_ARTICLE_ID.
				Article article = (Article)bundle.getSerializable(Article.class.getName());
				if (article != null)
				{
					int color = bundle.getInt(EXTRAS_COLOR);
					int colorTheme = bundle.getInt(EXTRAS_COLOR_THEME);
					setThemeColor(color, colorTheme);

					mArticleId = Long.toString(article.getId());
					// The passed article is shown right away. The fetch still runs with populate
					// false, so its result is not displayed and a failed fetch keeps the screen.
					requestArticle(mArticleId, false);
					loadArticle(article);
				}
				// Getting article id.
				else
				{
					mArticleId = bundle.getString(EXTRAS_ARTICLE_ID, null);
					if (mArticleId != null)
					{
						isFromMainActivity = false;
						requestArticle(mArticleId, true);
					}
				}
			}

			Uri data = intent.getData();
			// Only links whose host matches the deep-link host resource go through the smart-link
			// lookup, with the first path segment taken as the short link id. The dialog shown
			// here stays up until requestArticle's callback, because requestArticle reuses a
			// dialog that is still showing.
			if (data != null && data.getHost().equals(getString(R.string.deeplink_host)) )
			{
				mDialog = FansProgressDialog.show(this);
				List<String> parts = data.getPathSegments();
				String shortId = parts.get(0);
				HokoLinkAPIClient.getInstance(this).getAPI(HokoLinkAPI.class).getSmartLink(shortId, new Callback<HokoSmartLinkResp>() {
					@Override
					public void success(HokoSmartLinkResp hokoSmartLinkResp, Response response) {
						if (hokoSmartLinkResp != null && hokoSmartLinkResp.getSmartlink() != null
								&& hokoSmartLinkResp.getSmartlink().getRoutes() != null && hokoSmartLinkResp.getSmartlink().getRoutes().getWeb() != null)
						{
							HokoRoute route = hokoSmartLinkResp.getSmartlink().getRoutes().getWeb();
							String action = route.getLink();
							if (action == null)
								action = route.getFallback();

							// The web route's link, or its fallback when the link is null, is
							// parsed and its last path segment becomes the article id, e.g. a path
							// ending in /article/42 gives "42".
							Uri uri = Uri.parse(action);
							List<String> paths = uri.getPathSegments();
							mArticleId = paths.get(paths.size() - 1);
							isFromMainActivity = false;
							// Deep-linked articles carry no caller colors, so transparent selects
							// the black title and white icon defaults.
							setThemeColor(Color.TRANSPARENT, Color.TRANSPARENT);
							requestArticle(mArticleId, true);
						}
						else
						{
							// Without a usable web route nothing is loaded; only the dialog is
							// closed.
							FansProgressDialog.dismiss(mDialog);
							mDialog = null;
						}
					}

					@Override
					public void failure(RetrofitError error) {
						FansProgressDialog.dismiss(mDialog);
						mDialog = null;
						Log.e(TAG, error.getMessage() + " " + error.getCause(), error);
					}
				});
			}
			// Getting article id.
			else if (mArticleId == null && data != null) {
				mArticleId = data.getQueryParameter(URL_PARAM_ARTICLE_ID);
				if (mArticleId != null) {
					isFromMainActivity = false;
					setThemeColor(Color.TRANSPARENT, Color.TRANSPARENT);
					requestArticle(mArticleId, true);
				}
			}
		}

		Log.i(TAG, "mArticleId: " + mArticleId);

	}

	/**
	 * Applies the article color to the title and the share button background, and tints the
	 * button's icon with colorTheme; a transparent (0) value falls back to black for color and
	 * white for colorTheme.
	 */
	private void setThemeColor(@ColorInt int color, @ColorInt int colorTheme)
	{
		if (color == Color.TRANSPARENT)
			color = Color.BLACK;

		if (colorTheme == Color.TRANSPARENT)
			colorTheme = Color.WHITE;

		mTitle.setTextColor(color);
		mShare.setBackgroundTintList(ColorStateList.valueOf(color));
		Drawable myFabSrc = ContextCompat.getDrawable(this, R.drawable.ic_action_article_share);
		// A new drawable from the constant state, mutated before the filter, keeps the tint from
		// changing other drawables loaded from the same resource. MULTIPLY multiplies each icon
		// pixel by colorTheme, so white leaves a white icon unchanged.
		Drawable willBeWhite = myFabSrc.getConstantState().newDrawable();
		willBeWhite.mutate().setColorFilter(colorTheme, PorterDuff.Mode.MULTIPLY);
		mShare.setImageDrawable(willBeWhite);
	}

	private void requestArticle(@NonNull String articleId, final boolean populate)
	{
		// Fetching MODULE from server.
		if (mDialog == null || !mDialog.isShowing())
			mDialog = FansProgressDialog.show(this);
		// Reusing a dialog that is still showing avoids stacking a second one when the deep-link
		// lookup already opened it. The module is requested under the type "article"; both
		// callbacks close the dialog and clear mDialog, so the next request opens a fresh one.
		AuthorizedAPIClient.getInstance(this).getAPI(ModuleAPI.class).getModule("article", articleId, new Callback<Module>() {
			@Override
			public void success(Module module, Response response) {
				FansProgressDialog.dismiss(mDialog);
				mDialog = null;

				// The response is shown only for populating fetches, and only if the server
				// returned an Article; any other Module is ignored.
				if (populate && module != null && module instanceof Article) {
					Article article = (Article)module;
					loadArticle(article);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				FansProgressDialog.dismiss(mDialog);
				mDialog = null;
				Log.e(TAG, error.getMessage(), error);
				// A fetch failure closes the screen, except for the silent fetch for an already
				// passed article.
				if (populate)
					finish();
			}
		});
	}

	/**
	 * Fills every view from the article; a null article leaves the screen unchanged.
	 */
	private void loadArticle(@Nullable final Article article)
	{
		if (article != null)
		{
			mToolBarTitle.setText(article.getModuleName());

			String articleImageUrl = article.getImage();
			// Without an image URL the image view is removed from the layout (GONE) rather than
			// left blank.
			if (articleImageUrl != null && !articleImageUrl.isEmpty())
				Glide.with(this).load(articleImageUrl).dontAnimate().into(mImage);
			else
				mImage.setVisibility(View.GONE);

			mTitle.setText(article.getTitle());
			mDescription.setText(article.getHeader());

			// The share listener is bound here, so the button does nothing until an article has
			// loaded.
			mShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onShareClick(article);
				}
			});

			SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH);
			String publishDateParam = article.getPublishDate();
			// publishDate is read as seconds, possibly fractional, and scaled to milliseconds,
			// e.g. "1.5" becomes 1500 ms. A null date shows the current date, and a non-numeric
			// string makes parseFloat throw.
			long publishDateNum = publishDateParam == null ? System.currentTimeMillis() : (long)(Float.parseFloat(publishDateParam)*1000);
			String publishDateString = sdfDate.format(new Date(publishDateNum));

			String source = article.getSource();
			if (source == null)
				source = "";
			// A null source leaves the line as the date followed by " | ".
			mDateAndSource.setText(String.format("%s | %s", publishDateString, source));

			mArticleContent.setWebViewClient(new FansWebViewClient(this));
			mArticleContent.setHapticFeedbackEnabled(false);
			// Returning true consumes long presses, so together with long-click disabled and
			// haptics off, the WebView's own long-press handling does not run.
			mArticleContent.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					return true;
				}
			});
			mArticleContent.setLongClickable(false);
			loadArticleContent(article.getContent());
		}
	}

	/**
	 * Wraps the article HTML in a page whose CSS uses the app's white and primary text colors and
	 * a bundled asset font, and scales images down to the view width; null content gives an empty
	 * body.
	 */
	private void loadArticleContent(@Nullable String description)
	{
		if (description == null)
		{
			description = "";
		}
		// The mask drops the alpha byte so the color fits CSS hex, e.g. 0xFF212121 becomes
		// "#212121".
		String bodyBgColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(ArticleModuleActivity.this, R.color.colorWhite)));
		String bodyTextColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(ArticleModuleActivity.this, R.color.textPrimary)));
		String cssBody = "body { margin: 0; padding: 0; font-family: TorleRenFont; background-color:" + bodyBgColor + "; color:" + bodyTextColor + "; }";

		mArticleContent.loadDataWithBaseURL("", "<html><head><style>img { display: inline;height: auto;max-width: 100%; }@font-face { font-family: TorleRenFont; src: url(\"file:///android_asset/fonts/apercu_regular_pro.otf\") }" + cssBody + "</style></head><body>" + description + "</body></html>", "text/html", "UTF-8", "");
	}

	/**
	 * Registers the article/:article_id route with the id and referrer=app, then asks the
	 * smart-link API for a link to "article/<id>" and opens the share chooser once a non-null link
	 * returns. The progress dialog covers the whole request and is closed in both callbacks; a
	 * response without a link closes it without sharing.
	 */
	public void onShareClick(final Article article)
	{
		mDialog = FansProgressDialog.show(this);

		HashMap<String, String> urlParams = new HashMap<>();
		urlParams.put(URL_PARAM_ARTICLE_ID, Long.toString(article.getId()));

		HashMap<String, String> queryParams = new HashMap<>();
		queryParams.put("referrer", "app");

		Deeplink.deeplink("article/:article_id", urlParams, queryParams);

		HokoLinkAPIClient.getInstance(ArticleModuleActivity.this).getAPI(HokoLinkAPI.class).generateSmartLink(new HokoLinkPost("article/" + article.getId()), new Callback<HokoLinkResp>() {
			@Override
			public void success(HokoLinkResp hokoLinkResp, Response response) {
				FansProgressDialog.dismiss(ArticleModuleActivity.this.mDialog);

				if (hokoLinkResp != null && hokoLinkResp.getSmartlink() != null)
				{
					String shareLink = hokoLinkResp.getSmartlink();
					displayShareDialog(article, shareLink);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e(TAG, error.getMessage() + " " + error.getCause(), error);
				FansProgressDialog.dismiss(ArticleModuleActivity.this.mDialog);
			}
		});
	}

	/**
	 * Builds a chooser whose main target is an email intent carrying the HTML text, with the
	 * module name as subject, plus extra entries for matching plain-text apps.
	 */
	private void displayShareDialog(Article article, String shareLink)
	{
		final String shareText = String.format("%s\n\n%s\n\n%s", article.getTitle(), article.getHeader(), shareLink);
		final String shareTextHtml = String.format("%s<br /><br />%s<br /><br /><a href=\"%s\">%s</a>", article.getTitle(), article.getHeader(), shareLink, shareLink);
		String subject = article.getModuleName();

		Intent emailIntent = new Intent();

		emailIntent.setAction(Intent.ACTION_SEND);

		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareTextHtml));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.setType("message/rfc822");

		PackageManager pm = getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		Intent openInChooser = Intent.createChooser(emailIntent, getString(R.string.article_share));

		// Apps that handle plain-text ACTION_SEND are queried. Each one whose package name
		// contains one of the listed words gets a LabeledIntent aimed at its exact activity,
		// carrying the plain-text version with the link on its own line, and shown with the app's
		// label and icon.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<>();
		for (int i = 0; i < resInfo.size(); i++)
		{
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;

			if(packageName.contains("android.email"))
			{
				emailIntent.setPackage(packageName);
			}
			else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms"))
			{
				Intent shareIntent = new Intent();
				shareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				if(packageName.contains("twitter"))
				{
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				}
				else if(packageName.contains("facebook"))
				{
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				}
				else if(packageName.contains("mms"))
				{
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				}
				intentList.add(new LabeledIntent(shareIntent, packageName, ri.loadLabel(pm), ri.icon));
			}
		}

		// The extra intents appear in the chooser ahead of the apps resolved for the email intent.
		LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[intentList.size()]);
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(openInChooser);
	}
}
