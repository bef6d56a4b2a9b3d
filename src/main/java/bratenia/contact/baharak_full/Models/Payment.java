package bratenia.contact.baharak_full.Models;

/**
 * One purchase offer that the purchase dialog lists.
 */
public class Payment {
    public String img;
    public String price;
    public String categoryName;
}
