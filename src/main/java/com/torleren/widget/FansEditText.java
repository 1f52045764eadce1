/*
 * Marks itself invalid by swapping between an error and a normal background. When built with XML
 * attributes it reads a must-not-be-empty flag and attaches one internal watcher that forwards
 * each callback to an optional custom watcher and then, on each text change, recomputes the error
 * state from that flag. Views built without attributes get no internal watcher, so neither
 * validation nor forwarding happens for them.
 */
package com.torleren.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torleren.R;

public class FansEditText extends EditText {

    private Boolean isError = false;
    /**
     * Starts true, but any view built with attributes overwrites it with the XML value, which
     * defaults to false when the attribute is absent.
     */
    private Boolean mustNotBeEmpty = true;
    private TextWatcher textWatcher;

    public FansEditText(Context context) {
        super(context);
        this.handleAttributeSet(null);
    }

    public FansEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handleAttributeSet(attrs);
    }

    public FansEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handleAttributeSet(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FansEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.handleAttributeSet(attrs);
    }

    private void handleAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FansEditText, 0, 0);

            try {
                // Index 0 is the first attribute of the FansEditText styleable; recycling in
                // finally releases the TypedArray even if reading fails.
                mustNotBeEmpty = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }

            this.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if(textWatcher != null){
                        textWatcher.beforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if(textWatcher != null){
                        textWatcher.onTextChanged(s, start, before, count);
                    }

                    // The error is recomputed after the custom watcher has run: with the flag on,
                    // clearing the field shows the error background and typing any character
                    // removes it; with the flag off the error is always cleared.
                    if (mustNotBeEmpty) {
                        if (TextUtils.isEmpty(s.toString())) {
                            setError(true);
                        } else {
                            setError(false);
                        }
                    } else {
                        setError(false);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if(textWatcher != null){
                        textWatcher.afterTextChanged(s);
                    }

                }
            });
        }
    }

    public void setError(boolean isError) {
        this.isError = isError;
        if (this.isError) {
            setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.edittext_error));
        } else {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edittext_normal));
        }
    }

    public boolean isError() {
        return isError;
    }

    public Boolean getMustNotBeEmpty() {
        return mustNotBeEmpty;
    }

    public void setMustNotBeEmpty(Boolean mustNotBeEmpty) {
        this.mustNotBeEmpty = mustNotBeEmpty;
    }

    /**
     * Only one custom watcher is held; a later call replaces it, and passing null stops
     * forwarding.
     */
    public void setCustomTextWatcher(TextWatcher textWatcher){
        this.textWatcher = textWatcher;
    }
}
