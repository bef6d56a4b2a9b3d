/*
 * Confirms before leaving: yes finishes the hosting activity, and no only closes the dialog,
 * because its listener is null.
 */
package bratenia.contact.baharak_full.Ui.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import bratenia.contact.baharak_full.R;

/**
 * Asks whether to leave; yes closes the app.
 */
public class ExiteApplication extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached when the dialog is built.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.exit_question)
                .setPositiveButton(R.string.yes, (dialog, which) -> requireActivity().finish())
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
