/*
 * Opens the Twitter composer with a message, optionally with an image that Glide loads on a
 * background thread and that is then saved to external storage. An image post asks the bound view
 * for write-storage permission; if it is missing, the URL and message are kept in fields and later
 * replayed by onPermissionGranted or dropped by onPermissionDenied. bind must run first because
 * every path uses the stored context. Results go back to the view through onTwitterPost or
 * onTwitterPostFailed, while getPostIntent separately builds a web tweet intent.
 */
package com.torleren.core.presenters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.torleren.core.views.TwitterPostView;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class TwitterPostPresenter extends CheckPermissionPresenter
{
	private static final String TAG = "TwitterPostPresenter";

	private static final String TWEET_IMAGE_FILE_NAME = "tweet_image";

	/**
	 * Lazily created shared instance, so each bind call replaces the context and view used by
	 * every caller.
	 */
	private static TwitterPostPresenter instance = null;

	public static TwitterPostPresenter getInstance()
	{
		if (instance == null)
		{
			instance = new TwitterPostPresenter();
		}
		return instance;
	}

	private Context mContext;

	private TwitterPostView mView;

	private String mImageURL;

	private String mTweetMessage;

	public void bind(Context context, TwitterPostView view)
	{
		mContext = context;
		mView = view;
	}

	public void post(@NonNull String tweetMessage)
	{
		final TweetComposer.Builder builder = new TweetComposer.Builder(mContext);
		builder.text(tweetMessage);
		builder.show();

		if (mView != null)
		{
			// The view is notified when the composer opens, not when a tweet is sent; the null
			// file marks a text-only post.
			mView.onTwitterPost(null, tweetMessage);
		}
	}

	public void post(@Nullable String imageUrl, @NonNull String tweetMessage)
	{
		if (imageUrl == null)
		{
			post(tweetMessage);
		}
		else
		{
			// Starts at 0, the value of PERMISSION_GRANTED, so with no view bound the check is
			// skipped and the image post goes ahead at once.
			int permCheck = 0;

			if (mView != null)
			{
				permCheck = mView.onCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

				if (permCheck != PackageManager.PERMISSION_GRANTED)
				{
					mView.requestPermission(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, generateRequestCode());

					// Kept so the post can resume once the permission result arrives.
					this.mImageURL = imageUrl;
					this.mTweetMessage = tweetMessage;
				}
			}

			if (permCheck == PackageManager.PERMISSION_GRANTED)
			{
				postWithImage(imageUrl, tweetMessage);
			}
		}
	}

	private void postWithImage(@Nullable final String imageUrl, @NonNull final String tweetMessage)
	{
		new AsyncTask<Bitmap, Void, Pair<Bitmap, Throwable>>()
		{
			@Override
			protected Pair<Bitmap, Throwable> doInBackground(Bitmap... params)
			{
				Bitmap theBitmap = null;
				Throwable throwable = null;
				try
				{
					// Blocks this background thread until Glide finishes; failures go into the
					// pair instead of being thrown, so onPostExecute on the main thread can report
					// them.
					theBitmap = Glide.with(mContext).load(imageUrl).asBitmap().into(-1, -1).get();
				}
				catch (ExecutionException e)
				{
					Log.e(TAG, e.getMessage(), e);
					throwable = e;
				}
				catch (InterruptedException e)
				{
					Log.e(TAG, e.getMessage(), e);
					throwable = e;
				}
				return new Pair<>(theBitmap, throwable);
			}

			@Override
			protected void onPostExecute(Pair<Bitmap, Throwable> result)
			{
				Bitmap theBitmap = result.first;

				if (theBitmap != null)
				{
					final TweetComposer.Builder builder = new TweetComposer.Builder(mContext);

					final File bitmapFile = bitmapToFile(imageUrl, theBitmap);
					// If saving fails, the tweet still opens with text only and the view receives
					// a null file.
					if (bitmapFile != null)
					{
						final Uri imageUri = Uri.fromFile(bitmapFile);
						builder.image(imageUri);
					}

					builder.text(tweetMessage);
					builder.show();

					if (mView != null)
					{
						mView.onTwitterPost(bitmapFile, tweetMessage);
					}
				}
				else if (mView != null)
				{
					// result.second holds the caught exception, or null if Glide returned no
					// bitmap without throwing.
					mView.onTwitterPostFailed(result.second);
				}
			}
		}.execute();
	}

	@Override
	protected void onPermissionGranted()
	{
		// Only post sets these two fields, and it sets both together when it defers for
		// permission.
		if (mImageURL != null && mTweetMessage != null)
		{
			postWithImage(mImageURL, mTweetMessage);
		}
	}

	@Override
	protected void onPermissionDenied()
	{
		mImageURL = null;
		mTweetMessage = null;
	}

	@Nullable private File bitmapToFile(String imageUrl, Bitmap bitmap)
	{
		// Takes the text from the last dot to the end; "png" anywhere in it, in any case, picks
		// PNG, otherwise JPEG; for example "a/b.PNG?x=1" gives PNG.
		final String imageExt = imageUrl.substring(imageUrl.lastIndexOf('.'), imageUrl.length());
		final boolean isPng = imageExt.toLowerCase().contains("png");

		// One fixed path per extension, so a file left by an earlier post is deleted and replaced.
		File f = new File(new File(Environment.getExternalStorageDirectory(), "com.torleren"), TWEET_IMAGE_FILE_NAME + (isPng ? ".png" : ".jpg"));

		if (f.exists())
		{
			if (!f.delete())
			{
				return null;
			}
		}
		else
		{
			if (!f.getParentFile().exists() && !f.getParentFile().mkdirs())
			{
				return null;
			}
		}

		try
		{
			if (f.createNewFile())
			{
				//Convert bitmap to byte array
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				if (isPng)
				{
					// PNG is lossless, so Android ignores the quality argument here; JPEG uses the
					// maximum quality of 100.
					bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
				}
				else
				{
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				}
				byte[] bitmapdata = bos.toByteArray();

				//write the bytes in file
				FileOutputStream fos = null;
				try
				{
					fos = new FileOutputStream(f);
					fos.write(bitmapdata);
				}
				catch (FileNotFoundException e)
				{
					Log.e(TAG, e.getMessage(), e);
					return null;
				}
				catch (IOException e)
				{
					Log.e(TAG, e.getMessage(), e);
					return null;
				}
				finally
				{
					if (fos != null)
					{
						try
						{
							fos.flush();
							fos.close();
						}
						catch (IOException e)
						{
							Log.e(TAG, e.getMessage(), e);
							// A failed flush or close makes the method return null rather than a
							// possibly incomplete file.
							f = null;
						}
					}
				}
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage(), e);
			return null;
		}

		return f;
	}

	private static String urlEncode(final String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (final UnsupportedEncodingException wow)
		{
			Log.wtf(TAG, "UTF-8 should always be supported", wow);
			throw new RuntimeException("URLEncoder.encode() failed for " + s);
		}
	}

	public static Intent getPostIntent(@NonNull Context context, @NonNull String text, @NonNull String url)
	{
		// URLEncoder encodes spaces as '+', so "hi there" becomes "hi+there".
		final String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", urlEncode(text), urlEncode(url));
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

		// Narrow down to the Twitter app, if available.
		List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
		// If several packages match, the last one in the list wins; if none match, any activity
		// that handles the URL can open it.
		for (ResolveInfo info : matches)
		{
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter"))
			{
				intent.setPackage(info.activityInfo.packageName);
			}
		}

		return intent;
	}
}
