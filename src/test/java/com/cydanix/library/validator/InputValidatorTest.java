/*
 * Checks the rules of the input validator for the email, username and password fields. The first
 * test covers the local checks: empty, null or blank input is required, email needs a full address
 * and tolerates surrounding spaces, usernames get no format check, and a password may not equal
 * the value from the matching-input provider, ignoring case. The second test covers answers from
 * the server, which apply only once the server check is on and only to the exact value they were
 * given.
 */
package com.cydanix.library.validator;

import android.content.Context;

import com.cydanix.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules that the log-in and sign-up fields check before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    /**
     * The Robolectric application, used only to resolve the expected error strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachFieldChecksItsOwnFormat() {
        final InputValidator email = new InputValidator(InputValidator.Type.EMAIL);
        final InputValidator username = new InputValidator(InputValidator.Type.USERNAME);
        final InputValidator password = new InputValidator(InputValidator.Type.PASSWORD);
        // The provider supplies the value a password may not match, as the username field would.
        password.setRejectMatchingInputProvider(() -> "Fay");
        final String required = context.getString(R.string.login_error_required);

        assertEquals(required, email.validate(context, null));
        assertEquals(required, username.validate(context, "   "));
        assertEquals(required, password.validate(context, ""));
        assertEquals(context.getString(R.string.login_error_email), email.validate(context, "fay@example"));
        assertNull(email.validate(context, " fay@example.com "));
        assertNull("a name is judged by the server", username.validate(context, "fay@example"));
        // The match ignores case: an upper-case copy of the provider's value is still rejected.
        assertEquals(context.getString(R.string.login_error_password_matches_username), password.validate(context, "FAY"));
        assertNull(password.validate(context, "fay-secret"));
        // Without a provider there is nothing to compare, so the same text passes.
        assertNull(new InputValidator(InputValidator.Type.PASSWORD).validate(context, "Fay"));
    }

    @Test
    public void serverVerdictsCountOnlyWhenTheServerCheckIsOnAndOnlyForTheirValue() {
        final InputValidator username = new InputValidator(InputValidator.Type.USERNAME);
        username.addServerRejectedInput("Ally", "This username is taken");
        // The server check is still off, so the rejection recorded just before has no effect.
        assertNull(username.validate(context, "Ally"));

        username.enableServerCheck();
        username.addServerRejectedInput("Ally", "This username is taken");
        assertEquals("This username is taken", username.validate(context, "Ally"));
        // A verdict belongs to its value alone; a different username passes.
        assertNull(username.validate(context, "Ally2"));

        // The server's verdict goes before the format check.
        final InputValidator email = new InputValidator(InputValidator.Type.EMAIL);
        email.enableServerCheck();
        email.addServerRejectedInput("ally@", "This email address is not valid");
        assertEquals("This email address is not valid", email.validate(context, "ally@"));
    }
}
