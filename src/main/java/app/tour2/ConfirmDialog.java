/*
 * Shows a confirmation dialog with a message, an optional processing note and a consent checkbox,
 * and reports the checkbox state to a listener when the user confirms. The constructor uses the
 * availability, ownership and download flags to decide whether consent can be given or a reason is
 * shown instead. Both buttons dismiss the dialog.
 */
package app.tour2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import ir.ixrevel.ixrevel.R;

public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, String message, boolean available, boolean showProcNote, boolean isPurchased, boolean isDownloaded, ConfirmListener listener) {
        super(context);

        // The context must be an Activity, because its layout inflater is reached through a cast.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        setView(view);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppCompatCheckBox checkBox = view.findViewById(R.id.dlg_confirm_cbox_consent);
        final TextView reasonText = view.findViewById(R.id.dlg_confirm_reason);
        final TextView procNote = view.findViewById(R.id.dlg_confirm_proc_note);
        final TextView msg = view.findViewById(R.id.dlg_confirm_msg);

        // set msg
        if (!TextUtils.isEmpty(message))
            msg.setText(message);


        // show consent text and check box or reason
        if (showProcNote)
            procNote.setVisibility(View.VISIBLE);
        else
            procNote.setVisibility(View.INVISIBLE);


        // A reason is chosen in this order: not available, then downloaded, then purchased. In
        // each of these cases the box is forced unchecked and disabled, so confirming reports
        // false.
        if (!available || isPurchased || isDownloaded) {
            checkBox.setEnabled(false);
            checkBox.setChecked(false);
            reasonText.setVisibility(View.VISIBLE);
            if (!available)
                reasonText.setText(R.string.nfc_kit_not_available_warning);
            else if (isDownloaded)
                reasonText.setText(R.string.tour_already_downloaded_warning);
            else if (isPurchased)
                reasonText.setText(R.string.tour_already_owned_warning);
        } else {
            // Otherwise consent starts checked, and the user can clear it only while the
            // processing note is shown.
            checkBox.setEnabled(showProcNote);
            checkBox.setChecked(true);
            reasonText.setVisibility(View.INVISIBLE);
        }

        Button confirm = view.findViewById(R.id.dlg_confirm_btn_confirm);
        Button cancel = view.findViewById(R.id.dlg_confirm_btn_cancel);

        confirm.setOnClickListener(v -> confirm(listener, checkBox, v));
        cancel.setOnClickListener(v -> cancel(v));
    }

    // confirm
    private void confirm(ConfirmListener confirmListener, AppCompatCheckBox cbox, View v) {
        // The listener runs before dismiss and is not checked for null.
        confirmListener.onConfirm(cbox.isChecked());
        dismiss();
    }


    private void cancel(View v) {
        dismiss();
    }


    /**
     * Interface for confirm buttons
     */
    public interface ConfirmListener {
        void onConfirm(boolean consent);
    }

}
