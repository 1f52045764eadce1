/*
 * Adds to permission handling the three outcomes of a Facebook share: success with its result, an
 * error, or a cancel.
 */
package com.torleren.core.views;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public interface FacebookPostView extends CheckPermissionView {
    void onFacebookShareSuccess(Sharer.Result result);

    void onFacebookShareError(FacebookException error);

    void onFacebookShareCancel();
}
