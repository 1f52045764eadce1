/*
 * Walks the profile picture screen from a gallery pick to the upload. A session for user 2 is
 * stored directly, and the gallery and crop intents the activity starts are answered with a small
 * JPEG and a bitmap. Confirming the picture must open the clubs list and store an avatar URL under
 * user 2's upload path, and that URL must serve the uploaded bytes.
 */
package com.torleren.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.core.model.User;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeProfilePictureActivityTest extends AppTest {

    @Test
    public void galleryPictureIsCroppedUploadedAndSetAsAvatar() throws Exception {
        // The session is written straight into the providers instead of going through sign-in; the
        // upload then runs as user 2.
        User user = new User();
        user.setId(2L);
        UserObjectProvider.getInstance(RuntimeEnvironment.getApplication()).save(user);
        TokenProvider.getInstance(RuntimeEnvironment.getApplication()).save("token-newfan-2");
        TakeProfilePictureActivity activity = Robolectric.buildActivity(TakeProfilePictureActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The gallery hands back a picture file; EasyImage copies it and asks for a crop.
        activity.findViewById(R.id.select_from_lib).performClick();
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The picture's content does not matter. It only has to encode as a valid JPEG, and the
        // same bitmap later serves as the crop's "data" extra.
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File picked = new File(activity.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult delivers the result to the activity as the answer to the intent it
        // started.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop step hands back the bitmap itself as the "data" extra rather than a file.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        activity.findViewById(R.id.use_this_picture).performClick();
        assertEquals(ClubsListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        String avatarUrl = UserObjectProvider.getInstance(activity).get().getAvatarUrl();
        // The URL is passed as the assertion message so a failure shows it. The prefix pins both
        // the local backend and user id 2.
        assertTrue(avatarUrl, avatarUrl.startsWith("http://localhost:8089/uploads/avatars/2/"));
        try (InputStream stored = new URL(avatarUrl).openStream()) {
            // The file is fetched over HTTP from the test backend; a non-empty body shows that the
            // upload stored bytes.
            assertTrue(stored.readAllBytes().length > 0);
        }
    }
}
