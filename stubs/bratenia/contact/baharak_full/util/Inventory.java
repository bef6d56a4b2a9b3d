package bratenia.contact.baharak_full.util;

/**
 * Stand-in for Bazaar billing's inventory (see IabHelper): nothing is ever owned.
 */
public class Inventory {
}
