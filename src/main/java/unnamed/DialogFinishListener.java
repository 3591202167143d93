/*
 * Finishes the EraserFragment's activity when a confirm dialog reports the positive button; every
 * other response code is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogFinishListener implements ConfirmDialogListener {

    private final EraserFragment fragment;

    public DialogFinishListener(EraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogResult(int responseCode) {
        switch (responseCode) {
            case DialogInterface.BUTTON_POSITIVE:
                fragment.getActivity().finish();
                break;
        }
    }
}
