/*
 * Builds a borderless, full-width alert dialog from a custom layout with three clickable rows and
 * sends each click to a Listener. Cancel reports false, confirm reports true, details calls
 * onDetails, and every click then dismisses the dialog. The listener is captured once in the
 * constructor and used by all three click handlers.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import ir.ixrevel.ixrevel.R;

public class ChoiceDialog extends AlertDialog {
    public interface Listener {
        void onChoice(boolean choice);

        void onDetails();
    }

    private void onCancelClick(Listener listener, View view) {
        listener.onChoice(false);
        dismiss();
    }

    private void onConfirmClick(Listener listener, View view) {
        listener.onChoice(true);
        dismiss();
    }

    private void onDetailsClick(Listener listener, View view) {
        listener.onDetails();
        dismiss();
    }

    public ChoiceDialog(Context context, Listener listener) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. Inflating with
        // a null parent means the root's XML layout params are not applied, which is why the
        // window size is set below.
        View inflate = ((Activity) context).getLayoutInflater().inflate(R.layout.with_text_and_close, (ViewGroup) null);
        LinearLayout cancelLayout = (LinearLayout) inflate.findViewById(R.id.cancel_button);
        LinearLayout confirmLayout = (LinearLayout) inflate.findViewById(R.id.confirm_button);
        LinearLayout detailsLayout = (LinearLayout) inflate.findViewById(R.id.details_button);
        setView(inflate);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own background show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width fills the screen and the height wraps the content. This runs only when a
            // window exists.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // requestWindowFeature must come before the dialog's content is installed, which for an
        // AlertDialog happens when it is first shown, so calling it from the constructor is early
        // enough.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelLayout.setOnClickListener((view) -> onCancelClick(listener, view));
        confirmLayout.setOnClickListener((view) -> onConfirmClick(listener, view));
        detailsLayout.setOnClickListener((view) -> onDetailsClick(listener, view));
    }
}
