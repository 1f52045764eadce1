/* Replacement for the EasyImage library (not served here): the gallery intent and the picked file handed back. */
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {
    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source);

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source);

    public void onCanceled(EasyImage.ImageSource source) {
    }
}
