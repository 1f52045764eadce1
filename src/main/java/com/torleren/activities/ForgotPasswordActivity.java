/*
 * A screen where the user enters an email and asks the server to resend their account details. The
 * send button is enabled only while the email text passes
 * `HandsomeProgrammerUtility.isEmailValid`. A click binds the `LinearForm` fields into a
 * `ForgotPasswordForm`, converts it and posts it through the `ForgotPasswordAPI` created in
 * `onCreate`. On success the label shows a confirmation and the input row and button are hidden.
 * On failure a toast is shown, and the back button simply finishes the activity.
 */
package com.torleren.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torleren.R;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.ForgotPasswordAPI;
import com.torleren.form.ForgotPasswordForm;
import com.torleren.web.APIClient;
import com.rentelin.asphalt.core.exception.UnableToInstantiateException;
import com.rentelin.asphalt.view.LinearForm;

import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends RoboActionBarActivity implements View.OnClickListener {

    @InjectView(R.id.form)
    LinearForm form;
    @InjectView(R.id.label)
    TextView label;
    @InjectView(R.id.email)
    EditText emailEditText;
    @InjectView(R.id.back_button)
    View backButton;
    @InjectView(R.id.send_email)
    Button forgotPasswordButton;

    ForgotPasswordAPI forgotPasswordAPI;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before any views are inflated is what lets Calligraphy apply
        // its fonts to this screen's text.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getSupportActionBar() != null) getSupportActionBar().hide();

        // If injection left the field null, a manual lookup fills it; otherwise
        // `setOnClickListener` below would throw.
        if(backButton == null) {
            backButton = findViewById(R.id.back_button);
        }
        backButton.setOnClickListener(this);

        // The API must exist before the first click, since the click handler uses it without a
        // null check.
        forgotPasswordAPI = APIClient.getInstance(this).getAPI(ForgotPasswordAPI.class);

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotPasswordForm forgotPasswordForm = null;

                try {
                    // `bind` builds a `ForgotPasswordForm` from the form's fields; if
                    // instantiation fails the trace is printed, the form stays null and no request
                    // is sent.
                    forgotPasswordForm = form.bind(ForgotPasswordForm.class);
                } catch (UnableToInstantiateException e) {
                    e.printStackTrace();
                }

                if(null != forgotPasswordForm) {
                    forgotPasswordAPI.resend(forgotPasswordForm.convert(), new retrofit.Callback<Object>() {
                        @Override
                        public void success(Object o, Response response) {
                            label.setText(R.string.forgot_details_success_message);
                            forgotPasswordButton.setVisibility(View.GONE);
                            ((View) emailEditText.getParent()).setVisibility(View.GONE);

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Every failure kind gets the same generic message.
                            Toast.makeText(ForgotPasswordActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                            switch (error.getKind()){

                            }
                        }
                    });
                }
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after each edit, so for example deleting the "@" from a valid address
                // disables the button again until the text becomes valid.
                if(HandsomeProgrammerUtility.isEmailValid(editable.toString())) {
                    forgotPasswordButton.setEnabled(true);
                } else {
                    forgotPasswordButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed through this listener; the send button has its own
        // listener.
        switch (v.getId()){
            case R.id.back_button:
                finish();
        }
    }
}
