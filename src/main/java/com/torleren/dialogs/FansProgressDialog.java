/*
 * Displays a modal progress dialog with helpers that tolerate a host window that is gone. show
 * swallows the bad-token error and still returns the unshown dialog. dismiss ignores null dialogs,
 * hidden dialogs and a view that is already detached. Back presses and outside touches are
 * ignored.
 */
package com.torleren.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.torleren.R;

public class FansProgressDialog extends Dialog {

    public static FansProgressDialog show(Context context) {
        FansProgressDialog dialog = new FansProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        return dialog;
    }

    public static void dismiss(FansProgressDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Dismissing after the host window is torn down can throw IllegalArgumentException
                // because the view is no longer attached; the exception is ignored.
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {

                }
            }
        }
    }

    public FansProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_progress_bg);
        setCancelable(false);
    }

    // swallowed back pressed event
    @Override
    public void onBackPressed() {

    }
}
