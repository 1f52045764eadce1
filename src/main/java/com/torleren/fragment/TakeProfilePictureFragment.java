/*
 * Lets a user set an avatar by taking a photo or picking one from the gallery, crops it to a 256
 * by 256 square through the system crop activity, and uploads it. The upload runs as a chain of
 * callbacks. It fetches signed upload fields for the stored user, writes the bitmap to a private
 * file, posts that file to the returned URL, then patches the user's avatar URL and saves the user
 * locally. A "purpose" argument of "update" selects editing an existing avatar, which goes back on
 * success. Any other value selects the sign-up flow, which continues to the clubs list and also
 * offers a skip button that goes there directly.
 */
package com.torleren.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.activities.ClubsListActivity;
import com.torleren.core.model.AvatarUploadFields;
import com.torleren.core.model.User;
import com.torleren.core.model.UserPatchResponse;
import com.torleren.core.model.post.UserPost;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.util.ImageUtils;
import com.torleren.core.web.UploadAPI;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.web.S3UploadClient;
import com.google.inject.Inject;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TakeProfilePictureFragment extends ProfileChildFragment implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult for the camera and crop steps.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_IMAGE_CROP = 2;
    private static final int REQUEST_IMAGE_FROM_GALLERY = 3;

    /**
     * Rebuilt in uploadBitmap for each upload, bound to the URL taken from the upload fields.
     */
    protected UploadAPI uploadAPI;
    /**
     * Built in onViewCreated; used for fetching the upload fields and for patching the avatar URL.
     */
    protected UsersAPI usersAPI;

    @InjectView(R.id.profile_picture)
    ImageView profilePicture;
    @InjectView(R.id.use_this_picture)
    Button useThisPicture;
    @InjectView(R.id.take_picture)
    Button takePicture;
    @InjectView(R.id.select_from_lib)
    View selectFromLibrary;
    @InjectView(R.id.skip)
    Button skip;
    @InjectView(R.id.validate)
    Button validate;

    /**
     * Both extras are overwritten from the fragment arguments in onCreateView whenever arguments
     * exist.
     */
    @InjectExtra(optional = true, value = "user")
    private User user;
    @InjectExtra(optional = true, value = "purpose")
    private String purpose;
    @Inject
    Activity activity;

    /**
     * Set only when a crop finishes; null before that or when the crop returned no extras.
     */
    private Bitmap profilePictureBitmap;
    /**
     * Shown when the upload chain starts and dismissed on its success or on any failure along the
     * way.
     */
    private FansProgressDialog progressDialog;
    /**
     * Outcome of the last save, read right after save returns to decide whether the upload may go
     * on.
     */
    private boolean avatarSaved;

    @Override
    public void onAttach(Context context) {
        super.onAttach(CalligraphyContextWrapper.wrap(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            this.purpose = getArguments().getString("purpose");
            this.user = (User) getArguments().getSerializable("user");
        }

        EasyImage.configuration(getActivity())
                .setCopyExistingPicturesToPublicLocation(true);

        return inflater.inflate(R.layout.content_take_profile_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        usersAPI = AuthorizedAPIClient.getInstance(activity).getAPI(UsersAPI.class);

        useThisPicture.setOnClickListener(this);
        takePicture.setOnClickListener(this);
        selectFromLibrary.setOnClickListener(this);
        skip.setOnClickListener(this);
        validate.setOnClickListener(this);

        // Update mode reads the avatar URL from the user argument, so that argument must be
        // present. The salt query lets a new salt from ImageUtils.updateSalt bypass a cached copy
        // of the old image, and the default picture shows on error.
        if (purpose != null && purpose.equals("update")) {
            skip.setVisibility(View.GONE);
            validate.setVisibility(View.VISIBLE);

            Glide.with(activity)
                    .load(user.getAvatarUrl() + "?timestamp=" + ImageUtils.salt())
                    .error(R.mipmap.ic_profile_pic_default)
                    .dontAnimate()
                    .into(profilePicture);
            useThisPicture.setText(R.string.profile_validate);
        } else {
            Glide.with(activity)
                    .load(R.mipmap.ic_profile_pic_default)
                    .dontAnimate()
                    .into(profilePicture);
        }
    }

    @Override
    public String getToolbarTitle() {
        return purpose != null && purpose.equals("update") ? "" : getString(R.string.register_avatar_take_picure);
    }

    @Override
    public void onClick(View v) {
        // With a picture, validate and use-this-picture start the same upload; without one,
        // validate goes back while use-this-picture does nothing.
        switch (v.getId()) {
            case R.id.validate:
                if (profilePictureBitmap != null) {
                    prepareAvatarUpload(profilePictureBitmap);
                } else {
                    getActivity().onBackPressed();
                }
                break;

            case R.id.use_this_picture:
                if (profilePictureBitmap != null) {
                    prepareAvatarUpload(profilePictureBitmap);
                }
                break;

            case R.id.take_picture:
                dispatchTakePictureIntent();
                break;

            case R.id.select_from_lib:
                dispatchSelectPictureFromGalleryIntent();
                break;

            case R.id.skip:
                // Skip goes straight to the clubs list without uploading anything.
                startActivity(new Intent(activity, ClubsListActivity.class));
                break;
        }
    }

    /**
     * Uses the user from the local store, not the user argument, so the upload is always made for
     * the stored user; a failure fetching the fields dismisses the dialog through handleWebError.
     */
    private void prepareAvatarUpload(final Bitmap bitmap) {
        User user = UserObjectProvider.getInstance(activity).get();
        progressDialog = FansProgressDialog.show(activity);
        usersAPI.getAvatarUploadFields(user.getId(), new Callback<AvatarUploadFields>() {
            @Override
            public void success(AvatarUploadFields avatarUploadFields, Response response) {
                // Written under the same private file name that uploadBitmap reads back, and
                // synchronously, so the file is complete before the upload starts. A failure to
                // write stops the chain before the upload.
                save(bitmap, "avatar.jpg");
                if (!avatarSaved) {
                    FansProgressDialog.dismiss(progressDialog);
                    Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    return;
                }
                uploadBitmap(avatarUploadFields);
            }

            @Override
            public void failure(RetrofitError error) {
                handleWebError(error);
            }
        });
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to app-private storage, replacing any file of that
     * name. The stream is closed even when compressing throws; errors are printed and the outcome
     * is kept in avatarSaved.
     */
    private void save(Bitmap bmp, String name) {
        FileOutputStream out = null;
        // Reset first so an exception thrown before compress leaves the flag false.
        avatarSaved = false;
        try {
            out = activity.openFileOutput(name, Context.MODE_PRIVATE);
            avatarSaved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                avatarSaved = false;
                e.printStackTrace();
            }
        }
    }

    private void uploadBitmap(final AvatarUploadFields avatarUploadFields) {
        // Reads back the file that save wrote under the same name, so the two names must stay the
        // same.
        TypedFile image = new TypedFile("image/jpeg", activity.getFileStreamPath("avatar.jpg"));
        S3UploadClient s3UploadClient = S3UploadClient.getInstance(activity);
        // The upload client is pointed at the URL from the fields before its API is built, so the
        // post goes to that URL.
        s3UploadClient.setUrl(avatarUploadFields.getUrl());
        uploadAPI = s3UploadClient.getAPI(UploadAPI.class);
        // Passes the signed form fields from the server unchanged, with the saved JPEG as the file
        // part.
        uploadAPI.upload(avatarUploadFields.get("acl"), avatarUploadFields.get("key"), avatarUploadFields.get("policy"), avatarUploadFields.get("x-amz-algorithm"), avatarUploadFields.get("x-amz-credential"), avatarUploadFields.get("x-amz-date"), avatarUploadFields.get("x-amz-signature"), image, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The new avatar URL is the upload URL followed directly by the object key, with
                // no separator added, so the URL must already end where the key begins.
                updateUserAvatarUrl(avatarUploadFields.getUrl() + avatarUploadFields.get("key"), UserObjectProvider.getInstance(activity).get());
            }

            @Override
            public void failure(RetrofitError error) {
                handleWebError(error);
            }
        });
    }

    /**
     * On success the dialog is dismissed, the local user gets the new URL and is saved, and the
     * image salt is renewed so the next load fetches the new avatar. Update mode then goes back,
     * and sign-up continues to the clubs list.
     */
    private void updateUserAvatarUrl(final String url, final User user) {
        UserPost userPost = new UserPost();
        userPost.setAvatarUrl(url);
        usersAPI.update(user.getId(), userPost, new Callback<UserPatchResponse>() {
            @Override
            public void success(UserPatchResponse o, Response response) {
                FansProgressDialog.dismiss(progressDialog);
                user.setAvatarUrl(url);
                UserObjectProvider.getInstance(activity).save(user);
                ImageUtils.updateSalt();

                if (purpose != null && purpose.equals("update")) {
                    activity.onBackPressed();
                } else {
                    startActivity(new Intent(activity, ClubsListActivity.class));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handleWebError(error);
            }
        });
    }

    /**
     * Dismisses the dialog for every failure kind; network, conversion and unexpected errors also
     * show a toast, while HTTP errors are only printed.
     */
    private void handleWebError(RetrofitError error) {
        error.printStackTrace();
        FansProgressDialog.dismiss(progressDialog);

        switch (error.getKind()) {
            case NETWORK:
                Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                break;
            case CONVERSION:
                Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                break;
            case UNEXPECTED:
                Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                break;
            case HTTP:
                break;
        }
    }

    @DebugLog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("onActivityResult", "TakeProfilePictureFragment");
        Log.i("onActivityResult", "" + requestCode);
        Log.i("onActivityResult", "" + resultCode);

        // After the camera returns, the photo is read from the same external file the capture
        // intent was told to write, then sent to the crop step.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Uri picUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "selfie.jpg"));
            dispatchCropPictureIntent(picUri);
        } else if (requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            // Clears any pending Glide load on the view so it cannot replace the cropped bitmap
            // set below.
            Glide.clear(profilePicture);

            // The crop was asked for return-data, so the cropped image arrives as a bitmap in the
            // "data" extra rather than as a file.
            Bundle extras = data.getExtras();

            if (extras != null) {
                // get the cropped bitmap
                profilePictureBitmap = (Bitmap) extras.getParcelable("data");
                profilePicture.setImageBitmap(profilePictureBitmap);

            } else {
                profilePictureBitmap = null;
            }


            // Reveals the button that starts the upload in the current mode, even when no bitmap
            // came back.
            if (purpose != null && purpose.equals("update")) {
                validate.setVisibility(View.VISIBLE);
            } else {
                useThisPicture.setVisibility(View.VISIBLE);
            }
        }

        // Every result is also handed to EasyImage, which acts on its own gallery requests; a
        // picked file goes to the same crop step as a camera photo.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this.getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                Log.e("onImagePickerError", e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source) {
                Uri picUri = Uri.fromFile(imageFile);
                dispatchCropPictureIntent(picUri);
            }
        });
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "selfie.jpg")));
        // The capture starts only if some activity can handle it; otherwise the tap has no effect.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    private void dispatchSelectPictureFromGalleryIntent() {
        EasyImage.openGallery(this);
    }

    /**
     * Requests a 1:1 crop scaled to 256 by 256 and returned inline in the result; devices without
     * the crop action get a short toast instead.
     */
    private void dispatchCropPictureIntent(Uri picUri) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            cropIntent.putExtra("return-data", true);

            startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // When this fragment is nested, both starts are made by the parent fragment, so the parent
        // must pass results on for onActivityResult here to see the camera and crop outcomes.
        if (getParentFragment() != null) {
            getParentFragment().startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getParentFragment() != null) {
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
