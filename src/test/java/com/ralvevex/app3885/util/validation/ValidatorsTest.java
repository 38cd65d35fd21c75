/*
 * Builds validators directly on hand-made views and checks each one's isValid result together with
 * where its message lands: the TextInputLayout error, the EditText or TextView error, or a
 * separate label with its visibility and the field's tint. ValidationHelper is checked combining
 * two validators on one shared layout. The messages are compared as shown text, so they rest on
 * the app's English strings.
 */
package com.ralvevex.app3885.util.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvevex.app3885.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each validator's accept and reject edges, the message it shows and where it shows it. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    private Context context;

    @Before
    public void setUp() {
        // TextInputLayout from the Material library needs a themed context, so every view is built
        // under the app theme.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    public void emailNeedsAFullAddressAndShowsItsMessageOnTheLayout() {
        EditText email = new EditText(context);
        TextInputLayout layout = new TextInputLayout(context);
        EmailValidator validator = new EmailValidator(email, layout);
        String message = "Please enter a valid email address";

        // An empty field fails at once and the message goes on the layout.
        assertFalse(validator.isValid());
        assertEquals(message, String.valueOf(layout.getError()));
        // An address with no part after the domain's dot is rejected.
        email.setText("name@example");
        assertFalse(validator.isValid());
        // Leading and trailing spaces are accepted, so the text is trimmed before the check.
        email.setText("  name@example.com ");
        assertTrue(validator.isValid());
        // A pass clears the layout error back to null.
        assertNull(layout.getError());
    }

    @Test
    public void passwordNeedsSixCharactersWithoutSpacesAndMarksTheLabelAndColour() {
        EditText password = new EditText(context);
        TextView label = new TextView(context);
        // The last two arguments are the tints, opaque black when valid and opaque red when
        // invalid, as the asserts below show; the label carries the message.
        PasswordValidator validator = new PasswordValidator(password, null, label, 0xFF000000, 0xFFFF0000);

        // Five characters, one short of the six-character minimum.
        password.setText("12345");
        assertFalse(validator.isValid());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("The password must have at least 6 characters and no spaces", label.getText().toString());
        assertEquals(0xFFFF0000, ViewCompat.getBackgroundTintList(password).getDefaultColor());
        // Six characters, but one is a space, so it is still rejected.
        password.setText(" 23456");
        assertFalse(validator.isValid());
        password.setText("123456");
        assertTrue(validator.isValid());
        // On success the label hides and the tint returns to the valid colour.
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(0xFF000000, ViewCompat.getBackgroundTintList(password).getDefaultColor());
    }

    @Test
    public void cellPhoneNeedsSevenToFifteenDigitsAndShowsItsMessageOnTheField() {
        // Spaces, brackets, dashes and a leading plus are allowed; only digits count toward the 7
        // to 15 range.
        assertTrue(CellPhoneValidatorKt.isValidCellPhone("+1 (555) 123-4567"));
        assertTrue(CellPhoneValidatorKt.isValidCellPhone("1234567"));
        assertTrue(CellPhoneValidatorKt.isValidCellPhone("123456789012345"));
        // Six and sixteen digits fall just outside the range.
        assertFalse(CellPhoneValidatorKt.isValidCellPhone("123456"));
        assertFalse(CellPhoneValidatorKt.isValidCellPhone("1234567890123456"));
        // Letters fail, and so does a plus anywhere but at the start.
        assertFalse(CellPhoneValidatorKt.isValidCellPhone("555-CALL-NOW"));
        assertFalse(CellPhoneValidatorKt.isValidCellPhone("1+234567"));

        EditText phone = new EditText(context);
        // With null as the first argument, the message lands on the EditText's own error.
        CellPhoneValidator validator = new CellPhoneValidator(null, phone);
        phone.setText("12345");
        assertFalse(validator.isValid());
        assertEquals("Please enter a valid phone number", String.valueOf(phone.getError()));
        phone.setText("555 123 4567");
        assertTrue(validator.isValid());
        assertNull(phone.getError());
    }

    @Test
    public void helperRunsEveryValidatorAndAMatchKeepsThePasswordErrorOnASharedLayout() {
        EditText password = new EditText(context);
        EditText confirm = new EditText(context);
        TextInputLayout layout = new TextInputLayout(context);
        // Both validators share one layout; password is added first, confirm second.
        ValidationHelper helper = new ValidationHelper()
                .add(new PasswordValidator(password, layout))
                .add(new ConfirmPasswordValidator(layout, password, confirm));

        password.setText("abc");
        confirm.setText("abd");
        // Both fail here, "abc" being short and "abd" different, yet the mismatch message shows:
        // the later failing validator's message wins on the shared layout.
        assertFalse(helper.isValid());
        assertEquals("The passwords do not match", String.valueOf(layout.getError()));
        confirm.setText("abc");
        // Once they match, the password's own error stays on the layout instead of being cleared
        // by the passing confirm check.
        assertFalse(helper.isValid());
        assertEquals("The password must have at least 6 characters and no spaces", String.valueOf(layout.getError()));
        password.setText("abcdef");
        confirm.setText("abcdef");
        assertTrue(helper.isValid());
        // The shared error is cleared only when both pass.
        assertNull(layout.getError());
    }

    @Test
    public void emptyFieldsAndAnUncheckedBoxAreRejectedWithTheGivenMessage() {
        String message = context.getString(R.string.SELECT_YOUR_COUNTRY);
        EditText field = new EditText(context);
        EmptyEditTextValidator emptyField = new EmptyEditTextValidator(null, field, R.string.SELECT_YOUR_COUNTRY);
        // Whitespace alone counts as empty.
        field.setText("   ");
        assertFalse(emptyField.isValid());
        assertEquals(message, String.valueOf(field.getError()));
        // Spaces around a letter still pass.
        field.setText(" a ");
        assertTrue(emptyField.isValid());
        assertNull(field.getError());

        TextView choice = new TextView(context);
        EmptyTextViewValidator emptyChoice = new EmptyTextViewValidator(choice, R.string.SELECT_YOUR_COUNTRY);
        choice.setText(" ");
        assertFalse(emptyChoice.isValid());
        assertEquals(message, String.valueOf(choice.getError()));
        choice.setText("France");
        assertTrue(emptyChoice.isValid());
        assertNull(choice.getError());

        CheckBox box = new CheckBox(context);
        TextView label = new TextView(context);
        NotSelectedCheckboxValidator unchecked = new NotSelectedCheckboxValidator(box, label, R.string.SELECT_YOUR_COUNTRY);
        // A new box is unchecked, so it fails at once and the label shows the message.
        assertFalse(unchecked.isValid());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(message, label.getText().toString());
        box.setChecked(true);
        assertTrue(unchecked.isValid());
        // Checking the box hides the label again.
        assertEquals(View.GONE, label.getVisibility());
    }
}
