/*
 * One callback for a clicked list item; DialogPayment implements it for Payment.
 */
package bratenia.contact.baharak_full.util;

public interface ClickCustom<T> {
    void itemClickCustom(T t);
}
