/*
 * Validates one form field's text and remembers which values the server rejected. A caller enables
 * the server check, passes each server error to addServerRejectedInput, and calls validate.
 * validate returns the first rule that fails: blank text, then a remembered server rejection for
 * that exact text, then the type-specific check. USERNAME has no local rule beyond the first two.
 */
package com.cydanix.library.validator;

import android.content.Context;
import android.util.Patterns;

import com.google.common.base.Strings;
import com.cydanix.library.R;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Checks the text of one log-in or sign-up field before it is sent. What only the server can judge
 * (a name already taken) is learnt from its answers: a value that it rejected is rejected again
 * here, with its message, until the text is changed to another value.
 */
public class InputValidator {

    public enum Type {
        EMAIL,
        USERNAME,
        PASSWORD
    }

    /**
     * Gives a value that the field's input must not equal, e.g. the username for the password.
     */
    public interface RejectMatchingInputProvider<T> {

        T getRejectedInputValue();
    }

    private final Type type;
    /**
     * Keyed by the exact text that was sent, case and spaces included, so any edit to the text
     * misses the entry. Entries are never removed, so going back to a rejected value shows its
     * message again.
     */
    private final Map<String, String> serverRejectedInputs = new HashMap<>();
    @Nullable
    private RejectMatchingInputProvider<?> rejectMatchingInputProvider;
    private boolean serverCheckEnabled;

    public InputValidator(Type type) {
        this.type = type;
    }

    public void setRejectMatchingInputProvider(@Nullable RejectMatchingInputProvider<?> provider) {
        rejectMatchingInputProvider = provider;
    }

    /**
     * From now on, values that the server rejects are remembered and rejected here too.
     */
    public void enableServerCheck() {
        serverCheckEnabled = true;
    }

    /**
     * Remembers the server's verdict on a value, when the server check is on.
     */
    public void addServerRejectedInput(String input, String message) {
        if (serverCheckEnabled) {
            // Inputs reported before enableServerCheck are dropped, so that method must be called
            // first.
            serverRejectedInputs.put(input, message);
        }
    }

    /**
     * The message that tells what is wrong with the input; null when it is fine.
     */
    @Nullable
    public String validate(Context context, @Nullable String input) {
        // Text made only of spaces counts as empty.
        if (Strings.isNullOrEmpty(input) || input.trim().isEmpty()) {
            return context.getString(R.string.login_error_required);
        }
        final String serverMessage = serverRejectedInputs.get(input);
        if (serverMessage != null) {
            return serverMessage;
        }
        switch (type) {
            case EMAIL:
                // Surrounding spaces are ignored for the address check but not for the server
                // lookup above.
                if (!Patterns.EMAIL_ADDRESS.matcher(input.trim()).matches()) {
                    return context.getString(R.string.login_error_email);
                }
                break;
            case PASSWORD:
                final Object rejected = rejectMatchingInputProvider != null
                        ? rejectMatchingInputProvider.getRejectedInputValue() : null;
                // The provider is asked on each call, so it gives the other field's current value;
                // the match ignores case and uses the value's toString.
                if (rejected != null && input.equalsIgnoreCase(rejected.toString())) {
                    return context.getString(R.string.login_error_password_matches_username);
                }
                break;
            default:
                break;
        }
        return null;
    }
}
