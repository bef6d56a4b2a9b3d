package bratenia.contact.baharak_full.Models;

/**
 * The server's answer to sendPay; only its presence is read.
 */
public class PayModel {
}
