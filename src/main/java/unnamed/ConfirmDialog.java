/*
 * Keeps the dialog's texts in the fragment arguments, so onCreateDialog rebuilds the same dialog
 * when the fragment is recreated. Both buttons route to this fragment's onClick, which passes the
 * button's DialogInterface constant to the listener. The listener is a plain field that is not
 * kept in the arguments, so after recreation it is null until setListener is called again, and
 * presses go unreported.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

/**
 * A yes/no dialog; its listener is told which button was pressed (DialogInterface.BUTTON_*).
 */
public class ConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private ConfirmDialogListener listener;

    public static ConfirmDialog newInstance(String title, String message, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static void show(ConfirmDialog dialog, FragmentActivity activity) {
        // Shown under the fixed tag "ConfirmDialog" in the activity's support fragment manager.
        dialog.show(activity.getSupportFragmentManager(), "ConfirmDialog");
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), this)
                .setNegativeButton(args.getString("negative"), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, a press only closes the dialog.
        if (listener != null) {
            listener.onDialogResult(which);
        }
    }
}
