package bratenia.contact.baharak_full.util;

public class ConstantUrls {

    /**
     * The content server; a setting that runs point at their own server.
     */
    public static String BASE_URL = "https://api.example/baharak/";

    /**
     * Price of the full version in thousands of toman, replaced by the server's price.
     */
    public static String PRICE = "99";
}
