/*
 * Chooses one of two messages from the installed flag given at construction. When it is true, the
 * buy button calls BazarUtils.buy with the BuyAll product and the caller's listener. Otherwise the
 * dialog shows only a notice and has no button. Every value comes through the constructor, and buy
 * uses the IabHelper that BazarUtils.init creates only after it finds the store app.
 */
package bratenia.contact.baharak_full.Ui.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import bratenia.contact.baharak_full.Constans.CounstansKeys;
import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.util.BazarUtils;
import bratenia.contact.baharak_full.util.IabHelper;

/**
 * The Bazaar purchase page: buys the full version through Bazaar, or says that Bazaar is missing.
 */
public class DialogErrore extends DialogFragment {
    Context context;
    BazarUtils bazarUtils;
    IabHelper.OnIabPurchaseFinishedListener listener;
    boolean installed;

    public DialogErrore(Context context, BazarUtils bazarUtils, IabHelper.OnIabPurchaseFinishedListener listener, boolean installed) {
        this.context = context;
        this.bazarUtils = bazarUtils;
        this.listener = listener;
        this.installed = installed;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (installed) {
            builder.setMessage(R.string.bazaar_buy)
                    .setPositiveButton(R.string.buy, (dialog, which) -> bazarUtils.buy((Activity) context, CounstansKeys.BuyAll, listener));
        } else {
            builder.setMessage(R.string.bazaar_missing);
        }
        return builder.create();
    }
}
