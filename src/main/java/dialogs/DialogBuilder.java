/*
 * Collects the dialog's parts and applies them all in build, which returns a CustomDialog that has
 * not been shown. Buttons are added with null click handlers, and their real listeners are
 * attached in the show listener once the button views exist, so a listener runs in place of the
 * default close. A button whose text was never set is not added.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds a CustomDialog: a title, a message, an optional extra text under it, an optional view
 * (a form), a positive and a negative button.
 */
public class DialogBuilder {

    public interface OnClickListener {
        void onClick(CustomDialog dialog);
    }

    private final Context context;
    private final String title;
    private final String message;
    private final boolean cancelable;
    private String extraText;
    private View view;
    /**
     * Boxed so that null can mean "no button", distinct from any resource id.
     */
    private Integer positiveText;
    private OnClickListener positiveListener;
    private Integer negativeText;
    private OnClickListener negativeListener;

    public DialogBuilder(Context context, String title, String message, boolean cancelable) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    public DialogBuilder(Context context, int title, String message, boolean cancelable) {
        this(context, context.getString(title), message, cancelable);
    }

    public DialogBuilder setPositiveButton(int text, OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int text, OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public DialogBuilder setExtraText(String text) {
        extraText = text;
        return this;
    }

    public DialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public CustomDialog build() {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(title);
        // The extra text goes below the message after a blank line: "Delete?" with "Cannot undo"
        // becomes "Delete?\n\nCannot undo".
        dialog.setMessage(extraText == null ? message : message + "\n\n" + extraText);
        dialog.setCancelable(cancelable);
        dialog.setView(view);
        if (positiveText != null) {
            // The cast selects the setButton overload that takes a
            // DialogInterface.OnClickListener, since a bare null would match more than one
            // overload.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveText),
                    (DialogInterface.OnClickListener) null);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeText),
                    (DialogInterface.OnClickListener) null);
        }
        // Runs on every show; the button views exist only from this point, so wiring any earlier
        // would find no buttons.
        dialog.setOnShowListener(d -> {
            dialog.wireButton(DialogInterface.BUTTON_POSITIVE, positiveListener);
            dialog.wireButton(DialogInterface.BUTTON_NEGATIVE, negativeListener);
        });
        return dialog;
    }
}
