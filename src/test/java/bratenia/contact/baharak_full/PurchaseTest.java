/*
 * Covers the purchase paths of MainActivityClone: the payment dialog opened by a list screen's
 * result, the ZarinPal round trip through Payments.CALLBACK_URL, syncing the bought flag by phone
 * number, the Bazaar page, and restoring a purchase in ForgetPeymentActivity. The bought state
 * lives in Hawk under CounstansKeys.BuyAll. serverState reads the server's record through the
 * app's own Api, so tests check both the phone's state and the server's. ZarinPal.answerPaid sets
 * whether a payment is answered as paid, and the After hook sets it back to unpaid so a paid
 * answer cannot carry into the next test.
 */
package bratenia.contact.baharak_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.zarinpal.ewallets.purchase.ZarinPal;

import bratenia.contact.baharak_full.Constans.CounstansKeys;
import bratenia.contact.baharak_full.Models.ForgetPayment;
import bratenia.contact.baharak_full.Ui.Dialogs.DialogErrore;
import bratenia.contact.baharak_full.Ui.Dialogs.DialogPayment;
import bratenia.contact.baharak_full.Ui.ForgetPeymentActivity;
import bratenia.contact.baharak_full.Ui.MainActivityClone;
import bratenia.contact.baharak_full.util.Api;
import bratenia.contact.baharak_full.util.Payments;
import bratenia.contact.baharak_full.util.Retrofits;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends Helpers {

    @After
    public void unpaid() {
        ZarinPal.answerPaid(false);
    }

    private static MainActivityClone start(Intent intent) {
        return Robolectric.buildActivity(MainActivityClone.class, intent).setup().get();
    }

    /** What the content server holds for the phone, through the app's own Api. */
    private static String serverState(String phone) throws Exception {
        JsonObject param = new JsonObject();
        param.addProperty("phone", phone);
        // Posts the phone as JSON and takes the first customer in the reply; a null entry gives
        // null instead of a flag.
        ForgetPayment.CustomerBean customer = Retrofits.getRetrofit().create(Api.class).getpayment(param).execute().body().getCustomer().get(0);
        return customer == null ? null : customer.getIs_verified();
    }

    private static Fragment shown(MainActivityClone activity, Class<? extends Fragment> type) {
        // Scans every fragment the manager holds, because dialog fragments need not sit in the
        // container, and returns the first one of the type or null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** A list screen started for a result (request 1249) finishes with 132. */
    private static void lockedRowBought(MainActivityClone activity, int requestCode, int resultCode) {
        Intent list = new Intent(activity, FruitsRecyclerview.class);
        // Robolectric does not run the list screen, so its result is handed back directly with
        // receiveResult.
        activity.startActivityForResult(list, requestCode);
        shadowOf(activity).receiveResult(list, resultCode, new Intent(activity, MainActivityClone.class));
        // A condition that is already true makes await idle the looper once, which runs whatever
        // the result handling posted.
        await(() -> true);
    }

    @Test
    public void lockedItemBuyListsOffersAndPaysUnpaidThroughZarinPal() throws Exception {
        MainActivityClone activity = start(new Intent());
        // REQUEST_CODE_Pay with RESULT_OK_BUY is the pair that opens DialogPayment for an unpaid
        // user.
        lockedRowBought(activity, CounstansKeys.REQUEST_CODE_Pay, CounstansKeys.RESULT_OK_BUY);
        DialogPayment dialog = (DialogPayment) shown(activity, DialogPayment.class);
        RecyclerView offers = dialog.getView().findViewById(R.id.recycler_payments);
        // The offers load from the server; exactly one is expected, showing its title and its
        // price.
        await(() -> offers.getChildCount() == 1);
        assertEquals(Arrays.asList("نسخه کامل", "79000تومان"), texts(offers));

        ((EditText) dialog.getView().findViewById(R.id.phone)).setText("09124444444");
        // With a phone entered, clicking the offer stores the phone in Hawk and starts a view
        // intent to the callback URL carrying an Authority parameter.
        offers.getChildAt(0).performClick();
        Intent gateway = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        assertTrue(gateway.getDataString().startsWith(Payments.CALLBACK_URL + "?Authority="));
        assertEquals("09124444444", Hawk.get("phone"));

        // Feeding the gateway intent to a new activity plays the return from payment. With an
        // unpaid answer a failure toast shows, BuyAll stays false and the server records 0.
        start(gateway);
        await(() -> "خرید ناموفق میباشد".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Hawk.get(CounstansKeys.BuyAll, false));
        assertEquals("0", serverState("09124444444"));
    }

    @Test
    public void paidCallbackSetsFullVersionReportsItAndReopens() throws Exception {
        // The phone saved beforehand identifies the buyer when the callback arrives.
        Hawk.put("phone", "09125555555");
        ZarinPal.answerPaid(true);
        MainActivityClone activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(Payments.CALLBACK_URL + "?Authority=7")));
        // A paid callback sets BuyAll, reports 1 to the server for that phone, starts
        // MainActivityClone again and finishes this one.
        await(activity::isFinishing);
        assertTrue(Hawk.get(CounstansKeys.BuyAll, false));
        assertEquals(MainActivityClone.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", serverState("09125555555"));
    }

    @Test
    public void startSyncsTheFullVersionWithTheServer() {
        // 09121111111 is verified on the server and 09122222222 is not, as the restore test also
        // shows, so each start brings BuyAll to true and then back to false.
        Hawk.put("phone", "09121111111");
        start(new Intent());
        await(() -> Hawk.get(CounstansKeys.BuyAll, false));
        Hawk.put("phone", "09122222222");
        start(new Intent());
        await(() -> !Hawk.get(CounstansKeys.BuyAll, true));
    }

    @Test
    public void resultsOpenThePaymentDialogOnlyWhileNotBought() {
        MainActivityClone activity = start(new Intent());
        // RESULT_OK under REQUEST_CODE_Pay opens nothing, while REQUEST_CODE_Buy with
        // RESULT_CANCELED does open the dialog.
        lockedRowBought(activity, CounstansKeys.REQUEST_CODE_Pay, Activity.RESULT_OK);
        assertNull(shown(activity, DialogPayment.class));
        lockedRowBought(activity, CounstansKeys.REQUEST_CODE_Buy, Activity.RESULT_CANCELED);
        assertTrue(shown(activity, DialogPayment.class) instanceof DialogPayment);

        // Once BuyAll is set, neither pair opens the dialog.
        Hawk.put(CounstansKeys.BuyAll, true);
        MainActivityClone bought = start(new Intent());
        lockedRowBought(bought, CounstansKeys.REQUEST_CODE_Pay, CounstansKeys.RESULT_OK_BUY);
        lockedRowBought(bought, CounstansKeys.REQUEST_CODE_Buy, Activity.RESULT_CANCELED);
        assertNull(shown(bought, DialogPayment.class));
    }

    private static String bazaarPage(MainActivityClone activity) {
        await(() -> shown(activity, DialogErrore.class) != null);
        AlertDialog dialog = (AlertDialog) ((DialogErrore) shown(activity, DialogErrore.class)).getDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void bazaarPageBuysThroughBazaarOnlyWhereItIsInstalled() throws Exception {
        // The BuyPage extra with value 100 opens the Bazaar page as a DialogErrore, whose message
        // depends on whether Bazaar's billing service can be found.
        Intent page = new Intent().putExtra(CounstansKeys.BuyPage, 100);
        MainActivityClone missing = start(page);
        assertEquals(missing.getString(R.string.bazaar_missing), bazaarPage(missing));

        // Registers the Bazaar package and a service answering the billing bind action, so the
        // second start finds it.
        ShadowPackageManager packages = shadowOf(missing.getPackageManager());
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        packages.installPackage(bazaar);
        ComponentName billing = new ComponentName("com.farsitel.bazaar", "com.farsitel.bazaar.BillingService");
        packages.addServiceIfNotPresent(billing);
        packages.addIntentFilterForService(billing, new IntentFilter("ir.cafebazaar.pardakht.InAppBillingService.BIND"));
        MainActivityClone installed = start(page);
        assertEquals(installed.getString(R.string.bazaar_buy), bazaarPage(installed));
        // When Bazaar is present a view intent is started, and confirming the dialog does not by
        // itself set BuyAll.
        assertEquals(Intent.ACTION_VIEW, shadowOf(installed).getNextStartedActivity().getAction());
        ((AlertDialog) ((DialogErrore) shown(installed, DialogErrore.class)).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertFalse(Hawk.get(CounstansKeys.BuyAll, false));
    }

    @Test
    public void restoreChecksTheNumberAndTheServer() {
        ForgetPeymentActivity activity = Robolectric.buildActivity(ForgetPeymentActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.numberphon);
        // An empty number and a seven-digit one are both rejected at once with the same toast.
        for (String wrong : new String[]{"", "0912123"}) {
            number.setText(wrong);
            activity.findViewById(R.id.btn_forget).performClick();
            assertEquals("لطفا شماره تماس را به درستی واردکنید", ShadowToast.getTextOfLatestToast());
        }
        number.setText("09122222222");
        activity.findViewById(R.id.btn_forget).performClick();
        // An unverified number gets the server's refusal toast and the screen stays open.
        await(() -> "اطلاعات نادرست است".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        number.setText("09121111111");
        activity.findViewById(R.id.btn_forget).performClick();
        // A verified number sets BuyAll and closes the screen.
        await(activity::isFinishing);
        assertTrue(Hawk.get(CounstansKeys.BuyAll, false));
    }
}
