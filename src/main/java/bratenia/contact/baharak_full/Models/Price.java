/*
 * Holds the single price string that Api.getprice returns.
 */
package bratenia.contact.baharak_full.Models;

public class Price {

    private String price;

    public String getPrice() {
        return price;
    }
}
