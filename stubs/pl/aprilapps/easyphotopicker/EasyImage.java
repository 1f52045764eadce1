/* Replacement for the EasyImage library (not served here): the gallery intent and the picked file handed back. */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a gallery image and passes a copy to the callback; unlike EasyImage, there is no camera or
 * documents source.
 */
public class EasyImage {
    public enum ImageSource { GALLERY }

    static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x3a5e;
    private static boolean copyToPublicLocation;

    public static Configuration configuration(Context context) {
        return new Configuration();
    }

    public static class Configuration {
        public Configuration setCopyExistingPicturesToPublicLocation(boolean copy) {
            copyToPublicLocation = copy;
            return this;
        }
    }

    public static void openGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        fragment.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /** Copies the picked picture into a file of the app's own and hands that file to the callback. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQ_PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callback.onCanceled(ImageSource.GALLERY);
            return;
        }
        // Unlike EasyImage's public Pictures folder, the public option here uses the app's own
        // external files folder.
        File dir = copyToPublicLocation
                ? activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : activity.getCacheDir();
        File file = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            callback.onImagePickerError(e, ImageSource.GALLERY);
            return;
        }
        callback.onImagePicked(file, ImageSource.GALLERY);
    }
}
