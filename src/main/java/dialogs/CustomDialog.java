/*
 * Makes an AlertDialog button's click call a DialogBuilder listener instead of closing the dialog.
 */
package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's message dialog, made by DialogBuilder. A button with a listener leaves closing to the
 * listener (which gets this dialog); a button without one closes the dialog.
 */
public class CustomDialog extends AlertDialog {

    CustomDialog(Context context) {
        super(context);
    }

    void wireButton(int which, DialogBuilder.OnClickListener listener) {
        // getButton is null for a button that was never set, and for every button before show
        // builds the views, which is why DialogBuilder calls this from its show listener.
        if (getButton(which) != null) {
            getButton(which).setOnClickListener(v -> {
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onClick(this);
                }
            });
        }
    }
}
