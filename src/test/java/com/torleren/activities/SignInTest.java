/*
 * Covers the sign-in flows against the test backend behind AppTest: the first-start onboarding,
 * email sign-in, field validation, error dialogs, social sign-in, password reset and email
 * sign-up. Each test builds the activity it needs with Robolectric and checks the outcome through
 * nextStarted and through what TokenProvider and UserObjectProvider hold. A @Before step marks
 * onboarding as seen so that LoginActivity stays on screen; the onboarding test clears that flag
 * again.
 */
package com.torleren.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.core.persistence.OnboardingProvider;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTest {

    /**
     * Runs before each test. The first test shows that with this flag false, LoginActivity starts
     * OnboardingActivity instead of staying on the login screen.
     */
    @Before
    public void onboardingSeen() {
        OnboardingProvider.getInstance(RuntimeEnvironment.getApplication()).save(true);
    }

    /**
     * Builds a resumed LoginActivity and fills both fields without submitting, so the caller
     * decides between a click and the keyboard action.
     */
    private LoginActivity typeCredentials(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return login;
    }

    @Test
    public void firstStartShowsOnboardingOnceThenSignUp() throws Exception {
        OnboardingProvider.getInstance(RuntimeEnvironment.getApplication()).save(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(OnboardingActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The redirect itself sets the flag to true, so onboarding is shown only on the first
        // start.
        assertTrue(OnboardingProvider.getInstance(login).get());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Button button = (Button) onboarding.findViewById(R.id.button);
        // Four clicks move through the pages, and after them the same button reads "start now". A
        // fifth click opens email sign-up.
        for (int page = 0; page < 4; page++) {
            button.performClick();
        }
        assertEquals(onboarding.getString(R.string.onboarding_button_start_now), button.getText().toString());
        button.performClick();
        assertEquals(EmailSignUpActivity.class.getName(), nextStarted(onboarding).getComponent().getClassName());
    }

    @Test
    public void emailSignInStoresSessionAndOpensMain() throws Exception {
        LoginActivity login = typeCredentials("fan@torleren.example", "secret123");
        // The keyboard's action on the password signs in.
        EditText password = (EditText) login.findViewById(R.id.password);
        password.onEditorAction(password.getImeActionId());
        // The next activity is the main screen, and the session is stored with the seeded
        // account's user object.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertNotNull(TokenProvider.getInstance(login).get());
        assertEquals("superfan", UserObjectProvider.getInstance(login).get().getScreenName());
    }

    @Test
    public void signInButtonWaitsForValidFields() {
        // Each setText re-runs the validation. An invalid email disables the button, a valid one
        // enables it, and an empty password disables it again.
        LoginActivity login = typeCredentials("not-an-email", "secret123");
        assertFalse(login.findViewById(R.id.login).isEnabled());
        ((EditText) login.findViewById(R.id.email)).setText("fan@torleren.example");
        assertTrue(login.findViewById(R.id.login).isEnabled());
        ((EditText) login.findViewById(R.id.password)).setText("");
        assertFalse(login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void wrongPasswordOrUnknownEmailShowsPasswordDialog() throws Exception {
        // A known email with a wrong password and an unknown email must produce the same password
        // message.
        for (String email : new String[]{"fan@torleren.example", "nobody@torleren.example"}) {
            final LoginActivity login = typeCredentials(email, "wrong-password");
            login.findViewById(R.id.login).performClick();
            await(() -> login.getString(R.string.login_error_password_msg).equals(dialogMessage()));
            // This round's dialog is closed before the next round builds a fresh login screen.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void facebookAndTwitterSignInMakeAUserWhoPicksAClub() throws Exception {
        // Each button gets a fresh LoginActivity. Only the first button needs facebookLogin to
        // complete its flow.
        for (int button : new int[]{R.id.facebook, R.id.twitter}) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The sign-up screen, visited and left, does not take the login screen's result.
            Robolectric.buildActivity(EmailSignUpActivity.class).setup().pause().stop();
            login.findViewById(button).performClick();
            if (button == R.id.facebook) facebookLogin(login);
            // The user created by a social sign-in has no club yet, so the clubs list comes next
            // instead of the main screen.
            assertEquals(ClubsListActivity.class.getName(), nextStarted(login).getComponent().getClassName());
            assertNotNull(TokenProvider.getInstance(login).get());
        }
    }

    @Test
    public void forgotPasswordSendsTheResetEmail() throws Exception {
        // The same activity is used twice: an unknown email shows the "something went wrong"
        // toast, and a known email swaps the label for the success message.
        final ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.email)).setText("nobody@torleren.example");
        forgot.findViewById(R.id.send_email).performClick();
        await(() -> ShadowToast.showedToast(forgot.getString(R.string.something_went_wrong)));

        ((EditText) forgot.findViewById(R.id.email)).setText("fan@torleren.example");
        forgot.findViewById(R.id.send_email).performClick();
        await(() -> ((TextView) forgot.findViewById(R.id.label)).getText().toString()
                .equals(forgot.getString(R.string.forgot_details_success_message)));
    }

    @Test
    public void emailSignUpRefusesTakenNamesThenSignsIn() throws Exception {
        // The three attempts narrow the errors down. A taken email shows the email dialog, a free
        // email with a taken screen name shows the screen-name dialog, and free values for both
        // sign the user up.
        final EmailSignUpActivity signUp = Robolectric.buildActivity(EmailSignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.email)).setText("fan@torleren.example");
        ((EditText) signUp.findViewById(R.id.password)).setText("secret123");
        ((EditText) signUp.findViewById(R.id.screen_name)).setText("brandnew");
        signUp.findViewById(R.id.next).performClick();
        await(() -> signUp.getString(R.string.error_email_taken).equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) signUp.findViewById(R.id.email)).setText("brandnew@torleren.example");
        ((EditText) signUp.findViewById(R.id.screen_name)).setText("superfan");
        signUp.findViewById(R.id.next).performClick();
        await(() -> signUp.getString(R.string.error_screenname_taken).equals(dialogMessage()));

        ((EditText) signUp.findViewById(R.id.screen_name)).setText("brandnew");
        signUp.findViewById(R.id.next).performClick();
        // A successful sign-up goes on to the profile picture screen and stores the new user under
        // the chosen name.
        assertEquals(TakeProfilePictureActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());
        assertEquals("brandnew", UserObjectProvider.getInstance(signUp).get().getScreenName());
    }
}
