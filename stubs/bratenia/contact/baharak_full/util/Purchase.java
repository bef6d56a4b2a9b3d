package bratenia.contact.baharak_full.util;

/**
 * Stand-in for Bazaar billing's purchase record (see IabHelper).
 */
public class Purchase {
    String sku;

    public String getSku() {
        return sku;
    }
}
