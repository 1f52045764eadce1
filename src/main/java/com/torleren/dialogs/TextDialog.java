/*
 * Shows a modal dialog from the dialog_text layout over the progress background. show ignores a
 * bad window token and returns the dialog anyway. dismiss skips null or hidden dialogs but, unlike
 * the progress dialog, does not catch a detached-view error. Back presses are swallowed.
 */
package com.torleren.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.torleren.R;

public class TextDialog extends Dialog {

    public static TextDialog show(Context context) {
        TextDialog dialog = new TextDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        return dialog;
    }

    public static void dismiss(TextDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public TextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_progress_bg);
        setCancelable(false);
    }

    // swallowed back pressed event
    @Override
    public void onBackPressed() {

    }
}
