/*
 * Adds to permission handling a callback that receives the tweet text with an optional image file,
 * and a callback for a failed post.
 */
package com.torleren.core.views;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

public interface TwitterPostView  extends CheckPermissionView{
    void onTwitterPost(@Nullable File imageFile,@NonNull String tweet);
    void onTwitterPostFailed(Throwable throwable);
}
