/*
 * Shows one social post link in a WebView with JavaScript enabled, spinning a football image while
 * a page loads. The link comes from the EXTRAS_LINK extra; without it the activity logs and
 * finishes at once. A SocialItemWebViewClient is created with this activity, and the two
 * SocialView callbacks work as a pair. When a load starts they hide the page and restart the spin;
 * when it finishes they show the page and stop the spin.
 */
package com.torleren.activities.dailypulse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.core.views.SocialView;
import com.torleren.web.SocialItemWebViewClient;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SocialViewActivity extends Activity implements SocialView {

	private static final String TAG = SocialViewActivity.class.getSimpleName();

	public static final String EXTRAS_LINK = "EXTRAS_LINK";

	private String link;

	// UI references
	private ImageView mFootBall;


	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_social_view);

		Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
		TextView mToolBarTitle = (TextView) findViewById(R.id.toolbar_title);
		WebView mWebView = (WebView) findViewById(R.id.webview);
		mFootBall = (ImageView) findViewById(R.id.football);

		// The spin starts before any load begins, so the screen shows progress right away.
		Animation animation = AnimationUtils.loadAnimation(SocialViewActivity.this, R.anim.rotate);
		mFootBall.startAnimation(animation);

		mToolBar.setNavigationIcon(R.mipmap.ic_arrow_left);
		mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mToolBarTitle.setText(R.string.social_title);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// The value is null when the extra is missing, and the null check below relies on
				// that default.
				link = bundle.getString(EXTRAS_LINK, null);
			}
		}

		if (link == null) {
			Log.e(TAG, "link is null");
			finish();
		} else {
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new SocialItemWebViewClient(this));

			Log.i(TAG, "link: " + link);
			mWebView.loadUrl(link);
		}
	}

	@Override
	public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
		Animation animation = AnimationUtils.loadAnimation(SocialViewActivity.this, R.anim.rotate);
		mFootBall.startAnimation(animation);

		// INVISIBLE keeps the web view's layout space while hiding the partly loaded page until
		// onPageLoadFinished shows it again.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPageLoadFinished(WebView view, String url) {
		view.setVisibility(View.VISIBLE);
		mFootBall.clearAnimation();
	}
}
