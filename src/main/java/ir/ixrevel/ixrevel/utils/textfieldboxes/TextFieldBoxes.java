/*
 * Wraps one EditText, built in code, inside a vertical LinearLayout, copying the hint and input
 * type from this view's XML attributes onto it. getText is the only reader: validate and the
 * button watcher both go through it, so a field of only spaces counts as empty everywhere.
 * attachButton ties a button's enabled state to the field and lets the keyboard's done key press
 * it.
 */
package ir.ixrevel.ixrevel.utils.textfieldboxes;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.utils.AppUtils;

/**
 * A text field in a box: an EditText that takes the android:hint and android:inputType written on
 * this view. Its text comes back trimmed, with Persian and Arabic digits as Latin ones.
 */
public class TextFieldBoxes extends LinearLayout {
    /** validate: the field must not be empty */
    public static final int REQUIRED = 1;

    /**
     * This order fixes the TypedArray indexes read below: 0 is the hint, 1 the input type.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final EditText editText;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        // Without android:inputType in the XML, the field takes plain text.
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // The TypedArray goes back to the pool here and is not read after this line.
        a.recycle();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        // Trimming comes first, so "  12 " reads as "12" and a field of only spaces reads as
        // empty.
        return AppUtils.toLatinDigits(editText.getText().toString().trim());
    }

    /** Checks the text for the mode (REQUIRED) and shows the error on the field when it fails. */
    public boolean validate(int mode) {
        // Any mode other than REQUIRED always passes.
        if (mode == REQUIRED && getText().isEmpty()) {
            editText.setError(getContext().getString(R.string.field_required));
            return false;
        }
        // Clears an error shown by an earlier failed call.
        editText.setError(null);
        return true;
    }

    /** The button is enabled only while the field has text, and the keyboard's done key presses it. */
    public void attachButton(Button button) {
        // Sets the starting state, since the watcher fires only on later edits.
        button.setEnabled(!getText().isEmpty());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads through getText, so typing only spaces keeps the button disabled.
                button.setEnabled(!getText().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Returns true, consuming the key, only when done was pressed on an enabled button and
        // performClick reports that a click listener ran. Otherwise the editor's default handling
        // goes on.
        editText.setOnEditorActionListener((v, actionId, event) ->
                actionId == EditorInfo.IME_ACTION_DONE && button.isEnabled() && button.performClick());
    }
}
