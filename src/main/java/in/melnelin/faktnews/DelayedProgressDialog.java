package in.melnelin.faktnews;

import android.support.v4.app.DialogFragment;

/**
 * The progress dialog of a news request; cancel() closes it when it is showing.
 */
public class DelayedProgressDialog extends DialogFragment {

    public void cancel() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }
}
