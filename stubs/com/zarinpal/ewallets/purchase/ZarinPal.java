package com.zarinpal.ewallets.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

/**
 * Stand-in for the ZarinPal payment gateway, which can't be had here. A started payment returns
 * straight to its callback URL, and its verification answers unpaid unless a test's own call to
 * answerPaid says otherwise.
 */
public class ZarinPal {
    private static boolean paid;

    public interface OnCallbackRequestPaymentListener {
        void onCallbackResultPaymentRequest(int status, Intent intent);
    }

    public interface OnCallbackVerificationPaymentListener {
        void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest);
    }

    public static class PaymentRequest {
        String callbackURL;
        long amount;

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setCallbackURL(String callbackURL) {
            this.callbackURL = callbackURL;
        }
    }

    /** For tests only: makes later verifications answer paid (or unpaid again). */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static ZarinPal getPurchase(Context context) {
        return new ZarinPal();
    }

    public static PaymentRequest getPaymentRequest() {
        return new PaymentRequest();
    }

    public void startPayment(PaymentRequest request, OnCallbackRequestPaymentListener listener) {
        String authority = UUID.randomUUID().toString();
        Uri callback = Uri.parse(request.callbackURL).buildUpon().appendQueryParameter("Authority", authority).build();
        listener.onCallbackResultPaymentRequest(100, new Intent(Intent.ACTION_VIEW, callback));
    }

    public void verificationPayment(Uri uri, OnCallbackVerificationPaymentListener listener) {
        String authority = uri.getQueryParameter("Authority");
        boolean success = paid && authority != null;
        listener.onCallbackResultVerificationPayment(success, success ? authority : null, null);
    }
}
