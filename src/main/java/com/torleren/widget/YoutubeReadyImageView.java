/*
 * An image view that shows a video thumbnail with a play icon centred over it and opens the link
 * when tapped. load() sets the thumbnail URL, the click handler and the icon bitmap, then asks for
 * a redraw. onDraw draws the icon only while the youtube flag is set and the bitmap has been
 * decoded. setYoutubeEnabled switches the flag and clickability without touching the listener or
 * the icon.
 */
package com.torleren.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.torleren.R;
import com.torleren.core.util.HandsomeProgrammerUtility;

public class YoutubeReadyImageView extends RectangleImageView {
    private boolean isYoutube = false;
    private Bitmap playIcon = null;

    public YoutubeReadyImageView(Context context) {
        super(context);
    }

    public YoutubeReadyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoutubeReadyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the flag before anything else, so the icon shows on the next draw whether or not the
     * video id was found.
     */
    public void load(final String url) {
        isYoutube = true;
        String youtubeImageUrl = "";
        try {
            // The video id is read from the url by getVideoId and is put in place of the
            // placeholder in the thumbnail address.
            final String videoId = HandsomeProgrammerUtility.getVideoId(url);
            youtubeImageUrl = "http://img.youtube.com/vi/{{videoId}}/0.jpg";
            youtubeImageUrl = youtubeImageUrl.replace("{{videoId}}", videoId);
            Log.i("load", videoId);
            Log.i("load", url);
        } catch (Exception ex) {
            // If that fails, the exception is logged locally and to Crashlytics, and loading goes
            // on with the URL as it was first set.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        // Glide shows the default profile image if the thumbnail fails to load.
        Glide.with(getContext()).load(youtubeImageUrl).dontAnimate().error(R.mipmap.ic_profile_pic_default).into(this);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The click opens the full url, not the thumbnail, in whatever activity handles
                // ACTION_VIEW.
                i.setData(Uri.parse(url));
                getContext().startActivity(i);
            }
        };
        setClickable(true);
        setOnClickListener(onClickListener);
        playIcon = BitmapFactory.decodeResource(getResources(), R.drawable.play);
        invalidate();
    }


    /**
     * Turning the flag back on draws the icon only if a previous load() already decoded it. The
     * click listener stays attached either way.
     */
    public void setYoutubeEnabled(boolean flag) {
        setClickable(flag);
        isYoutube = flag;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The play icon only exists once load() has run
        if (isYoutube && playIcon != null) {
            canvas.drawColor(Color.TRANSPARENT);
            // Integer division centres the icon. For example, on a 400×300 canvas a 100×100 icon
            // is drawn at (150, 100).
            canvas.drawBitmap(playIcon, (canvas.getWidth() - playIcon.getWidth()) / 2, (canvas.getHeight() - playIcon.getHeight()) / 2, null);
        }
    }
}
