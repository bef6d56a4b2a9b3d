/*
 * Shared keys and codes: Hawk storage keys such as BuyAll, category names, and request codes for
 * purchase, payment and speech-input results.
 */
package bratenia.contact.baharak_full.Constans;

public class CounstansKeys {

    public static final int RESULT_OK_BUY = 132;

    /**
     * AdapterItems reads this Hawk key with a false default to decide whether items past the first
     * open.
     */
    public static final String BuyAll = "Baharak";
    public static final String Frist = "Frist";
    public static final int CountShowNotPey = 1;
    public static String Category = "Category";
    public static final String ANIMAL = "ANIMAL";
    public static final String SOUND_CREATOR = "SOUND_CREATOR";
    public static final String POSHAK = "clothing";
    public static final String VASAYEL = "EQUIPMENT";
    public static final String AZABADAN = "organs";
    public static final String COLOR = "COLOR";
    public static final String FRUITS = "FRUITS";
    public static final String Key = "YOUR_BILLING_PUBLIC_KEY";

    public static final int REQUEST_CODE_Buy = 1765;

    public static final int REQUEST_CODE_Pay = 1249;

    public static final int REQ_CODE_SPEECH_INPUT = 12345;

    public static String BuyPage = "BuyPage";

    /**
     * Builds a per-category key by prefixing ITEMS, e.g. id "3" gives "ITEMS3".
     */
    public static String ShowItemCategory(String id) {
        return "ITEMS" + id;
    }
}
