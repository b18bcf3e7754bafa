/*
 * Wraps one text field of the log-in and sign-up forms in a TextInputLayout with a floating hint,
 * and ties it to an InputValidator chosen by the field's type. The keyboard, password toggle and
 * validator all follow from that type. Validation runs when focus leaves a non-empty field, or
 * when the form calls performValidation. Every text change clears the shown error and then calls
 * the optional change listener. Subclasses can override getValidationError and showError to
 * validate the field themselves.
 */
package com.cydanix.library.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.cydanix.library.validator.InputValidator;

import org.jetbrains.annotations.Nullable;

/**
 * A field of the log-in and sign-up forms with its validator. Its error shows once the user leaves
 * the field, when the form asks for it, or when the server rejects the value, and goes when the
 * text changes.
 */
public class LoginInputView extends TextInputLayout {

    /**
     * Null when the field was built without a type; every validator call is then skipped and the
     * field always counts as valid.
     */
    @Nullable
    private final InputValidator validator;
    /**
     * Built here and never inflated, so its id must come from the caller.
     */
    private final TextInputEditText editText;
    @Nullable
    private Runnable onInputChangedListener;

    /**
     * @param type        what the field holds; null for a field that validates itself
     * @param editTextId  a fixed id, so that the typed text survives the screen's recreation
     */
    public LoginInputView(Context context, @Nullable InputValidator.Type type, @IdRes int editTextId, @StringRes int hintResId) {
        super(context);
        // The validator exists only for typed fields, and all later checks on this field go
        // through it.
        validator = type != null ? new InputValidator(type) : null;
        editText = new TextInputEditText(getContext());
        editText.setId(editTextId);
        editText.setSingleLine(true);
        editText.setInputType(getInputType(type));
        // TextInputLayout is a LinearLayout, so the child needs LinearLayout params to fill the
        // width.
        addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The hint is set on the layout, not on the edit text, so it can float above the typed
        // text.
        setHint(context.getString(hintResId));
        if (type == InputValidator.Type.PASSWORD) {
            setPasswordVisibilityToggleEnabled(true);
        }

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving an empty field shows no error, so focus can pass over fields the user
                // has not reached yet.
                if (!hasFocus && !getInput().isEmpty()) {
                    performValidation();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on any text change, including one made from code, so an error shown by
                // setServerError lasts only until the text is edited.
                showError(null);
                if (onInputChangedListener != null) {
                    onInputChangedListener.run();
                }
            }
        });
    }

    /**
     * The text as typed, spaces included.
     */
    public String getInput() {
        return editText.getText().toString();
    }

    /**
     * Lets the server's verdicts on values of this field (a name already taken) count as errors
     * here.
     */
    public void enableServerCheck() {
        if (validator != null) {
            validator.enableServerCheck();
        }
    }

    public void setRejectOnMatchingInputProvider(InputValidator.RejectMatchingInputProvider<?> provider) {
        if (validator != null) {
            validator.setRejectMatchingInputProvider(provider);
        }
    }

    /**
     * Checks the input without showing anything.
     */
    public boolean isValid() {
        return getValidationError() == null;
    }

    /**
     * Checks the input and shows what is wrong with it.
     *
     * @return true when it is valid
     */
    public boolean performValidation() {
        final String error = getValidationError();
        // The error is shown even when null; showError then hides and collapses the error line.
        showError(error);
        return error == null;
    }

    /**
     * Shows the server's message about the current value.
     */
    public void setServerError(String message) {
        if (validator != null) {
            // The validator gets the rejected value and message as well, besides the error shown
            // below.
            validator.addServerRejectedInput(getInput(), message);
        }
        showError(message);
    }

    /**
     * Told after each change of the text.
     */
    public void setOnInputChangedListener(@Nullable Runnable listener) {
        onInputChangedListener = listener;
    }

    @Nullable
    protected String getValidationError() {
        return validator != null ? validator.validate(getContext(), getInput()) : null;
    }

    protected void showError(@Nullable String error) {
        setError(error);
        // When the error is disabled, the space it takes under the field goes away.
        setErrorEnabled(error != null);
    }

    private static int getInputType(@Nullable InputValidator.Type type) {
        if (type == null) {
            // A field with no type gets no content type, so the keyboard is given no hint about
            // what it holds.
            return InputType.TYPE_NULL;
        }
        switch (type) {
            case EMAIL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case PASSWORD:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            default:
                // Any other type is plain text with suggestions turned off, so the keyboard does
                // not replace typed names.
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
    }
}
