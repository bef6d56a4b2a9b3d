/*
 * Stores a context in a static field and returns a new Alert that holds no state.
 */
package bratenia.contact.baharak_full.Ui;

import android.content.Context;

public class Alert {
    static Context context;
    public static Alert init(Context context) {
      Alert.context = context;
        return new Alert();
    }


}
