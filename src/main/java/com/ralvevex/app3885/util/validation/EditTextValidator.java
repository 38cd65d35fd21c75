package com.ralvevex.app3885.util.validation;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Checks the text of one field. The error goes, in this order of preference, to the given error
 * label (shown only while the field is wrong), to the TextInputLayout around the field, or to the
 * field itself. When colours are given, the field's underline takes the error colour while it is
 * wrong and the default colour otherwise.
 */
public abstract class EditTextValidator extends BaseValidator {

    protected final EditText editText;
    @Nullable
    private final TextInputLayout inputLayout;
    @Nullable
    private final TextView errorView;
    @Nullable
    private final Integer defaultColor;
    @Nullable
    private final Integer errorColor;

    protected EditTextValidator(EditText editText, @Nullable TextInputLayout inputLayout, @Nullable TextView errorView,
                                @Nullable Integer defaultColor, @Nullable Integer errorColor) {
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.errorView = errorView;
        this.defaultColor = defaultColor;
        this.errorColor = errorColor;
    }

    /**
     * Whether the trimmed text passes this validator's rule.
     */
    protected abstract boolean isTextValid(String text);

    @StringRes
    protected abstract int getErrorMessageId();

    @Override
    public boolean isValid() {
        boolean isValid = isTextValid(editText.getText().toString().trim());
        showError(isValid ? null : editText.getContext().getString(getErrorMessageId()));
        return isValid;
    }

    /**
     * The error message currently shown for this field, or null.
     */
    @Nullable
    protected CharSequence getShownError() {
        if (errorView != null) {
            return errorView.getVisibility() == View.VISIBLE ? errorView.getText() : null;
        } else if (inputLayout != null) {
            return inputLayout.getError();
        } else {
            return editText.getError();
        }
    }

    /**
     * Shows the message, or clears the error for null.
     */
    protected void showError(@Nullable String message) {
        if (errorView != null) {
            errorView.setText(message);
            errorView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        } else if (inputLayout != null) {
            inputLayout.setError(message);
            inputLayout.setErrorEnabled(message != null);
        } else {
            editText.setError(message);
        }
        Integer color = message == null ? defaultColor : errorColor;
        if (color != null) {
            ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color));
        }
    }
}
