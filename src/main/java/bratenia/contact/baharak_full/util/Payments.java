package bratenia.contact.baharak_full.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.zarinpal.ewallets.purchase.ZarinPal;

/**
 * Starts a ZarinPal payment for the full version. The gateway returns to CALLBACK_URL, which the
 * manifest routes to MainActivityClone, where checkPay verifies it.
 */
public class Payments {
    public static final String CALLBACK_URL = "baharak://payment";

    public Payments(Activity activity, int price) {
        ZarinPal purchase = ZarinPal.getPurchase(activity);
        ZarinPal.PaymentRequest payment = ZarinPal.getPaymentRequest();
        // The price is in thousands of toman; the gateway takes toman.
        payment.setAmount(price * 1000L);
        payment.setCallbackURL(CALLBACK_URL);
        purchase.startPayment(payment, (status, intent) -> {
            if (status == 100) {
                activity.startActivity(intent);
            }
        });
    }

    public static String getUniqueIMEIId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
