package bratenia.contact.baharak_full.util;

/**
 * Stand-in for Bazaar billing's result code (see IabHelper).
 */
public class IabResult {
    int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
